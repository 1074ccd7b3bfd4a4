/*
 * Shows message and privacy settings switches and sends most changes to the server before updating
 * the screen. The notification switch acts locally: it saves the choice in AppConfig and starts or
 * stops JPush. The record, PK and rank settings respond to clicks on their enclosing rows. Each
 * click calls a UserApi request, and only that request's success handler flips the switch and
 * caches the new value in UserInfoConfig. initViews seeds the switches from UserInfoConfig and
 * hides the PK and rank groups depending on account type. Every request is bound to ON_DESTROY
 * through AutoDispose, so no callback touches the views after the activity is destroyed.
 */
package com.lormedex.feizao.activities;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.user.api.UserApi;
import com.gj.basemodule.common.AppConfig;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

public class MsgSettingsActivity extends BaseFragmentActivity {

    @BindView(R.id.switch_notification)
    SwitchCompat mSwitchNotification;

    @BindView(R.id.switch_hide)
    SwitchCompat mSwitchHide;

    @BindView(R.id.switch_pk)
    SwitchCompat mSwitchPk;

    @BindView(R.id.edit_data_ll_name)
    RelativeLayout mEditDataLlName;

    @BindView(R.id.rl_switch_hide)
    RelativeLayout mRlSwitchHide;

    @BindView(R.id.rl_switch_pk)
    RelativeLayout mRlSwitchPk;

    @BindView(R.id.group_pk)
    RelativeLayout mGroupPk;

    @BindView(R.id.group_rank)
    RelativeLayout mGroupRank;

    @BindView(R.id.rl_switch_rank)
    RelativeLayout mRlSwitchRank;

    @BindView(R.id.switch_rank)
    SwitchCompat mSwitchRank;

    @BindView(com.xiaolajiaozb.tv.R.id.ivLeftImage)
    ImageView mTopLeftImage;

    @BindView(com.sobot.chat.R.id.tvTitle)
    TextView mTvTitle;

    @BindView(com.xiaolajiaozb.tv.R.id.rlRightText)
    RelativeLayout mTopRightTextBg;

    @BindView(com.xiaolajiaozb.tv.R.id.rlRightImage)
    RelativeLayout mTopRight;

    @BindView(com.xiaolajiaozb.tv.R.id.tvRightText)
    TextView mTopRightText;

    @BindView(com.xiaolajiaozb.tv.R.id.ivRightImage)
    ImageView mTopRightImage;

    @BindView(com.xiaolajiaozb.tv.R.id.rlBack)
    RelativeLayout mRlBack;

    /**
     * Built lazily the first time the user asks to close PK, then reused for later requests.
     */
    private ConfirmDialog pkCloseDialog;

    private SocialApi socialService;
    private UserApi userService;

    @Override
    public void initViews() {
        // The hide switch is checked only when showRecord is 0; any other value, such as 1, leaves
        // it unchecked.
        int showRecord = UserInfoConfig.getInstance().showRecord;
        mSwitchHide.setChecked(showRecord == 0);

        int type = UserInfoConfig.getInstance().type;
        boolean isModerator = UserInfoConfig.getInstance().moderatorLevel >= 1;

        // PK needs both conditions. For example, type 2 with moderatorLevel 1 shows the group,
        // while type 5 with moderatorLevel 0 hides it even though the rank group below is still
        // shown.
        if ((type == 2 || type == 5) && isModerator)  {
            mGroupPk.setVisibility(View.VISIBLE);
            mSwitchPk.setChecked(UserInfoConfig.getInstance().isOpenDirectPk == 1);
        } else {
            mGroupPk.setVisibility(View.GONE);
        }


        // Rank visibility depends on type alone, and the switch starts checked only when
        // showCostRank equals 1.
        if (type == 2 || type == 5) {
            mGroupRank.setVisibility(View.VISIBLE);
            mSwitchRank.setChecked(UserInfoConfig.getInstance().showCostRank == 1);
        } else {
            mGroupRank.setVisibility(View.GONE);
        }

    }

    @Override
    protected void afterBindViews() {
        socialService = SocialApi.getInstance();
        userService = UserApi.getInstance();
        mTvTitle.setText(R.string.msg_settings);
        // backLayout is not declared in this class; its clicks are routed to BackClickListener.
        backLayout.setOnClickListener(new BackClickListener());

         // The initial notification state comes from the persisted isReceiverPush flag in
         // AppConfig.
         if (!AppConfig.getInstance().isReceiverPush) {
                 mSwitchNotification.setChecked(false);
                 } else {
                         mSwitchNotification.setChecked(true);
                         }
    }

