package com.lormedex.feizao.base;

import android.arch.lifecycle.LifecycleOwner;

/**
 * MVP 中 Presenter 的公共类型，V 为其对应的 View
 */
public interface BasePresenter<V> {
    void setPresenter(V presenter);

    LifecycleOwner getLifecycleOwner();
}
