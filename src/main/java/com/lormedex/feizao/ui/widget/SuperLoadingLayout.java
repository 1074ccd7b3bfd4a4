/*
 * A FrameLayout that switches between one content child from XML and three inflated views for
 * loading, empty and error, showing only the view that matches state. onFinishInflate takes the
 * single child as content and adds the other three. setState and setOnDataLoadListener change
 * state and call updateVisibility, so they depend on onFinishInflate having created those views.
 * Registering a DataLoadListener starts the first load, and tapping the error view reloads.
 */
package com.lormedex.feizao.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lormedex.feizao.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 加载布局
 */
public class SuperLoadingLayout extends FrameLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_EMPTY = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_CONTENT = 3;
    /**
     * The initial state. updateVisibility hides all four views in this state.
     */
    public static final int STATE_NONE = 4;

    /**
     * The annotation restricts values for lint only; setState takes a plain int, and any value
     * outside the five hides every view.
     */
    @IntDef({STATE_LOADING, STATE_EMPTY, STATE_ERROR, STATE_CONTENT, STATE_NONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateDef {
    }

    @StateDef
    private int state = STATE_NONE;

    private View loadingView;
    private View emptyView;
    private View errorView;
    private View contentView;

    private int loadingLayoutId;
    private int emptyLayoutId;
    private int errorLayoutId;
    private DataLoadListener listener;

    public SuperLoadingLayout(Context context) {
        this(context, null);
    }

    public SuperLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperLoadingLayout);
        try {
            // When an attribute is absent, the layout falls back to the pager_loading, pager_empty
            // or pager_error resource.
            loadingLayoutId = a.getResourceId(R.styleable.SuperLoadingLayout_loadingLayoutId, R.layout.pager_loading);
            emptyLayoutId = a.getResourceId(R.styleable.SuperLoadingLayout_emptyLayoutId, R.layout.pager_empty);
            errorLayoutId = a.getResourceId(R.styleable.SuperLoadingLayout_errorLayoutId, R.layout.pager_error);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In edit mode the child-count check and the extra views are skipped.
        if (!isInEditMode()) {
            setId(com.xiaolajiaozb.tv.R.id.loadingPager);
            // 只允许一个直接子View作为内容视图
            if (getChildCount() == 0) {
                throw new IllegalArgumentException("SuperLoadingLayout need a successView to show");
            } else if (getChildCount() > 1) {
                throw new IllegalStateException("SuperLoadingLayout can host only one direct child");
            }

            contentView = getChildAt(0);

            initViews();
        }
    }

    private void initViews() {
        // These views are added after the content child, so FrameLayout draws them above it.
        loadingView = View.inflate(getContext(), loadingLayoutId, null);
        addView(loadingView);

        emptyView = View.inflate(getContext(), emptyLayoutId, null);
        addView(emptyView);

        errorView = View.inflate(getContext(), errorLayoutId, null);
        addView(errorView);

        // Clicks do nothing until a listener is set. With one set, loading is shown before
        // onLoadData, so the callback can move the layout to another state.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    setState(STATE_LOADING);
                    listener.onLoadData();
                }
            }
        });

        // 初始化显示状态
        updateVisibility();
    }

    /**
     * 加载数据监听器
     */
    public interface DataLoadListener {
        void onLoadData();
    }

    /**
     * 加载数据监听器设置
     */
    public void setOnDataLoadListener(DataLoadListener listener) {
        // A null listener is rejected with a NullPointerException.
        if (listener == null) {
            throw new NullPointerException("OnStartLoadDataListener can not be null," +
                    "you must trigger the callback");
        }
        this.listener = listener;
        // 防止在onLoadData里面，重复设置setOnDataLoadListener
        if (state != STATE_CONTENT && state != STATE_LOADING) {
            state = STATE_LOADING;
            updateVisibility();
            this.listener.onLoadData();
        }
    }

    public void setState(int state) {
        this.state = state;
        updateVisibility();
    }

    /**
     * 根据不同类型，切换展示
     */
    private void updateVisibility() {
        // Exactly one of the four views is visible for each of the four display states; STATE_NONE
        // or any unknown value hides all of them.
        contentView.setVisibility(state == STATE_CONTENT ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);

        if (state == STATE_LOADING) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    public View getEmptyView() {
        return emptyView;
    }

    public int getCurrentState() {
        return state;
    }
}
