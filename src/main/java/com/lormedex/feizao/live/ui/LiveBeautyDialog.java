/*
 * Bottom-anchored dialog that hosts a beauty control view and passes its control events to a
 * listener supplied by the caller, with no dimming behind it.
 */
package com.lormedex.feizao.live.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lormedex.feizao.R;
import com.faceunity.OnFUControlListener;
import com.faceunity.ui.BeautyControlView;

/**
 * 美颜设置
 */

public class LiveBeautyDialog extends DialogFragment {

    /**
     * Found in onCreateView and given the listener in onStart.
     */
    BeautyControlView beautyControlView;
    OnFUControlListener fuControlListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        configureWindow();
        // The listener is applied again on each start, so the one set through setFuControlListener
        // takes effect the next time the dialog starts.
        beautyControlView.setOnFUControlListener(fuControlListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_live_beautyfu, container, false);
        beautyControlView = (BeautyControlView) contentView.findViewById(R.id.faceunity_control);
        return contentView;
    }

    private void configureWindow() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A dim amount of 0 leaves the screen behind fully visible; the window spans the full
        // width and is only as tall as its content.
        window.setDimAmount(0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setFuControlListener(OnFUControlListener fuControlListener) {
        this.fuControlListener = fuControlListener;
    }
}
