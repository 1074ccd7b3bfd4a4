/*
 * Base for bottom sheet dialogs: subclasses supply a layout resource and three init hooks, which
 * onViewCreated calls in the order widgets, listeners, data after the layout is inflated. onStart
 * applies the window dim from getDimAmount, 0.5 by default. isShowing reports whether a dialog
 * exists and is showing.
 */
package com.lormedex.feizao.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹出对话框的基础类
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWidget(view);
        initListener();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window exist only after the dialog is created, so dim is applied in
        // onStart and skipped when either is missing.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setDimAmount(getDimAmount());
        }
    }

    /**
     * 背景变暗的程度，0为不变暗
     */
    protected float getDimAmount() {
        return 0.5f;
    }

    /**
     * Returns false while no dialog has been created.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    protected abstract int getLayoutRes();

    protected abstract void initWidget(View view);

    protected abstract void initListener();

    protected abstract void initData();
}
