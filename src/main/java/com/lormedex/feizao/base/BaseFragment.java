/*
 * Base fragment that inflates getLayoutId, binds ButterKnife views and runs the init hooks in a
 * fixed order inside onCreateView: members, views, widgets, listeners, data. initData(Bundle) runs
 * later, in onActivityCreated. Resume, pause, user-visible-hint and hidden changes are turned into
 * onVisible and onInvisible calls, with onFirstVisible at most once per instance. A WeakHandler
 * delivers messages to handleMessage without holding the fragment strongly, and onDestroy clears
 * its queue.
 */
package com.lormedex.feizao.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.ref.WeakReference;

/**
 * 基础Fragment：加载布局、绑定视图，并按固定顺序调用初始化方法
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected Activity activity;
    protected Context context;
    protected String tag = getClass().getSimpleName();
    /** 弱引用本页面，消息交给 handleMessage */
    protected Handler handler = new WeakHandler(this);
    protected Unbinder unbinder;
    /** 是否已第一次可见 */
    private boolean firstVisibleDone;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseArguments runs only when arguments were set, so overrides never receive null.
        if (getArguments() != null) {
            parseArguments(getArguments());
        }
        onPreCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before the hooks, so ButterKnife-bound views are ready from initMembers
        // onward.
        unbinder = ButterKnife.bind(this, rootView);
        initMembers();
        initViews();
        initWidgets();
        initListeners();
        initData();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the no-argument initData from onCreateView, and also receives the saved
        // state.
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment counts as shown only while its user-visible hint is true, so a pager
        // page marked invisible gets no callback.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes made before resume are ignored here; onResume reports visibility at that
        // point instead.
        if (!isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Same rule as for the visible hint: hide and show events count only while the fragment is
        // resumed.
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    private void onVisible() {
        // firstVisibleDone is never reset, so onFirstVisible runs once, before the first
        // onFragmentShown; later showings call only onFragmentShown.
        if (!firstVisibleDone) {
            firstVisibleDone = true;
            onFirstVisible();
        }
        onFragmentShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases ButterKnife view references when the view is destroyed while the
        // fragment object lives on. Nulling the field makes a repeat call skip the unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all pending messages keeps handleMessage from running after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    protected void handleMessage(Message msg) {
    }

    protected void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    /**
     * 布局资源id
     */
    protected abstract int getLayoutId();

    /** The fragment's arguments, in onCreate before onPreCreate. */
    protected void parseArguments(Bundle args) {
    }

    /**
     * onCreate时最先调用
     */
    protected void onPreCreate(Bundle savedInstanceState) {
    }

    /**
     * 初始化成员（参数、适配器等），在绑定视图之后、initViews之前
     */
    protected void initMembers() {
    }

    /**
     * 视图创建后初始化视图
     */
    protected void initViews() {
    }

    /**
     * 在initViews之后初始化控件
     */
    protected void initWidgets() {
    }

    /**
     * 设置监听
     */
    protected void initListeners() {
    }

    /**
     * 视图初始化完成后准备数据
     */
    protected void initData() {
    }

    /**
     * 所在Activity创建完成后加载数据
     */
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 第一次对用户可见
     */
    protected void onFirstVisible() {
    }

    /**
     * 每次对用户可见
     */
    protected void onFragmentShown() {
    }

    /**
     * 对用户不可见
     */
    protected void onInvisible() {
    }

    /**
     * 所在的首页tab被再次点击
     */
    public void onTabClickAgain() {
    }

    /**
     * 关闭所在页面
     */
    public void goBack() {
        // activity is set in onAttach, so this works only while the fragment is attached.
        activity.finish();
    }

    /**
     * 返回键事件
     *
     * @return true 表示已处理
     */
    public boolean onBackPressed() {
        // The default returns false, meaning the event was not handled.
        return false;
    }

    /**
     * Holds the fragment through a WeakReference so that queued messages do not keep it alive. A
     * message that arrives after the fragment was collected is dropped.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<BaseFragment> fragmentRef;

        WeakHandler(BaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handleMessage(msg);
            }
        }
    }
}
