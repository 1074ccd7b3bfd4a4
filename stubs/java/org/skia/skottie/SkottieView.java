// Stand-in for Skia's Skottie player view (org.skia.skottie.SkottieView). Skottie plays Lottie JSON
// files; this stand-in plays them with Lottie (a real library already in the build). setPath
// loads the JSON file (its images from the file's folder), setImageViewScaleType takes the
// android:scaleType numbering (0 matrix to 7 centerInside), play starts it.
package org.skia.skottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.JsonReader;
import android.widget.ImageView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SkottieView extends LottieAnimationView {

    public SkottieView(Context context) {
        super(context);
    }

    public void setPath(String path) throws IOException {
        final File folder = new File(path).getParentFile();
        JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
        setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String dir = asset.getDirName() == null ? "" : asset.getDirName();
                File file = new File(new File(folder, dir), asset.getFileName());
                return BitmapFactory.decodeFile(file.getPath());
            }
        });
        setAnimation(reader, path);
    }

    public void setImageViewScaleType(int type) {
        if (type >= 0 && type < ImageView.ScaleType.values().length) {
            setScaleType(ImageView.ScaleType.values()[type]);
        }
    }

    public void play() {
        playAnimation();
    }
}
