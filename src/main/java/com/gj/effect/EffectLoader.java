/*
 * Downloads effect packages into a disk cache and starts parsing them once a file is present. A
 * cache hit goes straight to an EffectLoadTask. A miss asks the TaskLoader to download into a .tmp
 * sibling, which is renamed to the final name on success before parsing. Failures retry, then
 * report null to the listener. The default DefaultTaskLoader is rejected on a cache miss, so
 * setLoader must supply another loader before the first download.
 */
package com.gj.effect;

import android.content.Context;
import android.util.Log;

import com.gj.download.core.DefaultTaskLoader;
import com.gj.download.core.DiskFileCache;
import com.gj.download.core.FileCache;
import com.gj.download.core.LoadCallback;
import com.gj.download.core.TaskLoader;
import com.gj.effect.zip.EffectLog;

import java.io.File;

/**
 * 下载管理器
 */

public class EffectLoader {

    private static String TAG = EffectLoader.class.getSimpleName();

    private static EffectLoader instance;

    private Context context;
    private FileCache cache;
    private TaskLoader loader;

    private static String CACHE_DIR = "effect";
    private static String TEMP_SUFFIX = ".tmp";
    private static final int MAX_RETRY = 3;


    private EffectLoader(Context context) {
        this.context = context;
        this.cache = new DiskFileCache(this.context, CACHE_DIR);
        this.loader = new DefaultTaskLoader();
    }

    /**
     * Lazily creates one shared instance bound to the application context; the context passed on
     * later calls is ignored.
     */
    public static EffectLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (EffectLoader.class) {
                if (instance == null) {
                    instance = new EffectLoader(context.getApplicationContext());
                }
            }
        }

        return instance;
    }


    public EffectLoader setLoader(TaskLoader loader) {
        this.loader = loader;
        return this;
    }


    /**
     * Serves an existing cache file synchronously through callback.onSuccess; otherwise it
     * downloads to the cache path plus .tmp, so a partly written file never matches the exists()
     * check above.
     */
    private void loadWithRetry(final String url, final LoadCallback callback, final int retryTime) {

        File file = cache.getFile(url);
        if (file.exists()) {
            callback.onSuccess(file.getAbsolutePath());
            Log.i(TAG, "动效资源已有缓存");
        } else {
            final String targetFilePath = file.getAbsolutePath() + TEMP_SUFFIX;
            if (loader instanceof DefaultTaskLoader) {
                throw new IllegalArgumentException("please call EffectLoader#loadTask(RxLoadTask)!!!");
            }

            loader.loadTask(url, targetFilePath, callback, retryTime);
        }
    }


    public void loadEffect(String url, final EffectListener listener) {
        loadEffectWithCallback(url, null, listener);
    }

    public void loadEffectWithCallback(String url, final String name, final EffectListener listener) {

        loadWithRetry(url, new LoadCallback() {

            @Override
            public void onSuccess(String targetFilePath) {
                EffectLog.d(TAG, "onSuccess ---- targetFilePath : " + targetFilePath);

                // A finished download ends in .tmp and is renamed by stripping every .tmp
                // occurrence, e.g. .../effect/abc.tmp becomes .../effect/abc, which later calls
                // find as a cache hit; a cache hit arrives without the suffix and is parsed in
                // place.
                if (targetFilePath.endsWith(TEMP_SUFFIX)) {
                    File oldFile = new File(targetFilePath);
                    File newFile = new File(targetFilePath.replace(TEMP_SUFFIX, ""));
                    oldFile.renameTo(newFile);

                    targetFilePath = newFile.getAbsolutePath();
                }

                EffectLoadTask loadTask = new EffectLoadTask(context, listener, name);
                loadTask.execute(targetFilePath);
            }

            @Override
            public void onLoading(long total, long current) {
                EffectLog.d(TAG, "onLoading ---- current : " + current);
            }

            @Override
            public void onFailure(final Throwable e, String url, final int count) {
                // The cached file for the URL is deleted before retrying, so the next attempt
                // downloads again instead of reusing it.
                File file = cache.getFile(url);
                if (file.exists()) {
                    file.delete();
                }

                EffectLog.d(TAG, "onFailure ---- count : " + count);

                // The first attempt is numbered 1, so counts 1 and 2 lead to another attempt with
                // count + 1, and a failure reported with count 3 gives up by delivering null.
                if (count >= MAX_RETRY) {
                    listener.onLoaded(null);
                } else {
                    loadWithRetry(url, this, count + 1);
                }

            }
        }, 1);

    }


}
