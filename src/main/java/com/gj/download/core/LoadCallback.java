/*
 * Reports a download's success path, its byte progress, and failures with their attempt count.
 */
package com.gj.download.core;

/**
 * 下载回调
 */
public interface LoadCallback {

    void onSuccess(String targetFilePath);

    void onLoading(long total, long current);

    /**
     * @param count 失败的是第几次尝试
     */
    void onFailure(Throwable e, String url, int count);
}
