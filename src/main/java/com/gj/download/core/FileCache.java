package com.gj.download.core;

import java.io.File;

/**
 * 按 url 对应本地缓存文件
 */
public interface FileCache {

    /**
     * 返回 url 对应的缓存文件（文件不一定存在）
     */
    File getFile(String url);
}
