/*
 * Turns each live-room push message, a JSON string, into a typed event for listeners. onError is
 * the only entry point. It logs the text and reads it once into a generic Result to get errno and
 * cmd. It then takes one of three paths by errno. The code "-100" clears the local login flag. Any
 * other code other than "0" is forwarded as a failure. "0" picks a bean class by cmd, parses the
 * same text again into that class with the inherited parseResult or parseResultList, and hands the
 * bean and the raw text to the inherited post. The class holds no fields, so each call depends
 * only on its msg argument.
 */
package com.lormedex.push;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.danmu.DanmuBase.ActBulletBarrageBean;
import com.lormedex.feizao.live.model.LiveBoxBean;
import com.lormedex.feizao.live.model.OnAccountChange;
import com.lormedex.feizao.live.model.OnActivityPairInfo;
import com.lormedex.feizao.live.model.OnBanBean;
import com.lormedex.feizao.live.model.OnBatchLoginBean;
import com.lormedex.feizao.live.model.OnBatchLogoutBean;
import com.lormedex.feizao.live.model.OnBeFansBean;
import com.lormedex.feizao.live.model.OnBroadcastMessageBean;
import com.lormedex.feizao.live.model.OnHotRankBean;
import com.lormedex.feizao.live.model.OnInitRoomBean;
import com.lormedex.feizao.live.model.OnInvitePK;
import com.lormedex.feizao.live.model.OnLoginBean;
import com.lormedex.feizao.live.model.OnLogoutBean;
import com.lormedex.feizao.live.model.OnMessageCardActiveBean;
import com.lormedex.feizao.live.model.OnModeratorLevelIncreaseBean;
import com.lormedex.feizao.live.model.OnNewBulletBarrageBean;
import com.lormedex.feizao.live.model.OnNewPackageGift;
import com.lormedex.feizao.live.model.OnNewRewardsBean;
import com.lormedex.feizao.live.model.OnPKClose;
import com.lormedex.feizao.live.model.OnPKEnd;
import com.lormedex.feizao.live.model.OnPKFail;
import com.lormedex.feizao.live.model.OnPKGift;
import com.lormedex.feizao.live.model.OnPKPublish;
import com.lormedex.feizao.live.model.OnPKPunish;
import com.lormedex.feizao.live.model.OnPKResult;
import com.lormedex.feizao.live.model.OnPKStart;
import com.lormedex.feizao.live.model.OnPlayAnimationBean;
import com.lormedex.feizao.live.model.OnRefreshOnlineNumBean;
import com.lormedex.feizao.live.model.OnRefusePK;
import com.lormedex.feizao.live.model.OnSRInvAgreeFailBean;
import com.lormedex.feizao.live.model.OnSRInvAgreeSuccessBean;
import com.lormedex.feizao.live.model.OnSRInvBean;
import com.lormedex.feizao.live.model.OnSRInvRefuseBean;
import com.lormedex.feizao.live.model.OnSRLockPosBean;
import com.lormedex.feizao.live.model.OnSRScoreBean;
import com.lormedex.feizao.live.model.OnSRStartBean;
import com.lormedex.feizao.live.model.OnSRUnLockPosBean;
import com.lormedex.feizao.live.model.OnSendFirstFlowerBean;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.OnSendMsgBean;
import com.lormedex.feizao.live.model.OnSendSocialGiftBean;
import com.lormedex.feizao.live.model.OnSetAdminBean;
import com.lormedex.feizao.live.model.OnSocialResult;
import com.lormedex.feizao.live.model.OnSocialRoomCloseVoice;
import com.lormedex.feizao.live.model.OnSocialRoomConnectHandling;
import com.lormedex.feizao.live.model.OnSocialRoomConnectQueue;
import com.lormedex.feizao.live.model.OnSocialRoomLeave;
import com.lormedex.feizao.live.model.OnSocialRoomMixFail;
import com.lormedex.feizao.live.model.OnSocialRoomOfflineClose;
import com.lormedex.feizao.live.model.OnSocialRoomOpenVoice;
import com.lormedex.feizao.live.model.OnSocialRoomPlayedTime;
import com.lormedex.feizao.live.model.OnSysMessageBean;
import com.lormedex.feizao.live.model.OnSystemMessageBean;
import com.lormedex.feizao.live.model.OnTiBean;
import com.lormedex.feizao.live.model.OnTiModeratorBean;
import com.lormedex.feizao.live.model.OnTicketProgress;
import com.lormedex.feizao.live.model.OnTicketStatus;
import com.lormedex.feizao.live.model.OnUnBanBean;
import com.lormedex.feizao.live.model.OnUnSetAdminBean;
import com.lormedex.feizao.live.model.OnUserAttentionBean;
import com.lormedex.feizao.live.model.OnUserLevelIncreasBean;
import com.lormedex.feizao.live.model.OnUserShareBean;
import com.lormedex.feizao.live.model.SetCtrlAdminBean;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.UnSetCtrlAdminBean;
import com.lormedex.feizao.live.model.UserLevelUpBean;
import com.lormedex.feizao.model.Result;
import com.lormedex.network.ResultSender;

