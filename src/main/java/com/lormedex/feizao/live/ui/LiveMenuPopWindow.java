/*
 * A full-width popup menu that slides in at the bottom of the screen. It offers share, manage,
 * beauty, reversal and PK entries, and one caller-supplied click listener serves all five of them.
 * Callers can show or hide the beauty and PK entries. A small "new" marker beside PK is shown at
 * construction when AppConfig's isShowPkPoint flag is set. Hiding that marker also passes false to
 * AppConfig.updateIsPkPoint.
 */
package com.lormedex.feizao.live.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.popup.InflatedPopup;
import com.gj.basemodule.common.AppConfig;

/**
 * 直播菜单
 */

public class LiveMenuPopWindow extends InflatedPopup {

    @BindView(R.id.tv_menu_share)
    TextView mTvMenuShare;
    @BindView(R.id.tv_menu_manage)
    TextView mTvMenuManage;
    @BindView(R.id.tv_menu_beauty)
    TextView mTvMenuBeauty;
    @BindView(R.id.tv_menu_reversal)
    TextView mTvMenuReversal;
    @BindView(R.id.tv_menu_pk)
    TextView mTvMenuPk;
    @BindView(R.id.iv_menu_pk_new)
    ImageView mIvMenuPkNew;

    public LiveMenuPopWindow(Activity context) {
        this(context, R.layout.view_live_room_menu);
        // Binding runs after this(...) returns, so the fields are filled before setPkPointVisible
        // below touches mIvMenuPkNew.
        ButterKnife.bind(this, contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwindow_live_filter);
        if (AppConfig.getInstance().isShowPkPoint)
            setPkPointVisible(true);
    }

    /**
     * This constructor only calls super; view binding, full width and the animation style are
     * applied only by the one-argument constructor.
     */
    public LiveMenuPopWindow(Activity context, int layoutResID) {
        super(context, layoutResID);
    }

    /**
     * One listener serves all five entries, and it can tell them apart by view id; the PK "new"
     * marker gets no listener. Call this only after binding, or the fields are null.
     */
    public void setMenuClickListener(View.OnClickListener listener) {
        mTvMenuShare.setOnClickListener(listener);
        mTvMenuManage.setOnClickListener(listener);
        mTvMenuBeauty.setOnClickListener(listener);
        mTvMenuReversal.setOnClickListener(listener);
        mTvMenuPk.setOnClickListener(listener);
    }


    /**
     * Called right after the popup is shown; it has no body.
     */
    private void onPopupShown() {

    }

    /**
     * Shows the menu at the bottom of the anchor's window, or dismisses it if it is already showing.
     */
    @Override
    public void toggle(View anchor) {
        if (!isShowing()) {
            // Gravity.BOTTOM with zero offsets places the popup flush against the bottom of the
            // anchor's window.
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            onPopupShown();
        } else {
            dismiss();
        }
    }

    /**
     * 是否展示美颜入口
     */
    public void setBeautyVisible(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden entry takes no space in the menu.
        if (isShow)
            mTvMenuBeauty.setVisibility(View.VISIBLE);
        else
            mTvMenuBeauty.setVisibility(View.GONE);
    }

    /**
     * 是否展示Pk入口
     */
    public void setPkVisible(boolean isShow) {
        if (isShow)
            mTvMenuPk.setVisibility(View.VISIBLE);
        else {
            // Hiding the PK entry also hides its "new" marker, so the marker never shows beside a
            // missing entry.
            mTvMenuPk.setVisibility(View.GONE);
            mIvMenuPkNew.setVisibility(View.GONE);
        }
    }

    public void setPkPointVisible(boolean isShow) {
        if (isShow)
            mIvMenuPkNew.setVisibility(View.VISIBLE);
        else {
            mIvMenuPkNew.setVisibility(View.GONE);
            // Only hiding reports false to AppConfig; showing the marker leaves the config as it
            // is.
            AppConfig.getInstance().updateIsPkPoint(false);
        }
    }
}
