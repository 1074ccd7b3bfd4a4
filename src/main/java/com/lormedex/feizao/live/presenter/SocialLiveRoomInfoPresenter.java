/*
 * Keeps a social live room's online-user row, online count, earned coins and elapsed-time display
 * in step with room info events and pushed socket messages. A SocialRoomInfoEvent sets roomInfo,
 * seeds onlineUsers from it, drops the moderator, copies the count and coins, and fetches
 * audiences when fewer than four users are known. MessageCenter messages, registered in onCreate,
 * then change the list and counters one step at a time, and onMessage ignores them all until
 * roomInfo is set. Logins and logouts also feed two PublishSubjects whose debounced streams,
 * subscribed from the constructor, stop the view's refresh state. A one-second interval timer
 * formats elapsed time for the view.
 */
package com.lormedex.feizao.live.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.library.util.TimeFormatter;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.contract.OnlineUserContract;
import com.lormedex.feizao.live.model.OnLoginBean;
import com.lormedex.feizao.live.model.OnLogoutBean;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.OnSocialRoomPlayedTime;
import com.lormedex.feizao.live.model.OnlineUserBean;
import com.lormedex.feizao.live.model.SocialLiveRoomInfoBean;
import com.lormedex.feizao.live.model.event.SocialRoomInfoEvent;
import com.lormedex.feizao.live.model.http.GetLiveAudiences;
import com.lormedex.feizao.live.model.http.LiveAudience;
import com.lormedex.feizao.model.ResultBean;
import com.sytadex.lib.network.ApiObserver;
import com.sytadex.lib.network.MiniApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.network.response.NetworkResponse;

public class SocialLiveRoomInfoPresenter extends BaseSocialLiveUserPresenter implements OnlineUserContract.OnlineUserView, MessageListener {

    /**
     * Size of the first display row: shorter lists are padded with empty placeholders or trigger
     * an audience fetch, and loadAudiences keeps at most five times this many, that is 20.
     */
    private static final int MAX_DISPLAY_COUNT = 4;

    /**
     * Registered in onCreate and unregistered in onDestroy; types that onMessage does not match,
     * such as "onSRStart" or "onSRScore", are received and ignored.
     */
    private static final String[] messageNames = {"onSocialResult", "onSRPlayedTim", "onLogin", "onLogout", "onSendGift", "onSRStart",
            "onSRScore", "onSROfflineClo"};
    /**
     * Callback target for every result; its Lifecycle also bounds the AutoDispose subscriptions,
     * which end at ON_DESTROY.
     */
    protected OnlineUserContract.OnlineUserPresenter view;
    /**
     * Null until the first room info event; onMessage returns early while it is null.
     */
    protected SocialLiveRoomInfoBean roomInfo;

    /* 房间在线人数 */
    private int onlineNum;

    /**
     * Decides whether played-time messages restart the timer and whether refreshNotice calls
     * refreshOnlineUsers or loadOnlineUsers.
     */
    private boolean isAnchor2;

    // 用户进入、离开房间的事件
    private PublishSubject<OnlineUserBean> loginSubject;
    /**
     * Both subjects are created by the constructor's call to getAudioScores, so handleLogin and
     * handleLogout push into them without null checks.
     */
    private PublishSubject<OnlineUserBean> logoutSubject;

    // 显示在线用户列表
    private ArrayList<OnlineUserBean> onlineUsers = new ArrayList<>();
    /**
     * Held so that each new showOnlineCount call disposes the previous interval and only one timer
     * ticks.
     */
    private Disposable timerDisposable;
    /**
     * Seeded from moderatorHost.earnCoinRoom on each room info event, raised by every gift's cost,
     * and returned as text by getCurrentRoomId.
     */
    private long earnedCoins;

