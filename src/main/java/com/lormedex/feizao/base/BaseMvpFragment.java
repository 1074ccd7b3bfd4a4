/*
 * Fragment base for MVP screens with empty member and data hooks. onActivityCreated forwards the
 * saved state to afterViewCreated, which subclasses override to run code once the host activity's
 * creation is done.
 */
package com.lormedex.feizao.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 用于构建MVP模式
 */

public abstract class BaseMvpFragment extends BaseFragment {
    @Override
    protected void initMembers() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterViewCreated(savedInstanceState);
    }

    /** After the views are bound and set up (initViews … initData, initData(savedInstanceState)). */
    protected void afterViewCreated(Bundle savedInstanceState) {
    }


}
