/*
 * Callback contract that exposes a lifecycle and its owner alongside the method that receives a
 * typed result.
 */
package com.lormedex.feizao.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

public interface LifecycleCallback<T> {
    /**
     * 获取生命周期
     */
    Lifecycle getLifecycle();

    LifecycleOwner getLifecycleOwner();

    /**
     * 获取结果
     */
    void onResult(T data);
}
