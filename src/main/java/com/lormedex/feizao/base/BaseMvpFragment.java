package com.lormedex.feizao.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 用于构建MVP模式
 */

public abstract class BaseMvpFragment extends BaseFragment {
    /**
     * Both hooks are empty, so subclasses override only what they use.
     */
    @Override
    protected void initMembers() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterViewCreated(savedInstanceState);
    }

    /** After the views are bound and set up (initViews … initData). */
    protected void afterViewCreated(Bundle savedInstanceState) {
    }


}
