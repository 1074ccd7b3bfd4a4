/*
 * Activity base for MVP screens: the view and listener hooks are left empty, and initData creates
 * the presenter first and then registers events.
 */
package com.lormedex.feizao.base;

import android.os.Bundle;

/**
 * 用于构建MVP模式
 */
abstract public class BaseMvpActivity extends BaseFragmentActivity{


    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initPresenter();
        initEvents();
    }

    /**
     * 初始化Presenter
     *
     */
    protected abstract void initPresenter();

    /**
     * 添加的事件
     */
    protected abstract void initEvents();
}
