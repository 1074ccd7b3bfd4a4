// Stand-in for the FaceUnity beauty control panel (com.faceunity.ui.BeautyControlView): a plain
// view that holds the listener its settings would go to.
package com.faceunity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.faceunity.OnFUControlListener;

public class BeautyControlView extends FrameLayout {

    private OnFUControlListener onFUControlListener;

    public BeautyControlView(Context context) {
        super(context);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFUControlListener(OnFUControlListener listener) {
        onFUControlListener = listener;
    }
}