import tv.zenlemex.core.util.GsonHelper;

/**
 * 直播间推送回调事件处理
 *
 */
public class LiveRoomPushHandler extends ResultSender {

    /**
     * Every push message passes through here, successes included, not only errors. The routing
     * depends only on the errno and cmd strings of the parsed Result, so msg is expected to be a
     * JSON object that carries them. Both comparisons put the literal first, so a missing errno or
     * cmd gives false instead of failing. Each branch either posts exactly once, or, for a forced
     * offline or an unmatched successful cmd, posts nothing.
     */
    @Override
    public void onError(String msg) {
        // The raw text is logged at verbose level before any parsing, so messages that match no
        // branch are still recorded.
        Logger.v(msg);
        // 判断是否为强制下线
        Result result = GsonHelper.getInstance().fromJson(msg, Result.class);
        // A forced offline only updates AppLocalConfig and posts nothing. Listeners therefore
        // never receive a "-100" message through post or postError. They must learn of it from the
        // login status.
        if ("-100".equals(result.errno)) {
            AppLocalConfig.getInstance().updateLoginStatus(false);
        } else {
            // A missing errno also lands in this failure branch, because "0".equals(null) is
            // false. For example, errno "1" with cmd "onSendMsg" goes to postError, never to
            // OnSendMsgBean.
            if (!"0".equals(result.errno)) {
                // onConnectStatus is the one cmd delivered through post even with a
                // failing errno, so its listeners see failed states as ordinary results. Every
                // other failing cmd takes postError.
                if ("onConnectStatus".equals(result.cmd)) {
                    post(result, msg);
                } else {
                    // Failures carry only the generic Result, because typed parsing is attempted
                    // only when errno is "0".
                    postError(result, msg);
                }
            } else {
                // The chain takes the first cmd that matches exactly, case included. A successful
                // message whose cmd is unknown or missing falls off the end and is dropped without
                // any post. A new push command therefore needs its own branch here before any
                // listener can see it.
                if ("onInitRoom".equals(result.cmd)) {
                    // Each typed branch follows the same pattern. The generic Result above is used
                    // only for routing, and parseResult reads the full raw JSON again into the
                    // command's own bean class. Both the bean and the original msg go to post.
                    post(parseResult(OnInitRoomBean.class, msg), msg);
                } else if ("onSendMsg".equals(result.cmd)) {
                    post(parseResult(OnSendMsgBean.class, msg), msg);
                } else if ("onSendGift".equals(result.cmd)) {
                    // onSendGift is parsed into OnSendSocialGiftBean, so listeners for this
                    // command receive that type.
                    post(parseResult(OnSendSocialGiftBean.class, msg), msg);
                } else if ("onSendFlower".equals(result.cmd)) {
                    // onSendFlower has no bean of its own. It posts the generic Result, so
                    // listeners get only the fields that Result declares, plus the raw msg for
                    // anything else.
                    post(result, msg);
                } else if ("onUserAttention".equals(result.cmd)) {
                    post(parseResult(OnUserAttentionBean.class, msg), msg);
                } else if ("onUserShare".equals(result.cmd)) {
                    post(parseResult(OnUserShareBean.class, msg), msg);
                } else if ("onLogin".equals(result.cmd)) {
                    post(parseResult(OnLoginBean.class, msg), msg);
                } else if ("onLogout".equals(result.cmd)) {
                    post(parseResult(OnLogoutBean.class, msg), msg);
                } else if ("onVideoPublish".equals(result.cmd)) {
                    // The two video commands both post the generic Result, so a listener tells
                    // publish from unpublish by the Result's cmd.
                    post(result, msg);
                } else if ("onVideoUnpublish".equals(result.cmd)) {
                    post(result, msg);
                } else if ("onBan".equals(result.cmd)) {
                    post(parseResult(OnBanBean.class, msg), msg);
                } else if ("onUnBan".equals(result.cmd)) {
                    post(parseResult(OnUnBanBean.class, msg), msg);
                } else if ("onSetAdmin".equals(result.cmd)) {
                    post(parseResult(OnSetAdminBean.class, msg), msg);
                } else if ("onUnsetAdmin".equals(result.cmd)) {
                    post(parseResult(OnUnSetAdminBean.class, msg), msg);
                } else if ("onTi".equals(result.cmd)) {
                    post(parseResult(OnTiBean.class, msg), msg);
                } else if ("onTiModerator".equals(result.cmd)) {
                    post(parseResult(OnTiModeratorBean.class, msg), msg);
                } else if ("onBatchLogin".equals(result.cmd)) {
                    post(parseResult(OnBatchLoginBean.class, msg), msg);
                } else if ("onBatchLogout".equals(result.cmd)) {
                    post(parseResult(OnBatchLogoutBean.class, msg), msg);
                } else if ("onNewBulletBarrage".equals(result.cmd)) { // 弹幕消息
                    post(parseResult(OnNewBulletBarrageBean.class, msg), msg);
                } else if ("onNewRewards".equals(result.cmd)) { // 打赏消息
                    post(parseResult(OnNewRewardsBean.class, msg), msg);
                } else if ("onRefreshOnlineNum".equals(result.cmd)) { // 在线人数变更
                    post(parseResult(OnRefreshOnlineNumBean.class, msg), msg);
                } else if ("onModeratorLevelIncrease".equals(result.cmd)) { // 主播升级
                    post(parseResult(OnModeratorLevelIncreaseBean.class, msg), msg);
                } else if ("onUserLevelIncrease".equals(result.cmd)) { // 用户等级提升
                    // onUserLevelIncrease and onUserLevelUp are different cmd strings with
                    // different bean classes. Each listener must register for the type that
                    // matches its command.
                    post(parseResult(OnUserLevelIncreasBean.class, msg), msg);
                } else if ("onUserLevelUp".equals(result.cmd)) { // 用户升级
                    post(parseResult(UserLevelUpBean.class, msg), msg);
                } else if ("onSystemMsg".equals(result.cmd)) { // 系统消息
                    // onSystemMsg here and onSysMessage further down are separate commands, parsed
                    // into OnSystemMessageBean and OnSysMessageBean respectively.
                    post(parseResult(OnSystemMessageBean.class, msg), msg);
                } else if ("onNewHotRank".equals(result.cmd)) { // 新的直播室热度值
                    post(parseResult(OnHotRankBean.class, msg), msg);
                } else if ("onMessageCardActive".equals(result.cmd)) { // 消息卡生效推送
                    post(parseResult(OnMessageCardActiveBean.class, msg), msg);
                } else if ("onBeFans".equals(result.cmd)) { // 成为粉丝
                    post(parseResult(OnBeFansBean.class, msg), msg);
                } else if ("onSysMessage".equals(result.cmd)) { // 系统广播
                    post(parseResult(OnSysMessageBean.class, msg), msg);
                } else if ("onNewBox".equals(result.cmd)) { // 宝箱数据推送
                    // Both box commands use parseResultList and the same LiveBoxBean, so the bean
                    // type alone does not tell a new box from an expired one. The raw msg passed
                    // with it still carries the cmd.
                    post(parseResultList(LiveBoxBean.class, msg), msg);
                } else if ("onBoxExpire".equals(result.cmd)) { // 宝箱过期推送
                    post(parseResultList(LiveBoxBean.class, msg), msg);
                } else if ("onBroadCast".equals(result.cmd)) { // 广播消息
                    post(parseResult(OnBroadcastMessageBean.class, msg), msg);
                } else if ("onInvitePk".equals(result.cmd)) { // 邀请PK
                    // The match is exact, so the mixed casing must stay as written. This command
                    // is spelled "onInvitePk", and the punish command below is "onPkPunish", while
                    // the other PK commands use "PK".
                    post(parseResult(OnInvitePK.class, msg), msg);
                } else if ("onRefusePK".equals(result.cmd)) { // 拒绝PK
                    post(parseResult(OnRefusePK.class, msg), msg);
                } else if ("onPKStart".equals(result.cmd)) { // PK开始
                    post(parseResult(OnPKStart.class, msg), msg);
                } else if ("onPKResult".equals(result.cmd)) { // pk比分信息
                    post(parseResult(OnPKResult.class, msg), msg);
                } else if ("onPKEnd".equals(result.cmd)) { // pk结束信息
                    post(parseResult(OnPKEnd.class, msg), msg);
                } else if ("onPKGift".equals(result.cmd)) { // pk礼物信息
                    post(parseResult(OnPKGift.class, msg), msg);
                } else if ("onPKFail".equals(result.cmd)) { // PK失败
                    post(parseResult(OnPKFail.class, msg), msg);
                } else if ("onPKClose".equals(result.cmd)) { // PK关闭
                    post(parseResult(OnPKClose.class, msg), msg);
                } else if ("onPKPublish".equals(result.cmd)) {// PK推流信息
                    post(parseResult(OnPKPublish.class, msg), msg);
                } else if ("onPkPunish".equals(result.cmd)) {// PK惩罚
                    post(parseResult(OnPKPunish.class, msg), msg);
                } else if ("onPlayAnimation".equals(result.cmd)) { // 播放动画
                    post(parseResult(OnPlayAnimationBean.class, msg), msg);
                } else if ("onAccountChange".equals(result.cmd)) { // 账号变更
                    post(parseResult(OnAccountChange.class, msg), msg);
                } else if ("onChangeRoomIconPairsInfo".equals(result.cmd)) { //更新房间图标信息
                    // onChangeRoomIconPairsInfo is parsed into OnSendGifBean, so that is the type
                    // its listeners receive.
                    post(parseResult(OnSendGifBean.class, msg), msg);
                } else if ("onTicProgress".equals(result.cmd)) { //门票进度
                    post(parseResult(OnTicketProgress.class, msg), msg);
                } else if ("onTicStatus".equals(result.cmd)) { //门票状态
                    post(parseResult(OnTicketStatus.class, msg), msg);
                } else if ("onCIconInfo".equals(result.cmd)) { //活动图标信息
                    post(parseResult(OnActivityPairInfo.class, msg), msg);

                } else if ("onSRConQueue".equals(result.cmd)) { //排麦队列
                    post(parseResult(OnSocialRoomConnectQueue.class, msg), msg);

                } else if ("onSRMixSuccess".equals(result.cmd)) { //连麦成功
                    // A successful connection is delivered as SocialLiveAnchorCameraInfoBean, not
                    // as an On-prefixed bean like its neighbours.
                    post(parseResult(SocialLiveAnchorCameraInfoBean.class, msg), msg);

                } else if ("onSRMixFail".equals(result.cmd)) { //连麦失败
                    post(parseResult(OnSocialRoomMixFail.class, msg), msg);

                } else if ("onSRCloVoice".equals(result.cmd)) { //关闭声音
                    // The two voice commands go through parseResultList, as the box commands do.
                    // The other social-room commands here use parseResult.
                    post(parseResultList(OnSocialRoomCloseVoice.class, msg), msg);

                } else if ("onSROpenVoice".equals(result.cmd)) { //打开声音
                    post(parseResultList(OnSocialRoomOpenVoice.class, msg), msg);

                } else if ("onSRConHandling".equals(result.cmd)) { //连麦处理中
                    post(parseResult(OnSocialRoomConnectHandling.class, msg), msg);

                } else if ("onSocialResult".equals(result.cmd)) { //连麦结果
                    post(parseResult(OnSocialResult.class, msg), msg);

                } else if ("onSROfflineClo".equals(result.cmd)) { //离线关闭
                    post(parseResult(OnSocialRoomOfflineClose.class, msg), msg);

                } else if ("onSRPlayedTim".equals(result.cmd)) { //播放时长
                    post(parseResult(OnSocialRoomPlayedTime.class, msg), msg);

                } else if ("onSRULeave".equals(result.cmd)) { //用户离开
                    post(parseResult(OnSocialRoomLeave.class, msg), msg);

                } else if ("onFirstSendFlower".equals(result.cmd)) { //首次送花
                    post(parseResult(OnSendFirstFlowerBean.class, msg), msg);

                } else if ("onNewPkgGift".equals(result.cmd)) { //包裹新增礼物
                    post(parseResult(OnNewPackageGift.class, msg), msg);
                } else if ("onSRStart".equals(result.cmd)) { // 连麦开始
                    post(parseResult(OnSRStartBean.class, msg), msg);
                } else if ("onSRLockPos".equals(result.cmd)) { // 锁定位置
                    post(parseResult(OnSRLockPosBean.class, msg), msg);
                } else if ("onSRUnlockPos".equals(result.cmd)) { // 解锁位置
                    post(parseResult(OnSRUnLockPosBean.class, msg), msg);
                } else if ("onSRInv".equals(result.cmd)) { // 主播邀请
                    post(parseResult(OnSRInvBean.class, msg), msg);
                } else if ("onSRInvRefuse".equals(result.cmd)) { // 主播邀请拒绝
                    post(parseResult(OnSRInvRefuseBean.class, msg), msg);
                } else if ("onSRInvAgreeFail".equals(result.cmd)) { // 邀请同意失败
                    post(parseResult(OnSRInvAgreeFailBean.class, msg), msg);
                } else if ("onSRScore".equals(result.cmd)) { // 分数
                    post(parseResult(OnSRScoreBean.class, msg), msg);
                } else if("unsetCtrlAdmin".equals(result.cmd)){//小控卸任
                    // setCtrlAdmin and unsetCtrlAdmin are the only commands here without the "on"
                    // prefix. They are matched exactly as written.
                    post(parseResult(UnSetCtrlAdminBean.class, msg), msg);
                }else if("setCtrlAdmin".equals(result.cmd)){//小控任命
                    post(parseResult(SetCtrlAdminBean.class, msg), msg);
                }
                else if("onActBulletBarrage".equals(result.cmd)){
                 // The bean here is the ActBulletBarrageBean of the DanmuBase package.
                 post(parseResult(ActBulletBarrageBean.class, msg), msg);
             } else if ("onSendBarrage".equals(result.cmd)) {
                    // onSendBarrage posts the generic Result, unlike onNewBulletBarrage and
                    // onActBulletBarrage, which each get a typed bean.
                    post(result, msg);
                } else if ("onSRInvAgreeSuss".equals(result.cmd)) {
                    // onSRInvAgreeSuss is matched last, apart from onSRInvAgreeFail. Every cmd
                    // string in the chain is distinct, so the order of the branches does not
                    // change which one is taken.
                    post(parseResult(OnSRInvAgreeSuccessBean.class, msg), msg);
                }
            }
        }
    }

}
