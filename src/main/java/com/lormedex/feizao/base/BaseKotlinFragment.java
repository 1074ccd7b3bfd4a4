/*
 * Base fragment that fixes the order of the setup hooks a subclass fills in. Members are set up in
 * onCreate, before any view exists. Widgets, listeners and data follow in onViewCreated, since
 * views reached through Kotlin synthetic properties resolve only after the view is created.
 * Subclasses share a main-thread handler that is emptied in onDestroy.
 */
package com.lormedex.feizao.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Kotlin页面的基础Fragment：视图由Kotlin合成属性访问，因此控件在onViewCreated之后初始化
 */
public abstract class BaseKotlinFragment extends Fragment {

    protected Activity mActivity;
    protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMembers();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets come first so the listener and data steps can already use them.
        initWidgets();
        setEventsListeners();
        initData(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so posted work cannot run after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 布局资源id
     */
    protected abstract int getLayoutRes();

    /**
     * 初始化成员，在创建视图之前
     */
    protected abstract void initMembers();

    /**
     * 初始化控件
     */
    protected abstract void initWidgets();

    /**
     * 设置监听
     */
    protected abstract void setEventsListeners();

    /**
     * 加载数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 所在的首页tab被再次点击
     */
    public void onTabClickAgain() {
    }

    /**
     * 恢复页面的初始状态（回到顶部并刷新），子类按需覆盖
     */
    public void resetUIState() {
    }
}
