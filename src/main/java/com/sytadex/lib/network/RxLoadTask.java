/*
 * Streams one URL to a file inside an RxJava Observable created per call, which runs when it is
 * subscribed. The Observable emits {total, current} byte pairs while writing. Any exception thrown
 * inside it, whether HTTP or I/O, ends the stream as an error that goes to onFailure. Completion
 * happens only after the file is fully written and closed.
 */
package com.sytadex.lib.network;

import com.gj.download.core.LoadCallback;
import com.gj.download.core.TaskLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp on the I/O scheduler and reports progress, success (with the
 * target path) and failure (with the attempt number it was given) on the main thread.
 */
public class RxLoadTask implements TaskLoader {

    /**
     * A single client shared by every download, so connections and threads are reused across
     * tasks.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public void loadTask(final String url, final String targetFilePath, final LoadCallback callback, final int retryTime) {
        Observable.<long[]>create(emitter -> {
            Request request = new Request.Builder().url(url).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // A non-2xx status fails the task before anything is written to the target.
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                ResponseBody body = response.body();
                // Set to -1 when the server sends no length, so a progress pair can read {-1,
                // current}.
                long total = body.contentLength();
                File target = new File(targetFilePath);
                // The mkdirs result is ignored. If the folder can't be made, the FileOutputStream
                // below throws and the task fails.
                target.getParentFile().mkdirs();
                // An existing file at the target path is truncated and overwritten.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;
                        // Emits one item per chunk read. For example, if every read fills the
                        // 8192-byte buffer, a 20000-byte body gives current values of 8192, 16384
                        // and 20000.
                        emitter.onNext(new long[]{total, current});
                    }
                }
            }
            // Reached only after both streams and the response are closed, so onSuccess sees the
            // complete file.
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(progress -> callback.onLoading(progress[0], progress[1]),
                        e -> callback.onFailure(e, url, retryTime),
                        () -> callback.onSuccess(targetFilePath));
    }
}
