/*
 * Fragment base that holds back loading content until the page is both created and visible to the
 * user, as setUserVisibleHint reports it. The view is inflated once and reused. lazyLoad runs from
 * setUserVisibleHint when the fragment is already resumed, or from onViewCreated when visibility
 * was reported first.
 */
package com.lormedex.feizao.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载Fragment
 */
public abstract class BaseLazyFragment extends BaseFragment {


    /** 是否已执行懒加载 */
    private boolean lazyLoaded;
    /** 是否对用户可见 */
    private boolean visibleHint;
    /** 是否已经设置 */
    private boolean hintSet;


    /**
     * 加载布局
     *
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once, so initViews and initListeners run once per fragment instance and
        // later calls reuse the view.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initViews();
            initListeners();
        } else {
            // A reused view may still sit in its old container, and a View can have only one
            // parent, so it is detached before being returned.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    protected void initMembers() {

    }

    /**
     * @param savedInstanceState 接收到的数据
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /** 如果已经可见并且布局以及加载成功 */
        if (!lazyLoaded && visibleHint) {
            lazyLoad();
        }
    }

    /**
     * setUserVisibleHint()可以在 onCreateView 之前执行
     * 核心方法是通过 setUserVisibleHint() 方法，该方法直接就会被触发，
     * 返回 Fragment 是否可见的状态
     *
     * @param isVisibleToUser isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 如果可见，并Fragment可用时
        if (isVisibleToUser && isResumed()) {
            lazyLoaded = true;
            visibleHint = true;
            hintSet = true;
            // 懒加载执行
            lazyLoad();
        } else if (isVisibleToUser) {
            // 兼容onCreateView还没有执行
            lazyLoaded = false;
            visibleHint = true;
            hintSet = true;
        } else {
            // 如果已经设置没有处于可见状态
            if (hintSet) {
                visibleHint = false;
                lazyLoaded = false;
            }
        }
    }


    /**
     * lazyLoad()方法用来进行内容(数据)的懒加载,
     * 这样就完成了一个简单的 Fragment 懒加载.
     */
    public abstract void lazyLoad();
}
