/*
 * Holds public references to the views of one gift-effect row, including a Lottie star animation.
 * It has no logic, and every field stays null until whoever inflates the row assigns it.
 */
package com.lormedex.feizao.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 送礼动效条目的控件（存放在条目布局的 tag 里）
 */
public class GiftEffectViewHolder {
    public View content;
    public TextView tvNickname;
    public TextView tvGiftName;
    public TextView tvGroupGiftNum;
    public TextView tvGiftGroupCount;
    public ImageView ivAvatar;
    public ImageView ivGiftIcon;
    public View background;
    public View tvContinue;
    public View bgHighLight;
    public LottieAnimationView starsImg;
    public View ivActivityIcon;
}
