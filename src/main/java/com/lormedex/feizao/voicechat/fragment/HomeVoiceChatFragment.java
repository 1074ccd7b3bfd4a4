/*
 * Home screen for one-to-one voice chat. It toggles whether the user accepts calls, starts a
 * one-tap match, shows a horizontal list of recommended users, and links to the fee, help and
 * records pages. initViews creates ChatMatchPresenterImpl, which is expected to return itself
 * through onResult. The presenter then drives the view through setEditState, setMatchEnabled,
 * showUsers and the other view callbacks. Visibility is followed through setUserVisibleHint and
 * onResume, which register or unregister presenter messages. Both the switch and the match button
 * ask for RECORD_AUDIO unless setEditState has marked the user as authorized.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.PermissionUtils;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.voicechat.activity.EditVoiceChatUserInfoActivity;
import com.lormedex.feizao.voicechat.activity.RecommendVoiceChatUsersActivity;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.activity.VoiceChatRecordsActivity;
import com.lormedex.feizao.voicechat.contract.ChatMatchContract;
import com.lormedex.feizao.voicechat.presenter.ChatMatchPresenterImpl;
import com.lormedex.feizao.voicechat.helper.MPingHelper;
import com.lormedex.feizao.voicechat.itembinder.HomeRecommendVoiceChatViewBinder;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;
import com.lormedex.feizao.voicechat.view.CircleRippleLayout;
import com.gj.basemodule.image.ImageLoader;
import com.gj.effect.GJEffectView;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public class HomeVoiceChatFragment extends BaseMvpFragment implements ChatMatchContract.ChatMatchView {

    public static final int REQUEST_CODE = 111;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.unread_record)
    ImageView mIvUnReadRecord;

    @BindView(R.id.tv_person_count)
    TextView mTvPersonCount;

    @BindView(R.id.btn_accept_switch)
    SwitchCompat mAcceptSwitch;

    @BindView(R.id.tv_accept_switch_hint)
    TextView mTvAcceptSwitchHint;

    @BindView(R.id.tv_charge)
    TextView mTvCharge;

    @BindView(R.id.group)
    Group mGroup;

    @BindView(R.id.iv_bg)
    ImageView mIvBg;

    @BindView(R.id.ripple_layout)
    CircleRippleLayout mRippleLayout;

    @BindView(R.id.effect_view)
    GJEffectView mEffectView;

    @BindView(R.id.group_make_money)
    Group mGroupMakeMoney;

    private HomeRecommendVoiceChatViewBinder recommendBinder;

    /**
     * Cached from setEditState and forwarded when opening the edit-info and more-recommend
     * screens.
     */
    private boolean canEditSex;

    /**
     * Set by setEditState. When true, turning the switch on and starting a match skip the
     * RECORD_AUDIO runtime request.
     */
    private boolean isAuthorized;

    /**
     * isUserVisible changes only in setUserVisibleHint, and isViewInitialized is set in initViews.
     * onBecomeVisible acts only when both are true, because the hint can arrive before the views
     * or the presenter exist.
     */
    private boolean isUserVisible, isViewInitialized;

    private MultiTypeAdapter adapter;

    private ChatMatchContract.ChatMatchPresenter presenter;

    public static Fragment newInstance() {
        return new HomeVoiceChatFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_voice_chat;
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    protected void initViews() {
        isViewInitialized = true;

        // The instance is not kept here. The presenter field is filled only through onResult,
        // and stays null until then, hence the null checks below.
        new ChatMatchPresenterImpl(this);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = new MultiTypeAdapter();
        // recommendBinder is created only here, so setEditState needs this to have run first.
        recommendBinder = new HomeRecommendVoiceChatViewBinder(this);
        // Only VoiceChatUser items are registered, so showUsers must pass lists of that type
        // alone.
        adapter.register(VoiceChatUser.class, recommendBinder);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.container_switch)
    public void onClickAcceptSwitch() {
        // checked is the current state, and its inverse is the requested new state. Turning off,
        // or any change while authorized, goes straight to the presenter. Turning on otherwise
        // asks for RECORD_AUDIO first. The switch itself only changes in setMatchEnabled.
        boolean checked = mAcceptSwitch.isChecked();
        if (isAuthorized || checked) {
            presenter.switchCallAvailability(!checked);
        } else {
            // Even after the permission is granted, the switch is turned on only if
            // PermissionUtils.isMicrophoneAvailable returns true. Otherwise, as on denial, the
            // no-permission dialog is shown. The rationale callback resumes the request at once
            // without showing an explanation.
            AndPermission.with(this)
                    .runtime().permission("android.permission.RECORD_AUDIO")
                    .onGranted(list -> {
                        if (PermissionUtils.isMicrophoneAvailable()) {
                            presenter.switchCallAvailability(true);
                        } else {
                            showNoAudioPermissionDialog();
                        }
                    })
                    .onDenied(list -> showNoAudioPermissionDialog())
                    .rationale((context, list, executor) -> executor.execute())
                    .start();
        }
    }

    @Override
    public void showEditInfo() {
        startEditUserInfo(canEditSex);
    }

    @Override
    public void setMatchEnabled(boolean isAccepted) {
        // The switch reflects the state reported by the caller. On true, MPingHelper is started
        // and an event is logged. On false, MPingHelper is stopped and the hint text changes.
        mAcceptSwitch.setChecked(isAccepted);
        if (isAccepted) {
            MPingHelper.getInstance().start();
            StatLogger.getInstance().logPlainEvent("YI_openReceptCallStatus");
            mTvAcceptSwitchHint.setText(R.string.open_accept_swith_hint);
        } else {
            MPingHelper.getInstance().stop();
            mTvAcceptSwitchHint.setText(R.string.close_accept_switch_hint);
        }
    }

    @OnClick(R.id.btn_match)
    public void onClickOneButtonToMatch() {
        // Taps that come too soon after the previous one are dropped before any permission request
        // is made.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        // Uses the same authorization rule as the switch. The click event is logged only on the
        // paths that actually call startChat.
        if (isAuthorized) {
            StatLogger.getInstance().logPlainEvent("YI_clickInitiativeMatchIcon");
            presenter.startChat();
        } else {
            AndPermission.with(this)
                    .runtime().permission("android.permission.RECORD_AUDIO")
                    .onGranted(list -> {
                        if (PermissionUtils.isMicrophoneAvailable()) {
                            StatLogger.getInstance().logPlainEvent("YI_clickInitiativeMatchIcon");
                            presenter.startChat();
                        } else {
                            showNoAudioPermissionDialog();
                        }
                    })
                    .onDenied(list -> showNoAudioPermissionDialog())
                    .rationale((context, list, executor) -> executor.execute())
                    .start();
        }
    }

    private void showNoAudioPermissionDialog() {
        // The dialog has only a message and can be dismissed by back or an outside tap.
        new ConfirmDialog.Builder(activity)
                .setMessage(R.string.no_audio_permission_for_1v1)
                .setCancelable(true)
                .build()
                .show();
    }

    @OnClick(R.id.tv_charge)
    public void onSetChatFeeClick() {
        UrlActivity.actionStart(activity, UrlConfig.getUrl(UrlConfig.VOICE_CHAT_FEE));
    }

    @OnClick(R.id.tv_record)
    public void onChatRecordClick() {
        // Hides the unread dot on screen and stores the cleared flag through UserInfoConfig before
        // opening the records list.
        setRecordsVisible(false);
        UserInfoConfig.getInstance().updateShowRecords(false);
        VoiceChatRecordsActivity.start(getActivity());
    }

    @OnClick(R.id.tv_help)
    public void onChatHelpClick() {
        UrlActivity.actionStart(activity, UrlConfig.getUrl(UrlConfig.VOICE_CHAT_HELP));
    }

    @OnClick(R.id.iv_more)
    public void onMoreRecommendClick() {
        // Forwards the cached sex-edit flag from the last setEditState call, or false if none has
        // arrived yet.
        RecommendVoiceChatUsersActivity.setTranslucentStatus(getActivity(), canEditSex);
    }

    /**
     * Three views share this handler. Only the positive button calls becomeRecommendUser, and the
     * result comes back through setRecommend.
     */
    @OnClick({R.id.bg_right, R.id.iv_make_money, R.id.tv_make_money})
    public void onClickMakeMoney() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(activity);
        builder.setTitle(AppUtils.getString(R.string.make_money_by_voice_chat_confirm))
                .setMessage(AppUtils.getString(R.string.make_money_by_voice_chat))
                .setPositiveButton(view -> presenter.becomeRecommendUser())
                .build()
                .show();
    }

    @Override
    public void setRecommend(boolean isVisible) {
        mGroupMakeMoney.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public boolean isActive() {
        // True whenever the fragment is attached to an activity.
        return isAdded();
    }

    public void startEditUserInfo(boolean canEditSex) {
        EditVoiceChatUserInfoActivity.setTranslucentStatus(activity, canEditSex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onBecomeVisible repeats the flag checks. When the tab is not visible, the presenter is
        // released if onResult has already supplied it.
        if (getUserVisibleHint()) {
            onBecomeVisible();
        } else if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUserVisible = true;
            onBecomeVisible();
        } else {
            isUserVisible = false;
            // Both null checks matter because the visibility hint can be delivered before views
            // are bound or before onResult.
            if (mRippleLayout != null) {
                mRippleLayout.stopRipple();
            }
            if (presenter != null) {
                presenter.unregisterMessages();
            }
        }
    }

    private void onBecomeVisible() {
        if (isUserVisible && isViewInitialized) {
            if (presenter != null) {
                // Each time the tab becomes visible, release runs before registerMessages, so
                // registration starts from a released presenter. The ripple is stopped here too.
                presenter.release();
                presenter.registerMessages();
            }
            if (mRippleLayout != null) {
                mRippleLayout.stopRipple();
            }
        }
    }

    @Override
    public void showUsers(List<VoiceChatUser> users) {
        // An empty or null list only hides the group. The adapter keeps its previous items.
        if (users == null || users.size() == 0) {
            mGroup.setVisibility(View.GONE);
        } else {
            mGroup.setVisibility(View.VISIBLE);
            adapter.setItems(users);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setEditState(boolean isAuthorized, boolean isSexEditable) {
        this.canEditSex = isSexEditable;
        this.isAuthorized = isAuthorized;
        // recommendBinder is created in setupRecyclerView, so this call needs initViews to have
        // run first.
        recommendBinder.setCallFlags(isAuthorized, isSexEditable);
    }

    @Override
    public void setOnlineCount(String number) {
        // The count string is inserted into the online_count format resource as given.
        mTvPersonCount.setText(getString(R.string.online_count, number));
    }

    @Override
    public void setBackground(String url) {
        // A null or empty url is passed to ImageLoader unchanged.
        ImageLoader.getInstance().loadImage(getContext(), mIvBg, url);
    }

    @Override
    public void showEffect(String description) {

    }

    @Override
    public void onResult(ChatMatchContract.ChatMatchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMatching() {
        VoiceChatActivity.start(activity);
    }

    @Override
    public void setRecordsVisible(boolean visible) {
        mIvUnReadRecord.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVerified(boolean visible) {
        // Shows or hides the fee-setting entry.
        mTvCharge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
