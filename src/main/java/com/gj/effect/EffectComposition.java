/*
 * Turns a downloaded effect zip into a playable description. parse unzips it once into a sibling
 * "_files" folder, reads the JSON config, converts dp sizes to pixels, and builds one EffectLayer
 * per layer entry and one ObjectAnimator per animator entry. The result is a holder read by
 * whatever plays it; autoPlay and entryEffect are not in the config and are set by the caller
 * afterwards. Unzipping goes through a temporary folder and a rename, so the "_files" folder
 * exists only after a full extraction.
 */
package com.gj.effect;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;

import com.gj.effect.layer.EffectLayer;
import com.gj.effect.layer.GifLayer;
import com.gj.effect.layer.ImageLayer;
import com.gj.effect.layer.LottieLayer;
import com.gj.effect.layer.ParticleLayer;
import com.gj.effect.layer.SkottieLayer;
import com.gj.effect.layer.SvgaLayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 一个动效：下载的 zip 包解压后的目录（rootPath）和其中的配置。
 * <p>
 * 配置文件是包根目录下的 config.json（指定 name 时为 name + ".json"），长度单位为 dp：
 * <pre>
 * {"width": -1, "height": 300, "topMargin": 0, "duration": 3000, "fitEnd": false, "startOnSvgaLoaded": false,
 *  "layers": [{"type": "image|gif|lottie|svga|skottie|particle", ...各层字段见各 Layer 类...}],
 *  "animators": [{"property": "alpha|translationX|translationY|scaleX|scaleY|rotation",
 *                 "values": [0, 1], "duration": 500, "startDelay": 0}]}
 * </pre>
 * translationX/translationY 的值为 dp。
 */
public class EffectComposition {

    private static final String CONFIG_FILE = "config.json";

    private String rootPath;
    /**
     * Width, height and topMargin are in pixels; a negative config value is kept as it is.
     */
    private int width;
    private int height;
    private int topMargin;
    private long duration;
    private boolean fitEnd;
    private boolean startOnSvgaLoaded;
    private boolean entryEffect;
    private boolean autoPlay;
    private final ArrayList<EffectLayer> layers = new ArrayList<>();
    private final ArrayList<Animator> animators = new ArrayList<>();

    private EffectComposition() {
    }

    /**
     * 解压 path 指向的 zip（已解压过则直接使用）并解析配置
     *
     * @param name 配置名，为 null 时读取 config.json
     */
    public static EffectComposition parse(Context context, String path, String name) throws Exception {
        // The existence check lets a later parse of the same zip reuse the extracted folder;
        // because of the rename in unzip, that folder exists only after a complete extraction.
        File root = new File(path + "_files");
        if (!root.exists()) {
            unzip(new File(path), root);
        }
        // For name "x" this reads x.json from the extracted root; for null it reads config.json.
        File configFile = new File(root, name == null ? CONFIG_FILE : name + ".json");
        JSONObject config = new JSONObject(readText(configFile));
        float density = context.getResources().getDisplayMetrics().density;

        EffectComposition composition = new EffectComposition();
        composition.rootPath = root.getAbsolutePath();
        // A missing width or height defaults to -1, which toPx passes through unconverted.
        composition.width = toPx(config.optInt("width", -1), density);
        composition.height = toPx(config.optInt("height", -1), density);
        composition.topMargin = toPx(config.optInt("topMargin", 0), density);
        // duration is stored as given, with no dp or unit conversion.
        composition.duration = config.optLong("duration", 0);
        composition.fitEnd = config.optBoolean("fitEnd");
        composition.startOnSvgaLoaded = config.optBoolean("startOnSvgaLoaded");

        JSONArray layers = config.optJSONArray("layers");
        // The null check in the loop condition lets a config with no layers array produce an empty
        // list.
        for (int i = 0; layers != null && i < layers.length(); i++) {
            composition.layers.add(createLayer(layers.getJSONObject(i), density));
        }
        JSONArray animators = config.optJSONArray("animators");
        for (int i = 0; animators != null && i < animators.length(); i++) {
            composition.animators.add(createAnimator(animators.getJSONObject(i), density));
        }
        return composition;
    }

