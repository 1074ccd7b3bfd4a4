package com.lormedex.feizao.base;

import android.arch.lifecycle.e;

public interface LifecycleCallback<T> {
    /**
     * 获取生命周期
     */
    e getLifecycle();

    /**
     * 获取结果
     */
    void onResult(T data);
}
