/*
 * Bottom popup that offers a fans-medal gift, gated to once per day. bindGift fills the medal
 * image, the gift image and a "name xcount" label, and togglePopup shows or hides the popup.
 * shouldShow and tryMarkShown read and write the last-shown date kept in AppConfig and compare it
 * with server time. forceShow is needed before a new day's showing is allowed once a date has been
 * stored.
 */
package com.lormedex.feizao.live.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.fansmedal.model.LiveFansGift;
import com.lormedex.feizao.library.util.DateUtil;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.common.AppConfig;

import tv.zenlemex.core.util.AppUtils;

/**
 * 赠送勋章礼物弹窗
 */

public class GivingFansGiftPopWindow extends PopupWindow {

    private View contentView;
    private Context context;
    @BindView(com.xiaolajiaozb.tv.R.id.ivFansMedal)
    ImageView mIvFansMedal;
    @BindView(R.id.iv_fans_gift)
    ImageView mIvFansGift;
    @BindView(R.id.tv_fans_gift_name)
    TextView mTvFansGiftName;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;

    private boolean forceShow = false;

    public GivingFansGiftPopWindow(Context context) {
        super(context);

        this.context = context;

        // 窗口内容view
        contentView = LayoutInflater.from(context).inflate(R.layout.ppw_get_fans_gift, null);

        setContentView(contentView);

        ButterKnife.bind(this, contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(AppUtils.dpToPx(300));
        setTouchable(true);
        setOutsideTouchable(false);

        // A fully transparent background, so only the layout's own drawing is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        setAnimationStyle(R.style.Popup_Animation_ShowHidden);
    }

    /**
     * 判断是否应该显示，应显示时记录显示日期
     */
    public boolean tryMarkShown() {
        if (shouldShow()) {
            // Stores the current server time as the new last-shown date, and the next shouldShow
            // call compares against it.
            AppConfig.getInstance().updateFansMedalShowDate(DateUtil.formatDateTime(DateUtil.getServerTime()));
            return true;
        }
        return false;
    }

    public boolean shouldShow() {
        // True when no date is stored (null or empty), or when the stored date is on a different
        // server day and forceShow is set; && binds tighter than ||, so forceShow only affects the
        // day check. Example: a date stored yesterday with forceShow false gives false.
        if (AppConfig.getInstance().fansMedalShowDate == null || "".equals(AppConfig.getInstance().fansMedalShowDate)
                || !DateUtil.isSameDay(DateUtil.getServerTime(), DateUtil.parseDateTime(AppConfig.getInstance().fansMedalShowDate)) && forceShow) {
            return true;
        }
        return false;
    }

    /**
     * 绑定礼物
     */
    public void bindGift(LiveFansGift gift) {
        // The medal path is prefixed with AppConfig's usermodel_base; the gift image address is
        // used as given.
        ImageLoader.getInstance().loadImage(context, mIvFansMedal, AppConfig.getInstance().usermodel_base + gift.medalPic);
        ImageLoader.getInstance().loadImage(context, mIvFansGift, gift.giftImage);
        // A gift named Rose with count 3 reads "Rose x3".
        mTvFansGiftName.setText(gift.giftName + " x" + gift.count);
    }

    public void togglePopup(View anchor) {
        if (!isShowing()) {
            // With Gravity.BOTTOM and zero offsets it sits at the bottom of the window that holds
            // anchor, not at the anchor's position.
            this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public boolean getForceShow() {
        return forceShow;
    }

    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        this.dismiss();
    }
}
