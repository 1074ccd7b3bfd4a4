/*
 * Fragment base that reports layout id 0 and leaves every init hook empty, so subclasses supply
 * layout and setup by overriding them.
 */
package com.lormedex.feizao.live;

import android.os.Bundle;

import com.lormedex.feizao.base.BaseMvpFragment;

public class LiveBaseVideoFragment extends BaseMvpFragment {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initMembers() {

    }

    @Override
    protected void initWidgets() {

    }

    @Override
    protected void initListeners() {

    }


    /**
     * Empty here, so calling it has no effect unless a subclass overrides it.
     */
    public void releaseVideo() {

    }
}
