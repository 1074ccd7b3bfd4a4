/*
 * Contract for objects that free the resources they hold when release is called.
 */
package com.lormedex.feizao.base;

public interface Releasable {
    /**
     * 释放资源
     */
    void release();
}
