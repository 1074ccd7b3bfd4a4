package com.lormedex.feizao.base;

import android.os.Bundle;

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


}
