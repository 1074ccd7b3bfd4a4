/*
 * Fails every task at once through onFailure with an IllegalStateException, passing the retry
 * count through unchanged.
 */
package com.gj.download.core;

/**
 * 未设置下载器时的默认值：不下载，直接以失败回调
 */
public class DefaultTaskLoader implements TaskLoader {

    @Override
    public void loadTask(String url, String targetFilePath, LoadCallback callback, int retryTime) {
        callback.onFailure(new IllegalStateException("no TaskLoader set"), url, retryTime);
    }
}
