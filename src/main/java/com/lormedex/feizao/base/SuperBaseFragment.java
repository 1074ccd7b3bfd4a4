/*
 * Base fragment that connects a bound loading-state view to a retry hook and switches which state
 * it shows. Setup runs in onActivityCreated, or in every onResume when a subclass returns true
 * from isDeferred. Both paths register onRetry as the view's data-load listener. State changes are
 * skipped while the view field is still null.
 */
package com.lormedex.feizao.base;

import android.os.Bundle;

import butterknife.BindView;

import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.ui.widget.SuperLoadingLayout;
import com.xiaolajiaozb.tv.R;

public abstract class SuperBaseFragment extends BaseMvpFragment {
    @BindView(R.id.loadingPager)
    public SuperLoadingLayout mLoadingLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isDeferred()) {
            initLoadingLayout();
        }
    }

    /**
     * init loadingLayout if you are not deferred to do it
     */
    private void initLoadingLayout() {
        // Fails fast when no view has been bound to this field, naming the fragment class and the
        // layout id in the message.
        if (mLoadingLayout == null) {
            throw new IllegalArgumentException("You must add " + SuperLoadingLayout.class.getName() + "" +
                    getClass().getName() +"'s layout : " + getLayoutId() + " first!!!");
        }
        mLoadingLayout.setOnDataLoadListener(this::onRetry);
    }

    /**
     * 是否延迟到 onResume 再进行初始化
     */
    protected boolean isDeferred() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the listener is set again every time the fragment returns.
        if (isDeferred()) {
            initLoadingLayout();
        }
    }

    protected abstract void onRetry();

    /**
     * 显示指定的状态视图
     */
    public void onPosition(int value) {
        if (mLoadingLayout != null) mLoadingLayout.setState(value);
    }

    /**
     * 数据为空时显示Empty视图，否则显示Content
     */
    protected void showEmptyOrContent(Object value) {
        if (mLoadingLayout != null) {
            final boolean isEmpty = Utils.isEmpty(value);
            mLoadingLayout.setState(isEmpty ? 1 : 3);
        }
    }
}