    @Override
    protected void beforeInit() {
        mTvTitle = (TextView) findViewById(com.sobot.chat.R.id.tvTitle);
        bindViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_settings;
    }

    @Override
    protected void initListeners() {
        /**
         * 开关监听
         */
        mSwitchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on every checked change: it shows a toast, persists the flag, then resumes
                // or stops JPush so the push service matches the saved choice.
                if (isChecked) {
                    AppUtils.showToastRes(R.string.settting_open_notification);
                } else {
                    AppUtils.showToastRes(R.string.settting_close_notification);
                }
                AppConfig.getInstance().updateIsReceiverPush(isChecked);
                if (isChecked) {
                    JPushInterface.resumePush(activity);
                } else {
                    JPushInterface.stopPush(activity);
                }
            }
        });

        // 隐藏我的充值记录
        mRlSwitchHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when Utils.isFastDoubleClick reports a repeat tap within the 1000
                // ms window, so one tap sends one request.
                if (Utils.isFastDoubleClick(1000L)) {
                    return;
                }

                // The current checked state is passed as the hidden flag, so a checked switch
                // requests hiding and an unchecked one requests showing. The switch itself changes
                // only in the success handler.
                setRecordHidden(mSwitchHide.isChecked());
            }
        });

        // 是否能 pk连麦
        mRlSwitchPk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick(1000L)) {
                    return;
                }
                // 开着,那么就要询问是否要关闭了
                if (mSwitchPk.isChecked()) {
                    // Closing PK asks for confirmation first; the dialog's confirm button calls
                    // setPkOpen(false), and cancelling leaves the switch as it is.
                    if (pkCloseDialog == null) {
                        pkCloseDialog = new ConfirmDialog.Builder(activity)
                                .setMessage(AppUtils.getString(R.string.close_pk_hint))
                                .setConfirmText(AppUtils.getString(R.string.close_pk))
                                .setConfirmListener(view -> setPkOpen(false))
                                .setCancelText(AppUtils.getString(R.string.cancel))
                                .build();
                    }
                    pkCloseDialog.show();
                } else {
                    // Opening PK needs no confirmation and goes straight to the request.
                    setPkOpen(true);
                }

            }
        });

        // 是否显示排行榜
        mRlSwitchRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick(1000L)) {
                    return;
                }

                // Requests the opposite of what the switch currently shows; the switch is updated
                // only once the server accepts.
                boolean isChecked = mSwitchRank.isChecked();
                setShowRank(!isChecked);
            }
        });
    }

    /**
     * 设置是否显示榜单
     */
    private void setShowRank(boolean show) {
        // On success the handler checks the switch to the requested value, shows the server's
        // message and caches 1 or 0. On failure nothing here changes, so the switch keeps its old
        // state.
        userService.fetchCostRank(show)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((NetworkResponse) response);
                    }

                    public void handleResponse(NetworkResponse response) {

                        mSwitchRank.setChecked(show);
                        AppUtils.showToast(response.message);
                        // 把它缓存到内存中来
                        UserInfoConfig.getInstance().updateShowCostRank(show ? 1 : 0);
                    }
                });
    }

    private void setPkOpen(boolean open) {
        userService.switchDirectPk(open)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((NetworkResponse) response);
                    }

                    public void handleResponse(NetworkResponse response) {
                        // Unlike the other two handlers, this one shows no toast; it only syncs
                        // the switch and the cached flag.
                        mSwitchPk.setChecked(open);
                        UserInfoConfig.getInstance().updateIsOpenDirectPk(open);
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        socialService = SocialApi.getInstance();
    }

    private void setRecordHidden(final boolean hidden) {
        // Sends the current user's id from UserInfoConfig together with the flag.
        userService.fetchRechargeRecords(UserInfoConfig.getInstance().id, hidden)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((NetworkResponse) response);
                    }

                    public void handleResponse(NetworkResponse response) {
                        // For example, with hidden true the handler stores 1 and unchecks the
                        // switch. This mirrors the rule in initViews that the switch is checked
                        // only for 0.
                        AppUtils.showToastRes(hidden ? R.string.show_record_success : R.string.hide_record_success);
                        // 把它缓存到内存中来
                        UserInfoConfig.getInstance().updateShowRechargeRecord(hidden ? 1 : 0);
                        mSwitchHide.setChecked(!hidden);
                    }
                });
    }

    private class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Delegates to onBackPressed so the title bar's back row behaves like the system back
            // key.
            MsgSettingsActivity.this.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields after the superclass has run. beforeInit also calls bindViews
        // and looks up mTvTitle directly with findViewById.
        ButterKnife.bind(this);
    }
}