    /**
     * Subscribes the debounced streams right away, so view.getLifecycle() must already be usable
     * at construction.
     */
    public SocialLiveRoomInfoPresenter(OnlineUserContract.OnlineUserPresenter view, String params, boolean isAnchor1, boolean isAnchor2) {
        super(view, params, isAnchor1);
        this.view = view;
        this.isAnchor2 = isAnchor2;
        socialRepository.isGprsToDialog = false;
        getAudioScores();
    }

    /**
     * 设置房间时间控件的计时
     *
     * @param event 房间信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SocialRoomInfoEvent event) {
        // This method and onRoomInfoEvent both receive SocialRoomInfoEvent, so one event both
        // reloads room state and, when isUser() matches isAnchor, restarts the timer from
        // playedTime.
        if (event.isUser() == isAnchor) {
            showOnlineCount(event.getInfo().playedTime);
        }
    }

    private Observable<OnlineUserBean> hideScoreBoard() {
        if (loginSubject == null) {
            loginSubject = PublishSubject.create();
        }
        // The first value pushed into the original subject only swaps in a fresh subject, which
        // flatMap then subscribes to, so values reach downstream from the second push on; share()
        // lets several subscribers use one upstream subscription.
        return loginSubject.flatMap(aLong -> {
            loginSubject = PublishSubject.create();
            return loginSubject;
        }).share();
    }

    private Observable<OnlineUserBean> resetScoreBoard() {
        if (logoutSubject == null) {
            logoutSubject = PublishSubject.create();
        }
        // Same swap as hideScoreBoard, applied to the logout subject.
        return logoutSubject.flatMap(aLong -> {
            logoutSubject = PublishSubject.create();
            return logoutSubject;
        }).share();
    }

    @Override
    public void release() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        MessageCenter.getInstance().register(messageNames, this);
    }

    private void getAudioScores() {
        // debounce folds a burst of logins into one emission after a quiet second, and observeOn
        // returns to the main thread because debounce emits on RxJava's computation scheduler.
        hideScoreBoard()
                .debounce(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new MiniApiObserver(false) {
                    @Override
                    public void onNext(Object value) {
                        handleRefresh((OnlineUserBean) value);
                    }

                    public void handleRefresh(OnlineUserBean onlineUserBean) {
                        // The user value is not used; any login burst just ends the view's refresh
                        // state.
                        view.stopOnlineRefresh();
                        view.setOnlineRefreshing(false);
                    }
                });

        resetScoreBoard()
                .debounce(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new MiniApiObserver(false) {
                    @Override
                    public void onNext(Object value) {
                        handleRefresh((OnlineUserBean) value);
                    }

                    public void handleRefresh(OnlineUserBean onlineUserBean) {
                        // Logouts end the refresh state in the same way as logins.
                        view.stopOnlineRefresh();
                        view.setOnlineRefreshing(false);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageCenter.getInstance().unregister(messageNames, this);
    }

    @Override
    public void clearOnlineUsers() {
        // Needs roomInfo to be set, since it reads roomNotice directly.
        view.kickOnlineUser(roomInfo.roomNotice);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomInfoEvent(SocialRoomInfoEvent event) {
        this.roomInfo = event.getInfo();
        // onlineUsers now refers to the same list object as roomInfo.onlineUserList, so later
        // adds, removes and clears change that list too.
        onlineUsers = roomInfo.onlineUserList;
        if (onlineUsers == null) {
            onlineUsers = new ArrayList<>();
        }

        // 在线用户不足4个时拉取观众列表
        if (onlineUsers.size() < MAX_DISPLAY_COUNT) {
            // The fetch replaces the whole list when it returns.
            loadAudiences(false);
        } else {
            view.setOnlineRefreshing(false);
        }
        // Runs after the list is seeded so the moderator is taken out before anything displays it.
        getScoreLevels();
        updateOnlineNum();
        updateEarnedCoins();

        // Recovery events keep the current notice and do not reload it.
        if (!event.isRecovery()) {
            refreshNotice();
        }
        onRoomInfoLoaded(roomInfo);
    }

    /**
     * 房间信息已填充，子类实现特殊一些的操作
     */
    protected void onRoomInfoLoaded(SocialLiveRoomInfoBean info) {
    }

