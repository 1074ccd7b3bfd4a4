/*
 * Runs the audio room's timed scoring round. It starts a round on the server, counts down once a
 * second on the main thread, loads the score list, and tells the view when to stop, finish or
 * reset scoring. A countdown starts in one of three ways: after showScore's request succeeds, from
 * room info whose progress is 2, or from an onSRStart message when no countdown is running. The
 * countdown observer, the message handler and resetScoreBoard share the flags countingDown,
 * inCountdown, warningShown and waitingForAnchor, and resetScoreBoard branches on them to decide
 * whether to refetch scores. Every subscription is disposed when the view reaches ON_DESTROY.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;
import android.util.Log;

import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.contract.AudioScoreContract;
import com.lormedex.feizao.live.model.AudioScore;
import com.lormedex.feizao.live.model.OnSRScoreBean;
import com.lormedex.feizao.live.model.OnSRStartBean;
import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean;
import com.lormedex.feizao.model.ResultBean;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.network.response.NetworkResponse;

public class SocialLiveAudioRoomInfoPresenter extends SocialLiveRoomInfoPresenter implements AudioScoreContract.AudioScoreView{

    /**
     * Set by the constructor. It picks the anchor-side branches in resetScoreBoard and
     * onRoomInfoLoaded, and it is the recording flag sent on onSRScore.
     */
    private boolean isAnchor3;

    /**
     * Latest score list. fillEmptySlots or an onSRScore message replaces the whole list, and
     * getAudioScores gives an empty list while it is null.
     */
    private List<AudioScore> audioScores;

    /**
     * Score level choices. Every room-info load overwrites this with the room's selectOption, so
     * the defaults in getScoreLevels apply only while it is null.
     */
    private List<Integer> scoreOptions;

    //是否处于评分倒计时阶段
    private boolean inCountdown = false;

    /**
     * Handle of the running interval, captured in onSubscribe. A new countdown, a score message or
     * updateEarnedCoins cancels the old timer by disposing this handle.
     */
    private Disposable countdownDisposable;

    /**
     * The same object that is passed to the base class, kept under its score-specific type so the
     * scoring calls need no casts.
     */
    private AudioScoreContract.AudioScorePresenter view2;

    public SocialLiveAudioRoomInfoPresenter(AudioScoreContract.AudioScorePresenter view, String liveId, boolean isMoniter,boolean isAnchor3,boolean isAnchor) {
        super(view, liveId, isMoniter,isAnchor);
        this.view2 = view;
        this.isAnchor3 = isAnchor3;
        // socialRepository comes from the base class and is switched to social mode once the base
        // constructor has run.
        socialRepository.isSocialMode = true;
    }

    //正在评分计时
    private boolean countingDown;

    //倒计时剩余10秒的停止评分是否已触发
    private boolean warningShown;

    //评分倒计时是否已结束
    private boolean waitingForAnchor;

    /**
     * 倒计时评分
     *
     * @param duration
     */
    private void startCountdown(int duration) {
        // A second start replaces a live countdown, so two timers never write the score time at
        // once.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countingDown = false;
        }
        inCountdown = true;
        // Re-arm the one-shot ten-second stop. With duration 30, the interval emits ticks 0 to 30,
        // which are mapped to 30 down to 0, so the last value is 0, the finish signal. With
        // duration 0, only 0 is emitted and the round finishes at once.
        warningShown = false;
        //刷新倒计时
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(duration + 1)
                .map(tick -> duration - tick)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view2.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        countdownDisposable = d;
                        countingDown = true;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        // Positive values are seconds left, and zero is the final tick.
                        if (aLong > 0) {
                            view2.setScoreTime(aLong);
                            //倒计时剩余10秒时停止评分，只触发一次
                            if (aLong <= 10 && !warningShown) {
                                view2.stopScoring();
                                warningShown = true;
                            }
                            // While time remains, the round is not yet waiting for the anchor.
                            waitingForAnchor = false;
                        } else {
                            // Both roles report the round finished and mark it as waiting for the
                            // anchor.
                            if (isAnchor3) {
                                view2.onScoreFinished();
                                waitingForAnchor = true;
                            } else {
                                view2.onScoreFinished();
                                waitingForAnchor = true;
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Ending clears only countingDown. inCountdown stays set until room info,
                        // updateEarnedCoins or another start changes it.
                        countingDown = false;
                    }

                    @Override
                    public void onComplete() {
                        countingDown = false;
                    }
                });
    }

    @Override
    public void resetScoreBoard() {
        // Anchor side: during a countdown or after one ends, scores are refetched, with recording
        // on only once the round is waiting for the anchor; otherwise the view loads scores
        // itself. Viewer side: recording is off, and scores are refetched only during a countdown.
        if (isAnchor3) {
            if (countingDown) {
                view2.setScoreRecording(false);
                fillEmptySlots();
            } else {
                if (waitingForAnchor) {
                    view2.setScoreRecording(true);
                    fillEmptySlots();
                } else {
                    view2.loadAudioScores();
                }
            }
        } else {
            view2.setScoreRecording(false);
            if (inCountdown) {
                view2.setScoreRecording(false);
                fillEmptySlots();
            }
        }
    }

    /**
     * Scores are stored before saveScores is called, so the view can read them through
     * getAudioScores at that point.
     */
    private void fillEmptySlots() {
        SocialRoomApi.getInstance().getAudioScores(liveId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<AudioScore>>() {
                    @Override
                    public void onNext(@NonNull List<AudioScore> audioScores) {
                        handleAudioScores(audioScores);
                    }

                    private void handleAudioScores(List<AudioScore> audioScores) {
                        SocialLiveAudioRoomInfoPresenter.this.audioScores = audioScores;
                        view2.saveScores();
                    }

                });
    }

    @Override
    public List<AudioScore> getAudioScores() {
        if (audioScores == null) {
            audioScores = new ArrayList<>();
        }
        return audioScores;
    }

    @Override
    public List<Integer> getScoreLevels() {
        if (scoreOptions == null) {
            scoreOptions = new ArrayList<>();
            scoreOptions.add(10);
            scoreOptions.add(15);
            scoreOptions.add(30);
        }
        return scoreOptions;
    }

    @Override
    public void hideScoreBoard() {
        // Marks the round as waiting, so a later anchor-side resetScoreBoard with no countdown
        // running refetches with recording on.
        waitingForAnchor = true;
        view2.loadAudioScores();
    }

    @Override
    public void showScore(int time) {
        // The local countdown starts only after the server accepts the round of time seconds, so a
        // failed request leaves no timer running.
        SocialRoomApi.getInstance().startRoomAudio(liveId, time)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(@NonNull NetworkResponse networkResponse) {
                        onSuccess(networkResponse);
                    }

                    public void onSuccess(NetworkResponse baseBean) {
                        startCountdown(time);
                    }
                });
    }

    @Override
    protected void onRoomInfoLoaded(SocialLiveRoomInfoBean currentRoom) {
        this.scoreOptions = currentRoom.selectOption;
        int status = currentRoom.roomLiveProgress;
        // Cancels any timer and puts the view back to scoring before the progress value picks the
        // state. 0 means scoring; 1 clears scores for the anchor and scores for others; 2 resumes
        // the countdown; 3 means finished; any other value keeps the reset state.
        updateEarnedCoins();
        switch (status) {
            case 0:
                inCountdown = false;
                view2.startScoring();
                break;
            case 1:
                inCountdown = false;
                if (isAnchor3) {
                    view2.clearScores();
                } else {
                    view2.startScoring();
                }
                break;
            case 2:
                inCountdown = true;
                // Example: socialDuration 60 with playedTime 45 resumes at 15. If playedTime
                // exceeds socialDuration, the max gives 0, which finishes at once.
                startCountdown(Math.max(0, currentRoom.socialDuration - currentRoom.playedTime));
                break;
            case 3:
                inCountdown = false;
                view2.onScoreFinished();
                break;
            default:
                break;
        }

    }

    /**
     * Disposes the timer, clears both countdown flags and returns the view to scoring. Room info
     * and the onSROfflineClo message both use it as their reset.
     */
    private void updateEarnedCoins() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        countingDown = false;
        inCountdown = false;
        view2.startScoring();
    }

    @Override
    public void onMessage(Message2 msg) {
        // The base class handles every message first, then this method adds the scoring types.
        super.onMessage(msg);
        if ("onSRStart".equals(msg.type)) {
            ResultBean<OnSRStartBean> result = (ResultBean<OnSRStartBean>) msg.body;
            OnSRStartBean bean = result.data;
            Log.e("mmmm","data:"+bean);
            // An onSRStart that arrives while a countdown is running, such as the one showScore
            // started, is ignored rather than restarting the timer.
            if (!countingDown) {
                startCountdown(bean.socialDuration);
            }
            return;
        }
        if ("onSRScore".equals(msg.type)) {
            ResultBean<OnSRScoreBean> result = (ResultBean<OnSRScoreBean>) msg.body;
            OnSRScoreBean bean = result.data;
            // The message carries the final scores. It replaces the list, sets recording to the
            // anchor flag, stops the timer and reports the round finished.
            waitingForAnchor = true;
            audioScores = bean.list;
            view2.setScoreRecording(isAnchor3);
            if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
                countdownDisposable = null;
            }
            countingDown = false;

            view2.onScoreFinished();
            return;
        }
        if ("onSROfflineClo".equals(msg.type)) {
            // Marks the round as waiting, then resets through updateEarnedCoins, which also puts
            // the view back to scoring.
            waitingForAnchor = true;
            updateEarnedCoins();
        }
    }

}
