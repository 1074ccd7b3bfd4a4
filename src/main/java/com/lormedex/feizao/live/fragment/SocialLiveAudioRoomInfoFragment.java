/*
 * Drives the audio room's scoring control and the dialogs around it. The presenter built in
 * createPresenter is kept in presenter4, and every tap wired in initListeners and every dialog
 * callback goes through it. The contract methods setScoreTime, clearScores, onScoreFinished,
 * startScoring and stopScoring each set the look of the control for one scoring phase. They share
 * timeBackground, timeText, timeStateLayout and timeIcon. The blink animation in timeAnimatorSet
 * writes the same alpha and scale properties, so each state method sets them back itself. The
 * go-back button reopens the room in lastRid2 and then finishes the current activity.
 */
package com.lormedex.feizao.live.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.TimeFormatter;
import com.lormedex.feizao.live.contract.AudioScoreContract;
import com.lormedex.feizao.live.contract.OnlineUserContract;
import com.lormedex.feizao.live.presenter.SocialLiveAudioRoomInfoPresenter;
import com.lormedex.feizao.social.activity.SocialLiveRankActivity;
import com.lormedex.feizao.social.dialog.SocialLiveDurationDialog;
import com.lormedex.feizao.social.dialog.SocialLiveScoreDialog;

import java.util.HashMap;

/**
 * 娱乐直播声音房间信息
 */
