/*
 * Parses an effect configuration off the main thread and hands the result to an EffectListener on
 * the main thread. The caller passes the config path as the first execute argument. doInBackground
 * forwards it to loadConfig, which calls EffectComposition.parse with the stored application
 * context and the optional name. onPostExecute then passes the result to deliverResult. Any parse
 * exception is printed and becomes a null result, so a failed parse reaches the listener as null
 * rather than as an exception.
 */
package com.gj.effect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 动效配置解析任务
 */

public class EffectLoadTask extends AsyncTask<String, String, EffectComposition> {


    /**
     * Only the application context is kept, so a running task holds no reference to an Activity;
     * name stays null when the two-argument constructor is used.
     */
    @SuppressLint("StaticFieldLeak")
    private Context appContext;
    private EffectListener callback;
    private String name;


    public EffectLoadTask(Context context, EffectListener listener) {
        this.appContext = context.getApplicationContext();
        this.callback = listener;
    }


    public EffectLoadTask(Context context, EffectListener listener, String name) {
        this.appContext = context.getApplicationContext();
        this.callback = listener;
        this.name = name;

    }

    @Override
    protected EffectComposition doInBackground(String... params) {
        return loadConfig(params);
    }

    @Override
    protected void onPostExecute(EffectComposition composition) {
        deliverResult(composition);
    }

    protected EffectComposition loadConfig(String... params) {

        EffectComposition composition = null;
        try {
            composition = EffectComposition.parse(appContext, params[0], name);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        return composition;
    }

    protected void deliverResult(EffectComposition composition) {
        callback.onLoaded(composition);
    }
}
