/*
 * Shows web content from a given URL in a dialog anchored to the bottom of the screen. In onCreate
 * it adds a UrlFragment to its container and passes it the JS callback set beforehand.
 * showRecharge can later replace that page with a recharge screen in the same container. On first
 * start the window is sized to full width and screen height minus 200dp, and dismissal is
 * forwarded to an optional listener.
 */
package com.lormedex.feizao.live.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.jsbridge.UrlFragment;
import com.lormedex.feizao.common.jsbridge.UrlFragmentListenerAdapter;
import com.lormedex.feizao.recharge.RechargeFragment;
import com.lormedex.feizao.recharge.RechargeCallback;
import com.lormedex.feizao.recharge.RechargeManager;

import tv.zenlemex.core.util.AppUtils;

public class LiveHalfWebViewDialog extends DialogFragment {

    public static final String TAG = "LiveActivityDialogFragment";
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Makes applyWindowLayout run once per instance, so later onStart calls keep the first layout.
     */
    private boolean gravityApplied;
    private UrlFragmentListenerAdapter jsCallback;

    /**
     * The keys written here are the ones onCreate reads back to build the page.
     */
    public static LiveHalfWebViewDialog newInstance(String payUrl,boolean isLive,int payType) {

        Bundle bundle = new Bundle();
        bundle.putString("extra_url", payUrl);
        bundle.putBoolean("extra_is_live", isLive);
        bundle.putInt("extra_pay_type", payType);
        LiveHalfWebViewDialog activityDialogFragment = new LiveHalfWebViewDialog();
        activityDialogFragment.setArguments(bundle);
        return activityDialogFragment;

    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_live_activity, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialogTheme);
        Bundle args = getArguments();
        String url = args.getString("extra_url");
        int payType = args.getInt("extra_pay_type");
        boolean isLive = args.getBoolean("extra_is_live");
        // setJsCallback must be called before this runs; a callback set later is stored but never
        // passed to the page.
        final UrlFragment urlFragment = UrlFragment.newInstance(url,payType,isLive);
        FragmentUtils.addFragment(getChildFragmentManager(), urlFragment, com.xiaolajiaozb.tv.R.id.containerUrl);
        urlFragment.setListener(jsCallback);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowLayout();

    }

    public void showRecharge() {
        final RechargeFragment rechargeFragment = RechargeFragment.newInstance();
        final RechargeManager rechargeManager = RechargeManager.getInstance();
        // The presenter is wired to the shared RechargeManager before the recharge page replaces
        // the web content.
        rechargeFragment.setPresenter(new RechargeCallback(rechargeManager, rechargeFragment));
        FragmentUtils.replaceFragment(getChildFragmentManager(), rechargeFragment, com.xiaolajiaozb.tv.R.id.containerUrl);

    }

    private void applyWindowLayout() {

        if (gravityApplied) {
            return;
        }
        gravityApplied = true;
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0.0f);//设置昏暗度为0
        // Height is screen height minus 200dp; for example, a 1920px screen at density 3 gives
        // 1920 - 600 = 1320px.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, Utils.getScreenWH(AppUtils.getContext())[1] - AppUtils.dpToPx(200));
    }

    public void setJsCallback(UrlFragmentListenerAdapter jsCallback) {
        this.jsCallback = jsCallback;
    }

    public boolean isDialogShowing() {
        // False before the dialog exists as well as after it closes.
        return ((getDialog() != null) && getDialog().isShowing());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The optional listener is called after the superclass has handled the dismissal.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void dismiss() {
        // Exceptions from the superclass dismiss, such as a commit after state was saved, are
        // dropped so callers need no guard.
        try {
            super.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }
}
