package com.gj.download.core;

/**
 * 下载任务：把 url 下载到 targetFilePath，结果交给 callback
 */
public interface TaskLoader {

    /**
     * @param retryTime 第几次尝试（从 1 开始），失败时原样交给 {@link LoadCallback#onFailure}
     */
    void loadTask(String url, String targetFilePath, LoadCallback callback, int retryTime);
}
