/*
 * Base for fragments that inflate their layout once and then run four subclass hooks in a fixed
 * order: presenter, views, listeners, then data from the fragment arguments.
 */
package com.gj.rong.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected Activity activity;

    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so a later call returns the same
        // view and none of the init hooks run again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);

            initPresenter();

            initViews();

            initListeners();

            initData(getArguments());
        }
        return rootView;
    }

    public abstract int getLayoutId();

    /**
     * 初始化事件监听
     */
    protected abstract void initListeners();

    /**
     * 初始化其它数据
     */
    protected abstract void initData(Bundle bundle);

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    protected abstract void initPresenter();

}
