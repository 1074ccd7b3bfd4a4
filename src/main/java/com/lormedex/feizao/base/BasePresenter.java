package com.lormedex.feizao.base;

/**
 * MVP 中 Presenter 的公共类型，V 为其对应的 View
 */
public interface BasePresenter<V> {
}
