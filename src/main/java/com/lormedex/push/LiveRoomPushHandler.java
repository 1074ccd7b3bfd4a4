package com.lormedex.push;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.danmu.DanmuBase;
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
import com.lormedex.network.PushMessageHandler;

import tv.zenlemex.core.util.GsonHelper;

/**
 * 直播间推送回调事件处理
 *
 */
public class LiveRoomPushHandler extends PushMessageHandler {

    /**
     * Routes one pushed message by errno, then by cmd. errno "-100" only clears the local login
     * flag and notifies nobody. Any other errno that is not "0", including a missing one, takes
     * the error path. errno "0" gets a typed bean per cmd. Every branch passes the raw msg
     * alongside the parsed object.
     */
    @Override
    public void dispatchMessage(String msg) {
        Logger.v(msg);
        // 判断是否为强制下线
        Result result = GsonHelper.getInstance().fromJson(msg, Result.class);
        // Forced offline: the login status is marked false locally and the message stops here, so
        // no listener sees it.
        if ("-100".equals(result.errno)) {
            AppLocalConfig.getInstance().updateLoginStatus(false);
        } else {
            if (!"0".equals(result.errno)) {
                // onConnectStatus is the one cmd delivered through notifyResult even with a
                // failing errno, so its listeners see failed states as ordinary results. Every
                // other failing cmd takes notifyError.
                if ("onConnectStatus".equals(result.cmd)) {
                    notifyResult(result, msg);
                } else {
                    notifyError(result, msg);
                }
            } else {
                // Literals are compared in order with exact, case-sensitive equals, and the first
                // match wins. A cmd repeated further down would never be reached. A cmd with no
                // branch here is dropped without any notification, unlike the error path above.
                if ("onInitRoom".equals(result.cmd)) {
                    notifyResult(parseResult(OnInitRoomBean.class, msg), msg);
                } else if ("onSendMsg".equals(result.cmd)) {
                    notifyResult(parseResult(OnSendMsgBean.class, msg), msg);
                } else if ("onSendGift".equals(result.cmd)) {
                    // onSendGift parses into OnSendSocialGiftBean. OnSendGifBean is used only by
                    // onChangeRoomIconPairsInfo further down.
                    notifyResult(parseResult(OnSendSocialGiftBean.class, msg), msg);
                } else if ("onSendFlower".equals(result.cmd)) {
                    // onSendFlower, like onVideoPublish, onVideoUnpublish and onSendBarrage, is
                    // forwarded as the plain Result with no bean. Listeners needing more than the
                    // fields Result holds must read the raw msg.
                    notifyResult(result, msg);
                } else if ("onUserAttention".equals(result.cmd)) {
                    notifyResult(parseResult(OnUserAttentionBean.class, msg), msg);
                } else if ("onUserShare".equals(result.cmd)) {
                    notifyResult(parseResult(OnUserShareBean.class, msg), msg);
                } else if ("onLogin".equals(result.cmd)) {
                    notifyResult(parseResult(OnLoginBean.class, msg), msg);
                } else if ("onLogout".equals(result.cmd)) {
                    notifyResult(parseResult(OnLogoutBean.class, msg), msg);
                } else if ("onVideoPublish".equals(result.cmd)) {
                    notifyResult(result, msg);
                } else if ("onVideoUnpublish".equals(result.cmd)) {
                    notifyResult(result, msg);
                } else if ("onBan".equals(result.cmd)) {
                    notifyResult(parseResult(OnBanBean.class, msg), msg);
                } else if ("onUnBan".equals(result.cmd)) {
                    notifyResult(parseResult(OnUnBanBean.class, msg), msg);
                } else if ("onSetAdmin".equals(result.cmd)) {
                    notifyResult(parseResult(OnSetAdminBean.class, msg), msg);
                } else if ("onUnsetAdmin".equals(result.cmd)) {
                    notifyResult(parseResult(OnUnSetAdminBean.class, msg), msg);
                } else if ("onTi".equals(result.cmd)) {
                    notifyResult(parseResult(OnTiBean.class, msg), msg);
                } else if ("onTiModerator".equals(result.cmd)) {
                    notifyResult(parseResult(OnTiModeratorBean.class, msg), msg);
                } else if ("onBatchLogin".equals(result.cmd)) {
                    notifyResult(parseResult(OnBatchLoginBean.class, msg), msg);
                } else if ("onBatchLogout".equals(result.cmd)) {
                    notifyResult(parseResult(OnBatchLogoutBean.class, msg), msg);
                } else if ("onNewBulletBarrage".equals(result.cmd)) { // 弹幕消息
                    notifyResult(parseResult(OnNewBulletBarrageBean.class, msg), msg);
                } else if ("onNewRewards".equals(result.cmd)) { // 打赏消息
                    notifyResult(parseResult(OnNewRewardsBean.class, msg), msg);
                } else if ("onRefreshOnlineNum".equals(result.cmd)) { // 在线人数变更
                    notifyResult(parseResult(OnRefreshOnlineNumBean.class, msg), msg);
                } else if ("onModeratorLevelIncrease".equals(result.cmd)) { // 主播升级
                    notifyResult(parseResult(OnModeratorLevelIncreaseBean.class, msg), msg);
                } else if ("onUserLevelIncrease".equals(result.cmd)) { // 用户等级提升
                    notifyResult(parseResult(OnUserLevelIncreasBean.class, msg), msg);
                } else if ("onUserLevelUp".equals(result.cmd)) { // 用户升级
                    notifyResult(parseResult(UserLevelUpBean.class, msg), msg);
                } else if ("onSystemMsg".equals(result.cmd)) { // 系统消息
                    notifyResult(parseResult(OnSystemMessageBean.class, msg), msg);
                } else if ("onNewHotRank".equals(result.cmd)) { // 新的直播室热度值
                    notifyResult(parseResult(OnHotRankBean.class, msg), msg);
                } else if ("onMessageCardActive".equals(result.cmd)) { // 消息卡生效推送
                    notifyResult(parseResult(OnMessageCardActiveBean.class, msg), msg);
                } else if ("onBeFans".equals(result.cmd)) { // 成为粉丝
                    notifyResult(parseResult(OnBeFansBean.class, msg), msg);
                } else if ("onSysMessage".equals(result.cmd)) { // 系统广播
                    notifyResult(parseResult(OnSysMessageBean.class, msg), msg);
                } else if ("onNewBox".equals(result.cmd)) { // 宝箱数据推送
                    // Both box commands use parseDataResult and the same LiveBoxBean, so the bean
                    // type alone does not tell a new box from an expired one. The raw msg passed
                    // with it still carries the cmd.
                    notifyResult(parseDataResult(LiveBoxBean.class, msg), msg);
                } else if ("onBoxExpire".equals(result.cmd)) { // 宝箱过期推送
                    notifyResult(parseDataResult(LiveBoxBean.class, msg), msg);
                } else if ("onBroadCast".equals(result.cmd)) { // 广播消息
                    notifyResult(parseResult(OnBroadcastMessageBean.class, msg), msg);
                } else if ("onInvitePk".equals(result.cmd)) { // 邀请PK
                    notifyResult(parseResult(OnInvitePK.class, msg), msg);
                } else if ("onRefusePK".equals(result.cmd)) { // 拒绝PK
                    notifyResult(parseResult(OnRefusePK.class, msg), msg);
                } else if ("onPKStart".equals(result.cmd)) { // PK开始
                    notifyResult(parseResult(OnPKStart.class, msg), msg);
                } else if ("onPKResult".equals(result.cmd)) { // pk比分信息
                    notifyResult(parseResult(OnPKResult.class, msg), msg);
                } else if ("onPKEnd".equals(result.cmd)) { // pk结束信息
                    notifyResult(parseResult(OnPKEnd.class, msg), msg);
                } else if ("onPKGift".equals(result.cmd)) { // pk礼物信息
                    notifyResult(parseResult(OnPKGift.class, msg), msg);
                } else if ("onPKFail".equals(result.cmd)) { // PK失败
                    notifyResult(parseResult(OnPKFail.class, msg), msg);
                } else if ("onPKClose".equals(result.cmd)) { // PK关闭
                    notifyResult(parseResult(OnPKClose.class, msg), msg);
                } else if ("onPKPublish".equals(result.cmd)) {// PK推流信息
                    notifyResult(parseResult(OnPKPublish.class, msg), msg);
                } else if ("onPkPunish".equals(result.cmd)) {// PK惩罚
                    notifyResult(parseResult(OnPKPunish.class, msg), msg);
                } else if ("onPlayAnimation".equals(result.cmd)) { // 播放动画
                    notifyResult(parseResult(OnPlayAnimationBean.class, msg), msg);
                } else if ("onAccountChange".equals(result.cmd)) { // 账号变更
                    notifyResult(parseResult(OnAccountChange.class, msg), msg);
                } else if ("onChangeRoomIconPairsInfo".equals(result.cmd)) { //更新房间图标信息
                    // This cmd parses into OnSendGifBean, so listeners keyed on bean type receive
                    // that class here.
                    notifyResult(parseResult(OnSendGifBean.class, msg), msg);
                } else if ("onTicProgress".equals(result.cmd)) { //门票进度
                    notifyResult(parseResult(OnTicketProgress.class, msg), msg);
                } else if ("onTicStatus".equals(result.cmd)) { //门票状态
                    notifyResult(parseResult(OnTicketStatus.class, msg), msg);
                } else if ("onCIconInfo".equals(result.cmd)) { //活动图标信息
                    notifyResult(parseResult(OnActivityPairInfo.class, msg), msg);

                } else if ("onSRConQueue".equals(result.cmd)) { //排麦队列
                    notifyResult(parseResult(OnSocialRoomConnectQueue.class, msg), msg);

                } else if ("onSRMixSuccess".equals(result.cmd)) { //连麦成功
                    notifyResult(parseResult(SocialLiveAnchorCameraInfoBean.class, msg), msg);

                } else if ("onSRMixFail".equals(result.cmd)) { //连麦失败
                    notifyResult(parseResult(OnSocialRoomMixFail.class, msg), msg);

                } else if ("onSRCloVoice".equals(result.cmd)) { //关闭声音
                    // The two voice commands go through parseDataResult, as the box commands do.
                    // The other social-room commands here use parseResult.
                    notifyResult(parseDataResult(OnSocialRoomCloseVoice.class, msg), msg);

                } else if ("onSROpenVoice".equals(result.cmd)) { //打开声音
                    notifyResult(parseDataResult(OnSocialRoomOpenVoice.class, msg), msg);

                } else if ("onSRConHandling".equals(result.cmd)) { //连麦处理中
                    notifyResult(parseResult(OnSocialRoomConnectHandling.class, msg), msg);

                } else if ("onSocialResult".equals(result.cmd)) { //连麦结果
                    notifyResult(parseResult(OnSocialResult.class, msg), msg);

                } else if ("onSROfflineClo".equals(result.cmd)) { //离线关闭
                    notifyResult(parseResult(OnSocialRoomOfflineClose.class, msg), msg);

                } else if ("onSRPlayedTim".equals(result.cmd)) { //播放时长
                    notifyResult(parseResult(OnSocialRoomPlayedTime.class, msg), msg);

                } else if ("onSRULeave".equals(result.cmd)) { //用户离开
                    notifyResult(parseResult(OnSocialRoomLeave.class, msg), msg);

                } else if ("onFirstSendFlower".equals(result.cmd)) { //首次送花
                    notifyResult(parseResult(OnSendFirstFlowerBean.class, msg), msg);

                } else if ("onNewPkgGift".equals(result.cmd)) { //包裹新增礼物
                    notifyResult(parseResult(OnNewPackageGift.class, msg), msg);
                } else if ("onSRStart".equals(result.cmd)) { // 连麦开始
                    notifyResult(parseResult(OnSRStartBean.class, msg), msg);
                } else if ("onSRLockPos".equals(result.cmd)) { // 锁定位置
                    notifyResult(parseResult(OnSRLockPosBean.class, msg), msg);
                } else if ("onSRUnlockPos".equals(result.cmd)) { // 解锁位置
                    notifyResult(parseResult(OnSRUnLockPosBean.class, msg), msg);
                } else if ("onSRInv".equals(result.cmd)) { // 主播邀请
                    notifyResult(parseResult(OnSRInvBean.class, msg), msg);
                } else if ("onSRInvRefuse".equals(result.cmd)) { // 主播邀请拒绝
                    notifyResult(parseResult(OnSRInvRefuseBean.class, msg), msg);
                } else if ("onSRInvAgreeFail".equals(result.cmd)) { // 邀请同意失败
                    notifyResult(parseResult(OnSRInvAgreeFailBean.class, msg), msg);
                } else if ("onSRScore".equals(result.cmd)) { // 分数
                    notifyResult(parseResult(OnSRScoreBean.class, msg), msg);
                } else if("unsetCtrlAdmin".equals(result.cmd)){//小控卸任
                    notifyResult(parseResult(UnSetCtrlAdminBean.class, msg), msg);
                }else if("setCtrlAdmin".equals(result.cmd)){//小控任命
                    notifyResult(parseResult(SetCtrlAdminBean.class, msg), msg);
                }
                else if("onActBulletBarrage".equals(result.cmd)){
                 // The bean here is the ActBulletBarrageBean nested in DanmuBase.
                 notifyResult(parseResult(DanmuBase.ActBulletBarrageBean.class, msg), msg);
             } else if ("onSendBarrage".equals(result.cmd)) {
                    notifyResult(result, msg);
                } else if ("onSRInvAgreeSuss".equals(result.cmd)) {
                    notifyResult(parseResult(OnSRInvAgreeSuccessBean.class, msg), msg);
                }
            }
        }
    }

}
