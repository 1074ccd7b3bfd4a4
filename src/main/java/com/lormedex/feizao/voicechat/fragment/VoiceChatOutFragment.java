/*
 * Shows the outgoing side of a voice chat: a matching screen, a connecting screen, or message
 * text, chosen by a numeric state. The host passes the state, chat id and photo through
 * setChatInfo and the presenter through setPresenter, and initData draws that state once. After
 * that, updateStatus, showMessage and updateMatchingCount change the texts. Closing or pressing
 * back turns chat availability off through VoiceChatApi and stops the ping helper if matching was
 * under way. Once the fragment is first visible, it finishes the activity when the network
 * connection is lost.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.arch.lifecycle.Lifecycle;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.StringUtils;
import com.lormedex.feizao.receiver.ConnectionChangeReceiver;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.contract.VoiceChatContract;
import com.lormedex.feizao.voicechat.helper.MPingHelper;
import com.lormedex.feizao.voicechat.view.CircleRippleLayout;
import com.gj.basemodule.image.ImageLoader;
import com.gj.effect.EffectComposition;
import com.gj.effect.GJEffectView;
import com.sytadex.lib.network.MiniApiObserver;
import com.uber.autodispose.AutoDispose;

/**
 * 开始匹配、响铃
 *
 */
public class VoiceChatOutFragment extends BaseMvpFragment {

    @BindView(R.id.iv_user_header)
    ImageView mIvUserHeader;
    @BindView(R.id.tv_chat_msg1)
    TextView mTvChatMsg1;
    @BindView(R.id.tv_chat_msg2)
    TextView mTvChatMsg2;
    @BindView(R.id.btn_chat_close)
    Button mBtnChatClose;
    @BindView(R.id.gev_gift)
    GJEffectView mGevGift;
    @BindView(R.id.ripple_layout)
    CircleRippleLayout mRippleLayout;

    /**
     * 当前状态
     */
    private int mState;
    /**
     * Only setChatInfo writes these fields and mState. updateStatus does not store its state, so
     * the checks in updateMatchingCount and cancelMatch always see the state given to setChatInfo.
     */
    private String mChatId, mHeadPic;
    EffectComposition mEffectComposition;
    private VoiceChatApi mApi;
    private VoiceChatContract.Presenter mPresenter;
    private ConnectionChangeReceiver mConnectionReceiver;

    public static VoiceChatOutFragment newInstance() {
        VoiceChatOutFragment fragment = new VoiceChatOutFragment();
        return fragment;
    }

    public void setPresenter(VoiceChatContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voicechat_out;
    }

    @Override
    protected void initData() {
        mApi = new VoiceChatApi();
        // Draws the state passed to setChatInfo with an empty message. If setChatInfo was never
        // called, mState is 0, which matches no case, so the layout stays as inflated.
        updateStatus(mState, mChatId, "");
        onLazyReset();
    }

    private void onLazyReset() {
    }

    @Override
    protected void onFirstVisible() {
        // 检测网络状态，返回上页
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is created and registered only here. onDestroy unregisters it only if it
        // exists, so destroying a fragment that never became visible does not unregister anything.
        mConnectionReceiver = new ConnectionChangeReceiver();
        mConnectionReceiver.setOnNetworkChangeListener(new ConnectionChangeReceiver.OnNetworkChangeListener() {
            @Override
            public void onWifiConnected() {
            }

            // Losing all connectivity closes the screen; switching between Wi-Fi and mobile data
            // is ignored.
            @Override
            public void onNoConnection() {
                activity.finish();
            }

            @Override
            public void onMobileConnected() {
            }
        });
        getActivity().registerReceiver(mConnectionReceiver, mIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mConnectionReceiver != null) {
            getActivity().unregisterReceiver(mConnectionReceiver);
        }
    }

    public void setChatInfo(int chatState, String chatId, String headPic) {
        mState = chatState;
        mChatId = chatId;
        mHeadPic = headPic;
    }

    /**
     * For 21 (matching), the header gets a fixed drawable, the count shows 0, and pinging starts
     * unless random matching is on. For 22, the header is loaded from the chatId argument when it
     * is non-empty, and only the first line stays visible. For 23, msg goes into the first line
     * and the second line is made visible. Any other value changes nothing.
     */
    public void updateStatus(final int chatState, final String chatId, final String msg) {
        switch (chatState) {
            case 21:
                mIvUserHeader.setImageResource(R.drawable.red_ff0071);
                mTvChatMsg1.setText(getString(R.string.voice_chat_out_mapping));
                mTvChatMsg2.setText(getString(R.string.voice_chat_out_person, "0"));
                mTvChatMsg2.setVisibility(View.VISIBLE);
                // The ping helper runs only when random matching is off, and cancelMatch stops it
                // under the same condition.
                if (!UserInfoConfig.getInstance().voiceChatOpenRandomMatch) {
                    MPingHelper.getInstance().start();
                }

                break;
            case 22:
                if (!StringUtils.isEmpty(chatId)) {
                    ImageLoader.getInstance().loadImage(activity, mIvUserHeader, chatId);
                }
                mTvChatMsg1.setText(getString(R.string.voice_chat_out_connecting));
                mTvChatMsg1.setVisibility(View.VISIBLE);
                mTvChatMsg2.setVisibility(View.GONE);
                break;
            case 23:
                mTvChatMsg1.setText(msg);
                mTvChatMsg2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the ripple and releases the effect view. The null check skips this before binding
        // and after unbind.
        if (mGevGift != null) {
            mRippleLayout.stopRipple();
            mGevGift.release();
            mGevGift.removeAllViews();
            mGevGift.clearAnimation();
        }
    }

    /**
     * Uses state 23, so msg replaces the first line while the second line keeps whatever text it
     * last had.
     */
    public void showMessage(String msg) {
        updateStatus(23, mChatId, msg);
    }

    public void updateMatchingCount(String count) {
        // Ignored unless the state given to setChatInfo is 21. For example, a count of "5" fills
        // the person string with 5.
        if (mState == 21) {
            mTvChatMsg1.setText(getString(R.string.voice_chat_out_mapping));
            mTvChatMsg2.setText(getString(R.string.voice_chat_out_person, count));
        }
    }

    @OnClick(R.id.btn_chat_close)
    public void onViewClicked() {
        // The presenter hangs up using the stored photo, and then matching is cancelled if it was
        // in progress.
        mPresenter.hangUpChat(mHeadPic);
        cancelMatch();
    }

    @Override
    public boolean onBackPressed() {
        // Cancels matching before the base class decides whether the back press is handled.
        cancelMatch();
        return super.onBackPressed();
    }

    // --------------- private ---------------

    /**
     * 如果是匹配中，就取消匹配
     */
    private void cancelMatch() {
        if (mState == 21) {
            // The request is tied to this fragment's ON_DESTROY event, so it is disposed of if the
            // fragment is destroyed before the request completes.
            mApi.switchChatAvailability(false)
                    .as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new MiniApiObserver(false));
            if (!UserInfoConfig.getInstance().voiceChatOpenRandomMatch) {
                MPingHelper.getInstance().stop();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs the same teardown as onStop whenever the fragment is marked as not visible to the
        // user.
        if (!isVisibleToUser && mGevGift != null) {
            mRippleLayout.stopRipple();
            mGevGift.release();
            mGevGift.removeAllViews();
            mGevGift.clearAnimation();
        }
    }
}