    @Override
    public String getCurrentUserId() {
        // Returns the online count as text, e.g. 12 becomes "12".
        return onlineNum + "";
    }

    @Override
    public List<OnlineUserBean> getOnlineUsers(boolean isSubList) {
        // With isSubList, padding puts placeholders at the front of onlineUsers itself, e.g. [a,
        // b] becomes [empty, empty, a, b].
        if (isSubList) {
            if (onlineUsers == null || onlineUsers.size() < MAX_DISPLAY_COUNT) {
                fillEmptySlots();
            }
        }

        // Always returns a new list of at most four entries, e.g. seven users give a copy of the
        // first four.
        return onlineUsers.size() > MAX_DISPLAY_COUNT ? new ArrayList<>(onlineUsers.subList(0, MAX_DISPLAY_COUNT)) : new ArrayList<>(onlineUsers);
    }

    @Override
    public String getCurrentRoomId() {
        // Earned coins as decimal text.
        return earnedCoins + "";
    }

    @Override
    public void showOnlineUser(String notice) {
        // roomInfo.roomNotice changes only in onNext, after the server has accepted the new
        // notice.
        SocialRoomApi.getInstance().changeRoomInfo(liveId, notice)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object value) {
                        handleNotice((NetworkResponse) value);
                    }

                    public void handleNotice(NetworkResponse response) {
                        roomInfo.roomNotice = notice;
                    }
                });
    }

    private void getScoreLevels() {
        if (onlineUsers == null || roomInfo == null) {
            return;
        }
        // Removes only the first match and returns at once, which keeps the for-each from hitting
        // ConcurrentModificationException; roomInfo.moderatorHost must be non-null.
        for (OnlineUserBean user : onlineUsers) {
            if (user.uid != null && user.uid.equals(roomInfo.moderatorHost.id)) {
                onlineUsers.remove(user);
                return;
            }
        }
    }

    /**
     * 填充第一排空缺
     */
    private void fillEmptySlots() {
        if (onlineUsers == null) {
            onlineUsers = new ArrayList<>();
        }
        // Zero or negative when the list already holds four or more, so the loop adds nothing.
        int count = MAX_DISPLAY_COUNT - onlineUsers.size();

        for (int i = 0; i < count; i++) {
            OnlineUserBean fillUser = new OnlineUserBean();
            fillUser.isEmpty = true;
            onlineUsers.add(0, fillUser);
        }
    }

    private void addOnlineUser(OnlineUserBean info) {
        int count = 0;
        for (OnlineUserBean user : onlineUsers) {
            // Only the first six entries are compared: the uid check runs before count is tested,
            // and count first exceeds 4 at index 5.
            if (user.uid != null && user.uid.equals(info.uid)) {
                return;
            }
            if (count > MAX_DISPLAY_COUNT) {
                break;
            }
            count++;
        }

        // 假数据去掉一个
        for (OnlineUserBean user : onlineUsers) {
            // Dropping one placeholder keeps the row length the same once the new user is
            // inserted; breaking right after the remove avoids ConcurrentModificationException.
            if (user.isEmpty) {
                onlineUsers.remove(user);
                break;
            }
        }

        // 新用户插入到开头的空位之后
        int index = 0;
        // index counts leading placeholders, e.g. [empty, empty, a, b] loses one placeholder to
        // [empty, a, b], index is 1, and the result is [empty, new, a, b].
        for (int i = 0; i < onlineUsers.size(); i++) {
            if (onlineUsers.get(i).isEmpty) {
                index += 1;
            } else {
                break;
            }
        }
        onlineUsers.add(index, info);
        // Keeps the list at no more than 20 entries by dropping the last one.
        if (onlineUsers.size() > 20) {
            onlineUsers.remove(onlineUsers.size() - 1);
        } else if (onlineUsers.size() < MAX_DISPLAY_COUNT) {
            getOnlineUsers(false);
        }
    }

    private void removeOnlineUser(OnlineUserBean info) {
        for (OnlineUserBean user : onlineUsers) {
            if (info.uid != null && info.uid.equals(user.uid)) {
                onlineUsers.remove(user);
                break;
            }
        }

        // The condition reduces to onlineNum below four or the list below four, e.g. onlineNum 10
        // with 3 listed fetches, while onlineNum 10 with 5 listed does not.
        if ((onlineNum >= MAX_DISPLAY_COUNT && onlineUsers.size() < MAX_DISPLAY_COUNT) ||
                (onlineNum < MAX_DISPLAY_COUNT)) {
            // 在线人数不少于4人但列表不足4个，或在线人数少于4人时，拉取最新的
            com.orhanobut.logger.Logger.w("onRemoveUser时少于4个，去下载新的");
            loadAudiences(false);
        }
    }

    private void updateEarnedCoins() {
        // Replaces any total built up from gifts with the server's figure; roomInfo.moderatorHost
        // must be non-null.
        earnedCoins = Long.valueOf(roomInfo.moderatorHost.earnCoinRoom);
        view.startOnlineRefresh();
    }

    private void refreshNotice() {
        if (!isAnchor2) {
            view.loadOnlineUsers(roomInfo.roomNotice);
        } else {
            view.refreshOnlineUsers();
        }
    }

    private void updateOnlineNum() {
        onlineNum = roomInfo.onlineNum;
        view.stopOnlineRefresh();
    }


    @Override
    public void showOnlineCount(final long shouldWaitOffset) {
        // Disposing first keeps a single interval alive when played-time messages arrive in quick
        // succession.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // The interval emits 0 at once and then n after n seconds, so the shown text is
        // formatDuration(offset + n), e.g. offset 65 at the fifth tick gives formatDuration(70).
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Captured here so the next call can dispose it; AutoDispose also ends it
                        // at ON_DESTROY.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Object value) {
                        handleTick((Long) value);
                    }

                    public void handleTick(Long value) {
                        String timingText = TimeFormatter.formatDuration(shouldWaitOffset + value);
                        view.searchOnlineUsers(timingText);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    public void onMessage(Message2 message2) {
        if (message2 == null || message2.body == null || roomInfo == null) {
            return;
        }

        // A social result restarts the timer from zero, and only when isAnchor2 is set.
        if ("onSocialResult".equals(message2.type)) {
            if (isAnchor2) {
                showOnlineCount(0L);
            }
        } else if ("onSRPlayedTim".equals(message2.type)) {
            // The body must be a ResultBean whose data has the type named by the message, or the
            // cast throws.
            OnSocialRoomPlayedTime onSocialRoomPlayedTime = (OnSocialRoomPlayedTime) ((ResultBean) message2.body).data;
            if (isAnchor2) {
                showOnlineCount(onSocialRoomPlayedTime.playedTime);
            }
        } else if ("onLogin".equals(message2.type)) {
            handleLogin((OnLoginBean) ((ResultBean) message2.body).data);
        } else if ("onLogout".equals(message2.type)) {
            handleLogout((OnLogoutBean) ((ResultBean) message2.body).data);
        } else if ("onSendGift".equals(message2.type)) {
            OnSendGifBean data = (OnSendGifBean) ((ResultBean) message2.body).data;
            // Each gift adds its cost, e.g. 100 earned plus a gift costing 30 gives 130, and
            // startOnlineRefresh is then called on the view.
            earnedCoins += Long.valueOf(data.cost);
            view.startOnlineRefresh();
        }
    }

    private void handleLogout(OnLogoutBean data) {
        // 是否是主持人的信息
        if (data.uId == null || !data.uId.equals(roomInfo.moderatorHost.id)) {
            if ("s".equals(roomInfo.oln)) { // 服务器推送的人数有效，更新以服务器的为准
                onlineNum = data.onlineNumber;
            } else {
                // Without a valid server count, the local count is stepped down by one.
                --onlineNum;
            }

            // The bean carries the uid that removeOnlineUser matches on; removal happens before
            // the debounced logout stream is fed.
            OnlineUserBean user = new OnlineUserBean();
            user.headPic = data.headPic;
            user.nickname = data.nickName;
            user.uid = data.uId;

            com.orhanobut.logger.Logger.d((Object) ("当前在线人数：" + onlineNum));
            removeOnlineUser(user);

            logoutSubject.onNext(user);
        } else {
            // The moderator is never in the list, so only the count changes, followed by a fetch
            // if fewer than four are online.
            onlineNum = data.onlineNumber;
            view.stopOnlineRefresh();
            com.orhanobut.logger.Logger.w("主持人onLogout，当前list：" + onlineNum);
            if (onlineNum < MAX_DISPLAY_COUNT) {
                loadAudiences(false);
            }
        }
    }

    private void handleLogin(OnLoginBean data) {
        // Users entering with the low-key flag change neither the count nor the list.
        if (!Utils.getBooleanFlag(data.lowKeyEnter)) {
            // data.uId is dereferenced here, so a login message must carry a uid.
            if (roomInfo != null && roomInfo.moderatorHost != null && data.uId.equals(roomInfo.moderatorHost.id)) {
                onlineNum = data.onlineNumber;
                view.stopOnlineRefresh();
                com.orhanobut.logger.Logger.w("主持人onLogin，当前list：" + onlineUsers.size());
                if (onlineUsers.size() < MAX_DISPLAY_COUNT) {
                    loadAudiences(false);
                } else {
                    view.setOnlineRefreshing(false);
                }
            } else {
                if (roomInfo != null && "s".equals(roomInfo.oln)) {
                    onlineNum = data.onlineNumber;
                } else {
                    ++onlineNum;
                }

                OnlineUserBean user = new OnlineUserBean();
                user.headPic = data.headPic;
                user.nickname = data.nickName;
                user.uid = data.uId;

                // The user is added first, and the push to loginSubject then ends the refresh
                // state after the debounce.
                addOnlineUser(user);
                loginSubject.onNext(user);
            }
        }
    }

    /**
     * Every call shown passes false, so the view's refreshing flag ends up false once the fetch
     * succeeds.
     */
    private void loadAudiences(final boolean isRefreshing) {

        LiveRoomApi.getInstance().getOnlineAudiences(liveId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object value) {
                        handleAudiences((GetLiveAudiences) value);
                    }

                    public void handleAudiences(GetLiveAudiences getLiveAudiences) {
                        // A null or empty response keeps the current list as it is.
                        if (getLiveAudiences == null || getLiveAudiences.getLists() == null || getLiveAudiences.getLists().size() == 0)
                            return;
                        List<LiveAudience> audiences = getLiveAudiences.getLists();
                        int maxCount = MAX_DISPLAY_COUNT * 5;
                        // Takes at most 20 audiences, e.g. 35 give 20 and 8 give 8.
                        int count = maxCount > audiences.size() ? audiences.size() : maxCount;
                        // Clearing also drops placeholders and, through the shared reference,
                        // empties roomInfo.onlineUserList.
                        onlineUsers.clear();
                        for (int i = 0; i < count; i++) {
                            OnlineUserBean user = new OnlineUserBean();
                            LiveAudience audience = audiences.get(i);
                            user.uid = audience.getUid();
                            user.nickname = audience.getNickname();
                            user.headPic = audience.getHeadPic();
                            onlineUsers.add(user);
                        }

                        view.setOnlineRefreshing(isRefreshing);
                    }
                });
    }
}
