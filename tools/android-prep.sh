#!/usr/bin/env bash
# Android steps of the plain-Maven build; exec-maven-plugin runs it in generate-sources, after
# maven-dependency-plugin has copied every AAR and apklib (direct and transitive) to <target>/aar/<scope>/.
#  1. unzip each AAR; put the classes of its classes.jar (and libs/*.jar) into <target>/classes
#     (test-scope AARs such as androidx.test:monitor: into <target>/test-classes)
#  2. an apklib (viewpagerindicator) brings sources: its src/ goes to <target>/generated-sources/apklib
#  3. aapt: src/main/res + the res/ of every non-test library -> R.java for the app package, for the
#     other R packages the app's code names, and for each library package that has resources
#     (--extra-packages), plus <target>/android/resources.ap_
#  4. write com/android/tools/test_config.properties (read by Robolectric) into <target>/test-classes
# Needs: apt-get install -y aapt android-framework-res   (and unzip, sed, sort, paste)
set -euo pipefail
base=${1:?usage: android-prep.sh BASEDIR [BUILDDIR]}
target=${2:-$base/target}
aars=$target/aar
out=$target/android
gen=$target/generated-sources/r
apklib_src=$target/generated-sources/apklib
manifest=$base/src/main/AndroidManifest.xml
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# R classes that the app's own code imports besides its manifest package
app_extra_packages=com.xiaolajiaozb.tv:com.gj.rong:com.sobot.chat

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

rm -rf "$out" "$gen" "$apklib_src"
mkdir -p "$out/x" "$gen" "$apklib_src" "$target/classes" "$target/test-classes/com/android/tools"

res_dirs=()
packages=()
for lib in "$aars"/*/*.aar "$aars"/*/*.apklib; do
  [ -e "$lib" ] || continue
  scope=$(basename "$(dirname "$lib")")
  name=$(basename "$lib"); name=${name%.*}
  x=$out/x/$scope/$name
  mkdir -p "$x"
  unzip -qo "$lib" -d "$x"
  if [ "$scope" = test ]; then dest=$target/test-classes; else dest=$target/classes; fi
  case "$lib" in
    *.apklib) cp -r "$x/src/." "$apklib_src/" ;;   # its libs/ holds an old support-v4: support 28 stands for it
    *) for jar in "$x/classes.jar" "$x"/libs/*.jar; do
         if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
       done ;;
  esac
  [ "$scope" = test ] && continue
  has_res=false
  if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then res_dirs+=(-S "$x/res"); has_res=true; fi
  # an R class only for libraries that have resources (their classes.jar has no R)
  if $has_res || [ -s "$x/R.txt" ]; then packages+=("$(manifest_package "$x/AndroidManifest.xml")"); fi
done
# viewpagerindicator 2.4.1 predates API 35, whose LinearLayout made hasDividerBeforeChildAt protected
sed -i 's/    private boolean hasDividerBeforeChildAt/    protected boolean hasDividerBeforeChildAt/' "$apklib_src/com/viewpagerindicator/IcsLinearLayout.java"
# the unpacked classes.jar files carry META-INF signatures and module-info that javac must not see
rm -rf "$target/classes/META-INF" "$target/classes/module-info.class"

app_pkg=$(manifest_package "$manifest")
extra=$( (printf '%s\n' "${packages[@]}"; echo "$app_extra_packages" | tr ':' '\n') | grep -v '^$' | sort -u | grep -vx "$app_pkg" | paste -sd: -)
app_res=(); [ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
assets=();  [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

# With several -S the first wins and the rest are overlays: app res first.
# --auto-add-overlay: take resources that only the libraries (overlays) define.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${app_res[@]}" "${res_dirs[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --extra-packages "$extra" \
  -F "$out/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "android-prep: $(ls "$aars"/*/*.aar | wc -l) AARs unpacked; R.java for $app_pkg and $(echo "$extra" | tr ':' '\n' | wc -l) other packages"