    /**
     * Any unlisted type, including a missing one, throws and aborts the whole parse.
     */
    private static EffectLayer createLayer(JSONObject json, float density) {
        String type = json.optString("type");
        switch (type) {
            case "image":
                return new ImageLayer(json, density);
            case "gif":
                return new GifLayer(json, density);
            case "lottie":
                return new LottieLayer(json, density);
            case "svga":
                return new SvgaLayer(json, density);
            case "skottie":
                return new SkottieLayer(json, density);
            case "particle":
                return new ParticleLayer(json, density);
            default:
                throw new IllegalArgumentException("unknown effect layer type: " + type);
        }
    }

    /**
     * 目标视图由 GJEffectView 在开始时设置
     */
    private static Animator createAnimator(JSONObject json, float density) {
        String property = json.optString("property");
        // Only translationX and translationY are given in dp; alpha, scale and rotation values are
        // used as written.
        boolean translation = property.startsWith("translation");
        JSONArray valueArray = json.optJSONArray("values");
        // A missing values array gives an empty array rather than null.
        float[] values = new float[valueArray == null ? 0 : valueArray.length()];
        for (int i = 0; i < values.length; i++) {
            // Example: values [0, 100] for translationY at density 2.5 become [0, 250] px.
            values[i] = (float) valueArray.optDouble(i) * (translation ? density : 1f);
        }
        ObjectAnimator animator = new ObjectAnimator();
        animator.setPropertyName(property);
        animator.setFloatValues(values);
        animator.setDuration(json.optLong("duration", 0));
        animator.setStartDelay(json.optLong("startDelay", 0));
        return animator;
    }

    private static int toPx(int dp, float density) {
        // Example: 300 dp at density 3.0 is 900 px, while -1 stays -1 instead of being scaled to
        // -3.
        return dp < 0 ? dp : Math.round(dp * density);
    }

    private static void unzip(File zipFile, File targetDir) throws IOException {
        File tempDir = new File(targetDir.getAbsolutePath() + ".tmp");
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            // The trailing separator keeps a sibling such as foo.tmp2 from passing a prefix check
            // against foo.tmp.
            String tempDirPath = tempDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(tempDir, entry.getName());
                // Canonical paths resolve ".." parts, so an entry such as ../x that would land
                // outside the temporary folder is rejected.
                if (!out.getCanonicalPath().startsWith(tempDirPath)) {
                    throw new IOException("invalid zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A zip can list a file before its folder's own entry, or have no folder entry at
                // all, so parent folders are created for every file.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    // Reading from the ZipInputStream stops at the end of the current entry, not
                    // at the end of the whole archive.
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                }
            }
        }
        // 解压完整后才改名，半途失败不会留下可用的目录
        if (!tempDir.renameTo(targetDir)) {
            throw new IOException("cannot move " + tempDir + " to " + targetDir);
        }
    }

    private static String readText(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length; the loop reads until the buffer is full or
            // the stream ends, and decoding uses only the bytes actually read.
            byte[] bytes = new byte[(int) file.length()];
            int offset = 0;
            while (offset < bytes.length) {
                int read = in.read(bytes, offset, bytes.length - offset);
                if (read == -1) {
                    break;
                }
                offset += read;
            }
            return new String(bytes, 0, offset, "UTF-8");
        }
    }

    public String getRootPath() {
        return rootPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isFitEnd() {
        return fitEnd;
    }

    /**
     * 加载完成后即播放（由显示它的页面设置）
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isStartOnSvgaLoaded() {
        return startOnSvgaLoaded;
    }

    /**
     * 进场动效：视图的大小和位置由调用方放好，不再按配置改动
     */
    public void setEntryEffect(boolean entryEffect) {
        this.entryEffect = entryEffect;
    }

    public boolean isEntryEffect() {
        return entryEffect;
    }

    /**
     * Returns the live list, so any changes the caller makes affect this composition.
     */
    public ArrayList<EffectLayer> getLayers() {
        return layers;
    }

    public ArrayList<Animator> getAnimators() {
        return animators;
    }
}
