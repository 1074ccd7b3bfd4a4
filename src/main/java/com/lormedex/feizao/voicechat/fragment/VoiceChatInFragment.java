/*
 * Shows an incoming voice chat request and lets the user press hang-up or answer. The host
 * supplies the presenter and the match data through setPresenter and setChatMatch. If no match is
 * set when initData runs, the views are left as inflated. A match of type 3 shows the caller's
 * nickname and photo; any other type shows the random-match title with an anonymous icon.
 * Answering first asks for the microphone permission and only then hands the chat id, type and
 * photo to the presenter. A gift effect can be loaded from a local file that the presenter
 * resolves and played in the effect view; the effect view and ripple are torn down when the
 * fragment stops or is hidden.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.PermissionUtils;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.voicechat.contract.VoiceChatContract;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.view.CircleRippleLayout;
import com.gj.basemodule.image.ImageLoader;
import com.gj.effect.EffectComposition;
import com.gj.effect.EffectListener;
import com.gj.effect.EffectLoadTask;
import com.gj.effect.GJEffectView;
import com.yanzhenjie.permission.AndPermission;

public class VoiceChatInFragment extends BaseMvpFragment {

    private VoiceChatContract.Presenter mPresenter;

    @BindView(R.id.tv_chat_name)
    TextView mTvChatName;
    @BindView(R.id.tv_chat_coming)
    TextView mTvChatComing;
    /**
     * 主播、用户头像
     */
    @BindView(R.id.iv_user_header)
    ImageView mIvUserHeader;
    /**
     * 通话文案
     */
    @BindView(R.id.tv_chat_pay_msg)
    TextView mTvChatPayMsg;
    @BindView(R.id.btn_chat_hand_up)
    Button mBtnChatHandUp;
    @BindView(R.id.btn_chat_answer)
    Button mBtnChatAnswer;
    /**
     * 动画
     */
    @BindView(R.id.gev_gift)
    GJEffectView mGevGift;
    @BindView(R.id.ripple_layout)
    CircleRippleLayout mRippleLayout;

    /**
     * Null until setChatMatch is called. initData checks it, but showPayMessage and the button
     * handlers use it without a check.
     */
    private OnChatMatchBean mChatMatch;
    EffectComposition mEffectComposition;

    public static VoiceChatInFragment newInstance() {
        VoiceChatInFragment fragment = new VoiceChatInFragment();
        return fragment;
    }

    public void setPresenter(VoiceChatContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice_chat_in;
    }

    @Override
    protected void initData() {
        if (mChatMatch != null) {
            // For example, a match with type 3 shows its nickName, makes the coming text visible
            // and loads headPic into the header. Type 1, or any other value, shows the
            // random-match title, hides the coming text and uses the anonymous icon.
            if (mChatMatch.type == 3) {
                mTvChatName.setText(mChatMatch.nickName);
                mTvChatComing.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(activity, mIvUserHeader, mChatMatch.headPic);
            } else {
                mTvChatName.setText(activity.getString(R.string.voice_chat_in_new_random));
                mTvChatComing.setVisibility(View.GONE);
                mIvUserHeader.setImageResource(R.drawable.icon_call_anonymousicon_call_anonymous);
            }
        }
    }

    /**
     * For type 3 the given payMessage is ignored and a fixed string is shown instead; other types
     * show payMessage as is. Either way the text is made visible. setChatMatch must have been
     * called first.
     */
    public void showPayMessage(String payMessage) {
        if (mChatMatch.type == 3) {
            mTvChatPayMsg.setText(R.string.chat_refuse_reason);
        } else {
            mTvChatPayMsg.setText(payMessage);
        }
        mTvChatPayMsg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFirstVisible() {

    }

    private void refreshState() {
    }

    public void setChatMatch(OnChatMatchBean chatMatch) {
        this.mChatMatch = chatMatch;
    }

    @OnClick({R.id.btn_chat_hand_up, R.id.btn_chat_answer})
    public void onViewClicked(View view) {
        // The two buttons share one handler and are told apart by view id. Hang-up passes the chat
        // id to the presenter's acceptChat, while answer goes through the permission check first.
        switch (view.getId()) {
            case R.id.btn_chat_hand_up:
                mPresenter.acceptChat(mChatMatch.chatId);
                break;
            case R.id.btn_chat_answer:
                requestAudioPermission();
                break;
        }
    }

    // 请求RECORD_AUDIO权限
    private void requestAudioPermission() {
        // Even when the permission is granted, the microphone is probed again, and the answer goes
        // to the presenter only if the microphone is available. Otherwise, or if the permission is
        // denied, a dialog is shown. The rationale step calls execute() at once, so the request
        // goes ahead without showing an explanation.
        AndPermission.with(this).runtime()
                .permission("android.permission.RECORD_AUDIO")
                .onGranted(permissions -> {
                    if (PermissionUtils.isMicrophoneAvailable()) {
                        mPresenter.answerChat(mChatMatch.chatId, mChatMatch.type, mChatMatch.headPic);
                    } else {
                        showPermissionDenied();
                    }
                }).onDenied(permissions -> showPermissionDenied())
                .rationale((context, permissions, executor) -> executor.execute())
                .start();
    }

    /**
     * Shows a cancelable dialog with a fixed message and takes no further action.
     */
    private void showPermissionDenied() {
        new ConfirmDialog.Builder(activity)
                .setMessage(R.string.no_audio_permission_for_1v1)
                .setCancelable(true).build()
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    public void onStop() {
        super.onStop();
        // mGevGift is null before binding and after unbind, so this check skips the teardown then.
        // mRippleLayout is bound and cleared in the same binding, so it is used here without its
        // own check.
        if (mGevGift != null) {
            mRippleLayout.stopRipple();
            mGevGift.release();
            mGevGift.removeAllViews();
            mGevGift.clearAnimation();
        }
    }

    /**
     * Loading happens in an EffectLoadTask that reports back through onLoaded, so playback starts
     * some time after this method returns.
     */
    protected void showGiftEffect(String gifPath) {
        // The presenter turns the given gif path into a local file path, and that path is what the
        // load task reads.
        String localPath = mPresenter.getAssetFile(gifPath);
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        };
        EffectLoadTask task = new EffectLoadTask(activity, new EffectListener() {
            @Override
            public void onLoaded(EffectComposition effectComposition) {
                Log.e(tag, "showGifEffect...loading EffectComposition：" + effectComposition);
                // Checked again because the views may have been unbound while the effect was
                // loading. A null composition means nothing is shown or played.
                if (effectComposition != null && mGevGift != null) {
                    mEffectComposition = effectComposition;
                    mGevGift.setConfig(mEffectComposition);
                    mGevGift.setVisibility(View.VISIBLE);
                    mGevGift.start(listener);
                }
            }
        });
        task.execute(localPath);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs the same teardown as onStop whenever the fragment is marked as not visible to the
        // user.
        if (!isVisibleToUser && mGevGift != null) {
            //隐藏时清空效果以及动画
            mRippleLayout.stopRipple();
            mGevGift.release();
            mGevGift.removeAllViews();
            mGevGift.clearAnimation();
        }
    }
}
