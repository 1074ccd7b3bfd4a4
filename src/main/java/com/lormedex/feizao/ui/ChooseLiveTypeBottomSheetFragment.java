/*
 * Shows a bottom sheet for choosing between a normal and a multiple live type, and reports the
 * choice through LiveTypeListener: false for normal, true for multiple. Both choices dismiss the
 * sheet before the listener is called. The close icon only dismisses. The listener is cleared in
 * onDestroyView, so it must be set again for each new view.
 */
package com.lormedex.feizao.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormedex.feizao.R;

public class ChooseLiveTypeBottomSheetFragment extends BottomSheetDialogFragment {
    private LiveTypeListener listener;

    public static ChooseLiveTypeBottomSheetFragment newInstance() {
        return new ChooseLiveTypeBottomSheetFragment();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom theme is set in onCreate, which runs before the dialog is built, so the
        // dialog uses it.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_choose_live_type, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.llNormalLive).setOnClickListener(v -> {
            // The sheet closes first, then false is reported; with no listener set, a tap only
            // closes the sheet.
            dismiss();
            if (null != listener) {
                listener.onTypeSelected(false);
            }
        });
        view.findViewById(R.id.llMultiLive).setOnClickListener(v -> {
            dismiss();
            if (null != listener) {
                listener.onTypeSelected(true);
            }
        });
        view.findViewById(com.xiaolajiaozb.tv.R.id.ivClose).setOnClickListener(v -> dismiss());
    }

    public void setListener(LiveTypeListener listener) {
        this.listener = listener;
    }

    /**
     * True only while a dialog exists and is visible; false before the dialog is created or after
     * it is torn down.
     */
    public boolean isShowing4() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the listener here stops the fragment from holding the caller after its view is
        // gone; call setListener again if the view is recreated.
        listener = null;
    }
    public interface LiveTypeListener {
        void onTypeSelected(boolean isMultipleLive);
    }
}