public class SocialLiveAudioRoomInfoFragment extends SocialLiveRoomInfoFragment implements AudioScoreContract
        .AudioScorePresenter {

    private ViewGroup timeStateLayout;
    private ImageView timeIcon;

    private TextView timeText;

    private View timeBackground;

    Button btnGoBack;

    /**
     * Holds the presenter built in createPresenter; the click handlers and dialog callbacks below
     * all reach the presenter through this one reference.
     */
    private AudioScoreContract.AudioScoreView presenter4;

    /**
     * 呼吸灯动画
     */
    private AnimatorSet timeAnimatorSet;
    private LinearLayout starLayout;
    private TextView noticeText;
    /**
     * 计分结束填写数据对话框
     */
    SocialLiveScoreDialog stopDialog;

    /**
     * Packs the arguments under fixed string literal keys, so the code that reads them must use
     * the same spelling, e.g. EXTRA_RID for rid and EXTRA_SOCIAL_TYPE for type.
     */
    public static SocialLiveAudioRoomInfoFragment newInstance(String rid, boolean showTimer, boolean host,
                                                               boolean showUserActions, String lastRid, int type) {
        SocialLiveAudioRoomInfoFragment fragment = new SocialLiveAudioRoomInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_RID", rid);
        bundle.putBoolean("extra_show_timer", showTimer);
        bundle.putBoolean("extra_host", host);
        bundle.putBoolean("EXTRA_USER", showUserActions);
        bundle.putString("EXTRA_LAST_RID", lastRid);
        bundle.putInt("EXTRA_SOCIAL_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected OnlineUserContract.OnlineUserView createPresenter(String rid, boolean showStatus, boolean showUserActions) {
        // Assigns presenter4 and returns the same object, so the caller and this class share one
        // presenter instance; isHost is taken from the fragment rather than from the parameters.
        return presenter4 = new SocialLiveAudioRoomInfoPresenter(this, rid, showStatus, isHost, showUserActions);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_audio_live_room_info;
    }

    @Override
    protected void initHeaderViews() {
        starLayout = (LinearLayout) rootView.findViewById(R.id.ll_star);
        timeBackground = rootView.findViewById(R.id.v_time_background);
        timeStateLayout = (ViewGroup) rootView.findViewById(R.id.rl_time_state);
        timeIcon = (ImageView) rootView.findViewById(R.id.iv_time_icon);
        timeText = (TextView) rootView.findViewById(R.id.tv_time_state);
        noticeText = (TextView) rootView.findViewById(R.id.tv_notice);
        btnGoBack = (Button) rootView.findViewById(R.id.btn_go_back);
        // Only the host starts with the control reset to the start label; for everyone else the
        // layout's initial state stands.
        if (isHost) {
            clearScores();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Taps for which isFastDoubleClick returns true are ignored, so a quick repeat does not
        // call the presenter twice.
        timeBackground.setOnClickListener(view -> {
            if (!Utils.isFastDoubleClick()) {
                presenter4.resetScoreBoard();
            }
        });
        starLayout.setOnClickListener((View v) -> {
            if (!Utils.isFastDoubleClick()) {
                openRankList();
            }
        });
        noticeText.setOnClickListener(view -> {
            if (!Utils.isFastDoubleClick()) {
                presenter4.clearOnlineUsers();
            }
        });
        btnGoBack.setOnClickListener(v -> {
            // Picks how to reopen lastRid2: a social room of type 0 opens by rid alone, a social
            // room of any other type is launched with that type, and any other rid goes to the
            // ordinary live room through a params map that holds only rid.
            if (Utils.isSocialLive(lastRid2)) {
                if (socialType2 == 0) {
                    NavigationUtils.openSocialLiveRoom(activity, lastRid2);
                } else {
                    NavigationUtils.launchSocialLive(activity, lastRid2, null, socialType2);
                }
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("rid", lastRid2);
                NavigationUtils.goToLiveRoom(activity, params);
            }
            // The current activity is finished after the navigation call, so the room being left
            // is closed once the target room has been opened.
            getActivity().finish();
        });
    }

    /**
     * 打开排行榜
     */
    private void openRankList() {
        SocialLiveRankActivity.start(activity, rid);
    }

    /**
     * 选择计分时长
     */
    @Override
    public void loadAudioScores() {
        // Offers the presenter's score levels and preselects the last duration stored in
        // UserInfoConfig; Integer.valueOf throws NumberFormatException if that stored value is not
        // a decimal integer.
        SocialLiveDurationDialog socialLiveDurationDialog = new SocialLiveDurationDialog(activity, presenter4.getScoreLevels());
        socialLiveDurationDialog.setLastInputValue(Integer.valueOf(UserInfoConfig.getInstance()
                .selectAudioDuring));
        socialLiveDurationDialog.show();
        socialLiveDurationDialog.setTimeBlock(integer -> {
            // The chosen value is multiplied by 60 before it reaches showScore, e.g. a pick of 5
            // is passed as 300; the dialog closes only after that call. The callback type needs a
            // return value, hence the null.
            presenter4.showScore(integer * 60);
            socialLiveDurationDialog.dismiss();
            return null;
        });
    }


    @Override
    public void setScoreTime(long time) {
        // Shows the running time with the icon and puts alpha and scale back to 1, because a
        // cancelled blink can leave timeText and timeBackground at in-between values.
        setTimeIconVisible(true);
        timeText.setText(TimeFormatter.formatDuration(time));
        timeText.setAlpha(1);
        timeText.setScaleX(1);
        timeText.setScaleY(1);
        timeBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_social_live_time_selector));
        timeBackground.setAlpha(1);
        timeStateLayout.setAlpha(1f);
    }

    @Override
    public void clearScores() {
        setTimeIconVisible(false);
        timeText.setText(R.string.start_social_live);
        timeText.setAlpha(1);
        timeText.setScaleX(1);
        timeText.setScaleY(1);
        timeBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_social_live_time_selector));
        timeBackground.setAlpha(1);
        timeStateLayout.setAlpha(1f);
        // The animator is cancelled and dropped, so the next stopScoring builds a new one from the
        // start values.
        if (timeAnimatorSet != null) {
            timeAnimatorSet.cancel();
            timeAnimatorSet = null;
        }
    }

    @Override
    public void onScoreFinished() {
        setTimeIconVisible(false);
        timeText.setText(R.string.social_live_result);
        timeText.setAlpha(1);
        timeText.setScaleX(1);
        timeText.setScaleY(1);
        // The result state swaps in the result background, while the start and time states share
        // the time selector.
        timeBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_social_live_result_selector));
        timeBackground.setAlpha(1);
        timeStateLayout.setAlpha(1f);
        if (timeAnimatorSet != null) {
            timeAnimatorSet.cancel();
            timeAnimatorSet = null;
        }
    }

    @Override
    public void startScoring() {
        // All three layers go fully transparent while scoring runs, which hides the control
        // without changing its visibility flag or size.
        setTimeIconVisible(false);
        timeBackground.setAlpha(0);
        timeText.setAlpha(0);
        timeStateLayout.setAlpha(0);
        if (timeAnimatorSet != null) {
            timeAnimatorSet.cancel();
            timeAnimatorSet = null;
        }
    }

    @Override
    public void stopScoring() {
        // Only makes the control blink; the label keeps whatever text the previous state left in
        // timeText.
        startBlinkAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The blink repeats without end, so it stops with the screen.
        if (timeAnimatorSet != null) {
            timeAnimatorSet.cancel();
        }
    }

    /**
     * 请求填写计分对话框
     */
    @Override
    public void setScoreRecording(boolean showNextBtn) {
        // The dialog is created once and reused. The showNextBtn given to its constructor applies
        // only on that first call, so setNextBtnShow below carries the value on later calls. The
        // dialog's close callback hides the scoreboard through the presenter.
        if (stopDialog == null) {
            stopDialog = new SocialLiveScoreDialog(activity, showNextBtn, () -> {
                presenter4.hideScoreBoard();
                return null;
            });
        }
        if (!stopDialog.isShowing()) {
            stopDialog.show();
        }
        stopDialog.setNextBtnShow(showNextBtn);
        // Scores are reloaded from the presenter on every call, whether the dialog was just shown
        // or was already open.
        stopDialog.setDatas(presenter4.getAudioScores());
    }

    @Override
    public void saveScores() {
        // Refreshes only an open dialog; when none exists or it is hidden nothing happens, and the
        // next setScoreRecording loads fresh data anyway.
        if (stopDialog != null && stopDialog.isShowing()) {
            stopDialog.setDatas(presenter4.getAudioScores());
        }
    }

    private void startBlinkAnimation() {
        // Built once and kept in timeAnimatorSet; later calls restart the same set until
        // clearScores, onScoreFinished or startScoring drop it.
        if (timeAnimatorSet == null) {
            // The background fades from 1 to 0 while the text fades from 0 to 1 over the same 1000
            // ms, so the two swap visibility each cycle.
            ObjectAnimator timeBgAnimator = ObjectAnimator.ofFloat(timeBackground, View.ALPHA, 1f, 0f);
            timeBgAnimator.setInterpolator(new LinearInterpolator());
            timeBgAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            timeBgAnimator.setDuration(1000);

            ObjectAnimator timeTextAlphaAnimator = ObjectAnimator.ofFloat(timeText, View.ALPHA, 0f, 1f);
            timeTextAlphaAnimator.setInterpolator(new LinearInterpolator());
            timeTextAlphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            timeTextAlphaAnimator.setDuration(1000);

            // Each second the text also shrinks from 1.5 times to normal size, eased at both ends,
            // on top of its fade.
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.5f, 1f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.5f, 1f);
            ObjectAnimator timeTextScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(timeText, scaleXHolder,
                    scaleYHolder);
            timeTextScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            timeTextScaleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            timeTextScaleAnimator.setDuration(1000);

            timeAnimatorSet = new AnimatorSet();
            // playTogether starts all three at once, and with equal durations and infinite repeats
            // they stay in step.
            timeAnimatorSet.playTogether(timeBgAnimator, timeTextAlphaAnimator, timeTextScaleAnimator);
        }
        timeAnimatorSet.start();
    }

    private void setTimeIconVisible(boolean visible) {
        if (visible) {
            timeIcon.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden icon takes no space in the layout.
            timeIcon.setVisibility(View.GONE);
        }
    }
}
