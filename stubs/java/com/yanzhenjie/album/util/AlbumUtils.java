// Stand-in for Album (com.yanzhenjie.album.util.AlbumUtils.startCamera): starts the system camera
// for a result, telling it to write the photo to the given file. From Android 7 the file is handed
// over through a FileProvider whose authority is the app's package name + ".album.camera.provider"
// (the manifest declares it).
package com.yanzhenjie.album.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;

public class AlbumUtils {

    public static void startCamera(Activity activity, int requestCode, File outPath) {
        activity.startActivityForResult(cameraIntent(activity, outPath), requestCode);
    }

    public static void startCamera(Fragment fragment, int requestCode, File outPath) {
        fragment.startActivityForResult(cameraIntent(fragment.getContext(), outPath), requestCode);
    }

    private static Intent cameraIntent(Context context, File outPath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".album.camera.provider", outPath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(outPath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }
}
