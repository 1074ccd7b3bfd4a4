/*
 * Singleton for the signed-in user that keeps server profile fields and device-only settings in
 * one object. It persists the whole object as a single JSON string in SharedPreferences.
 * getInstance loads it lazily with double-checked locking; every update method changes its field
 * or fields in memory and then calls save, which rewrites the full JSON. updateFromInfo refreshes
 * only the profile half, while logout swaps in a fresh default instance and saves it, so both
 * halves reset.
 */
package com.lormedex.feizao.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.social.model.FirstCharge;
import com.lormedex.feizao.social.model.Tag;

import java.util.List;
import java.util.Map;

import tv.zenlemex.core.util.GsonHelper;

/**
 * 当前登录用户的资料与本地设置。
 * 资料字段由 /user/getMyInfo 的 data 解析而来（字段名即接口的键），本地设置只在本机修改；
 * 两者一起以 JSON 保存在 SharedPreferences 中，退出登录时清空。
 */
public class UserInfoConfig {

    /**
     * Preference file and key that hold the serialized object; changing either leaves the stored
     * data behind, and users start from defaults.
     */
    private static final String PREFS = "user_info";
    private static final String KEY = "config";

    /**
     * Volatile so that the unlocked first check in getInstance never sees a half-built object.
     */
    private static volatile UserInfoConfig instance;

    // ---- 接口返回的资料 ----
    public String id;
    public String nickname;
    public String headPic;
    public int sex;
    public String birthday;
    public String signature;
    public String mobile;
    public int type;
    public int level;
    public int moderatorLevel;
    public String moderatorLevelName;
    public boolean verified;
    /**
     * The balance is kept as the string returned; updateCoin replaces it with a new string.
     */
    public String coin;
    public String lowCoin;
    public String incomeAvailable;
    public int fansNum;
    public int attentionNum;
    public int guardNum;
    public String fansMedal;
    public String vip;
    public String verifyInfo;
    public String partner;
    public boolean largeCustomer;
    public String beautyId;
    public String ryToken;
    public boolean isFirstLogin;
    public long beginnerDeadline;
    /**
     * A nested object that Gson parses along with the rest; updateFromInfo copies the reference.
     */
    public FirstCharge encourageFirstRechargeInfo;
    public boolean isSocialRoomModerator;
    public boolean isIdVerifiedModerator;
    public boolean canEditSex;
    public String unlockFee;
    public String audioBg;
    public int full;
    /**
     * Both tag lists are shared by reference with the parsed info, not copied.
     */
    public List<Tag> character;
    public List<Tag> interest;
    /** 是否显示充值记录，1 显示，0 隐藏 */
    public int showRecord;
    /** 是否显示消费榜，1 显示 */
    public int showCostRank;
    /** 是否接受直接PK，1 接受 */
    public int isOpenDirectPk;
    /**
     * Written only by updateFromInfo and updateIsAuth.
     */
    public int isAuth;

    // ---- 本地设置 ----
    public boolean isControl;
    /**
     * Local settings start here: updateFromInfo never touches them, so they survive profile
     * refreshes and are reset only by logout.
     */
    public boolean isHideBindPhone;
    public boolean needCompleteUserInfo;
    public boolean voiceChatOpenRandomMatch;
    public int lastVoiceChatId;
    public String newVoiceChatPush;
    public boolean showRecords;
    public boolean isShowHostGuide;
    public boolean isShowAudioHostGuide;
    public boolean isShowAudioUserGuide;
    /**
     * Starts true; because Gson builds the object through the no-argument constructor, stored JSON
     * that lacks this key also leaves it true.
     */
    public boolean isShowPKPunishHint = true;
    public boolean isShowSlideRoomHint;
    public boolean isShowUseBroadcast;
    public boolean isShowWearFansMedalDialog;
    public boolean isShowWelfareBoxAnim;
    /**
     * Also defaults to true, for new data and older stored data alike.
     */
    public boolean isSocialLiveEffectOpen = true;
    public boolean isReadLiveChat;
    public boolean isOpenGame;
    /**
     * A comma-separated list that updateReadGame grows; it starts empty.
     */
    public String readGames = "";
    public boolean hadShowAuthDialog;
    public boolean isDoPersonalitySettings;
    public boolean isHostShowNewSocialPlayRules;
    public int enterAppCount;
    public int lastEnterNearbyCount;
    public String lastEnterUploadAvatarTime;
    /**
     * Set through updateLaunchTime.
     */
    public long mLastLauchTimes;
    public int txBeautyLevel;
    public int txWhiteLevel;
    public float txFaceLevel;
    public float txBigEyeLevel;
    public int txFilter;
    public int zegoFilter;
    public String fuScreenBeauty;
    public String fuFaceShape;
    public String fuFilter;
    /**
     * Both audio values are strings with non-null defaults, unlike most String fields here.
     */
    public String customAudioDuring = "-1";
    public String selectAudioDuring = "0";

    /**
     * Double-checked locking: the unlocked check keeps later calls cheap, and the locked check
     * stops two threads from both reading preferences on the first call.
     */
    public static UserInfoConfig getInstance() {
        if (instance == null) {
            synchronized (UserInfoConfig.class) {
                if (instance == null) {
                    // The first caller reads preferences on its own thread.
                    instance = readFromFile();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        // FeizaoApp.appContext must be set before the first getInstance or logout.
        return FeizaoApp.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static UserInfoConfig readFromFile() {
        String json = prefs().getString(KEY, null);
        // No stored string, or a parse result of null, yields a fresh object with the field
        // defaults.
        UserInfoConfig config = json == null ? null : GsonHelper.getInstance().fromJson(json, UserInfoConfig.class);
        return config == null ? new UserInfoConfig() : config;
    }

    private void save() {
        // Gson skips static fields, so only instance fields are written; apply commits
        // asynchronously while memory already holds the new values.
        prefs().edit().putString(KEY, GsonHelper.getInstance().toJson(this)).apply();
    }

    /**
     * 退出登录：清空资料与本地设置
     */
    public static void logout() {
        // Takes the same lock as the creation path in getInstance, so a concurrent first load
        // cannot replace the reset object.
        synchronized (UserInfoConfig.class) {
            // Callers that kept the old object still see the old values, and an update through it
            // saves them back over the reset, so fetch getInstance again after logout.
            instance = new UserInfoConfig();
            instance.save();
        }
    }

    /**
     * 是否认证主播
     */
    public boolean isVerifyed() {
        return verified;
    }

    /**
     * 用接口返回的资料更新当前用户
     */
    public void updateFromInfo(UserInfoConfig info) {
        // Copies every profile field, nulls included: if info has no nickname, nickname becomes
        // null. Local settings are left alone, and one save follows.
        id = info.id;
        nickname = info.nickname;
        headPic = info.headPic;
        sex = info.sex;
        birthday = info.birthday;
        signature = info.signature;
        mobile = info.mobile;
        type = info.type;
        level = info.level;
        moderatorLevel = info.moderatorLevel;
        moderatorLevelName = info.moderatorLevelName;
        verified = info.verified;
        coin = info.coin;
        lowCoin = info.lowCoin;
        incomeAvailable = info.incomeAvailable;
        fansNum = info.fansNum;
        attentionNum = info.attentionNum;
        guardNum = info.guardNum;
        fansMedal = info.fansMedal;
        vip = info.vip;
        verifyInfo = info.verifyInfo;
        partner = info.partner;
        largeCustomer = info.largeCustomer;
        beautyId = info.beautyId;
        ryToken = info.ryToken;
        isFirstLogin = info.isFirstLogin;
        beginnerDeadline = info.beginnerDeadline;
        encourageFirstRechargeInfo = info.encourageFirstRechargeInfo;
        isSocialRoomModerator = info.isSocialRoomModerator;
        isIdVerifiedModerator = info.isIdVerifiedModerator;
        canEditSex = info.canEditSex;
        unlockFee = info.unlockFee;
        audioBg = info.audioBg;
        full = info.full;
        character = info.character;
        interest = info.interest;
        showRecord = info.showRecord;
        showCostRank = info.showCostRank;
        isOpenDirectPk = info.isOpenDirectPk;
        isAuth = info.isAuth;
        // One write covers the whole refresh instead of one write per field.
        save();
    }

    /**
     * 用编辑资料页提交的键值更新当前用户
     */
    public void updateFromMap(Map<String, String> info) {
        // Only keys that are present change anything; a key mapped to null sets that string field
        // to null.
        if (info.containsKey("nickname")) {
            nickname = info.get("nickname");
        }
        if (info.containsKey("headPic")) {
            headPic = info.get("headPic");
        }
        if (info.containsKey("sex")) {
            // parseInt throws NumberFormatException on null or non-numeric text; fields set before
            // it stay changed in memory, but save is skipped. For example, {nickname=a, sex=x}
            // updates nickname and then throws.
            sex = Integer.parseInt(info.get("sex"));
        }
        if (info.containsKey("birthday")) {
            birthday = info.get("birthday");
        }
        if (info.containsKey("signature")) {
            signature = info.get("signature");
        }
        if (info.containsKey("canEditSex")) {
            // parseBoolean gives true only for "true" in any letter case; "1" or "yes" give false.
            canEditSex = Boolean.parseBoolean(info.get("canEditSex"));
        }
        // Saves once, after all keys are applied.
        save();
    }

    /**
     * Each single-field setter below follows one pattern: assign, then save the whole object, so
     * every call rewrites the full JSON.
     */
    public void updateUserId(String id) {
        this.id = id;
        save();
    }

    public void updateCoin(String coin) {
        this.coin = coin;
        save();
    }

    public void updateMobile(String mobile) {
        this.mobile = mobile;
        save();
    }

    public void updateUnlockFee(String unlockFee) {
        this.unlockFee = unlockFee;
        save();
    }

    public void updateIsAuth(int isAuth) {
        this.isAuth = isAuth;
        save();
    }

    public void updateShowRechargeRecord(int showRecord) {
        this.showRecord = showRecord;
        save();
    }

    public void updateShowCostRank(int showCostRank) {
        this.showCostRank = showCostRank;
        save();
    }

    public void updateIsOpenDirectPk(boolean open) {
        // Stored as 1 for true and 0 for false, matching the meaning of the int field.
        this.isOpenDirectPk = open ? 1 : 0;
        save();
    }

    public void updateIsIdVerifiedModerator(boolean isIdVerifiedModerator) {
        this.isIdVerifiedModerator = isIdVerifiedModerator;
        save();
    }

    public void updateIsControl(boolean isControl) {
        this.isControl = isControl;
        save();
    }

    public void updateIsHideBindPhone(boolean isHideBindPhone) {
        this.isHideBindPhone = isHideBindPhone;
        save();
    }

    public void updateNeedCompleteUserInfo(boolean needCompleteUserInfo) {
        this.needCompleteUserInfo = needCompleteUserInfo;
        save();
    }

    public void updateVoiceChatRandomMatch(boolean voiceChatOpenRandomMatch) {
        this.voiceChatOpenRandomMatch = voiceChatOpenRandomMatch;
        save();
    }

    public void updateLastVoiceChatId(int lastVoiceChatId) {
        this.lastVoiceChatId = lastVoiceChatId;
        save();
    }

    public void updateNewVoiceChatPush(String newVoiceChatPush) {
        this.newVoiceChatPush = newVoiceChatPush;
        save();
    }

    public void updateShowRecords(boolean showRecords) {
        this.showRecords = showRecords;
        save();
    }

    public void updateIsShowHostGuide(boolean isShowHostGuide) {
        this.isShowHostGuide = isShowHostGuide;
        save();
    }

    public void updateIsShowAudioHostGuide(boolean isShowAudioHostGuide) {
        this.isShowAudioHostGuide = isShowAudioHostGuide;
        save();
    }

    public void updateIsShowAudioUserGuide(boolean isShowAudioUserGuide) {
        this.isShowAudioUserGuide = isShowAudioUserGuide;
        save();
    }

    /**
     * Can turn off the true default; the change persists like any other setting.
     */
    public void updateIsShowPKPunishHint(boolean isShowPKPunishHint) {
        this.isShowPKPunishHint = isShowPKPunishHint;
        save();
    }

    public void updateIsShowSlideRoomHint(boolean isShowSlideRoomHint) {
        this.isShowSlideRoomHint = isShowSlideRoomHint;
        save();
    }

    public void updateIsShowUseBroadcast(boolean isShowUseBroadcast) {
        this.isShowUseBroadcast = isShowUseBroadcast;
        save();
    }

    public void updateIsShowWearFansMedalDialog(boolean isShowWearFansMedalDialog) {
        this.isShowWearFansMedalDialog = isShowWearFansMedalDialog;
        save();
    }

    public void updateIsShowWelfareBoxAnim(boolean isShowWelfareBoxAnim) {
        this.isShowWelfareBoxAnim = isShowWelfareBoxAnim;
        save();
    }

    public void updateIsSocialLiveEffectOpen(boolean isSocialLiveEffectOpen) {
        this.isSocialLiveEffectOpen = isSocialLiveEffectOpen;
        save();
    }

    public void updateIsReadLiveChat(boolean isReadLiveChat) {
        this.isReadLiveChat = isReadLiveChat;
        save();
    }

    public void updateIsOpenGame(boolean isOpenGame) {
        this.isOpenGame = isOpenGame;
        save();
    }

    /**
     * 记录已读的游戏，多个以逗号分隔
     */
    public void updateReadGame(String gameType) {
        // Appends without removing duplicates: from empty, "3" gives "3", and then "5" twice gives
        // "3,5,5"; a null list is treated like an empty one.
        readGames = readGames == null || readGames.isEmpty() ? gameType : readGames + "," + gameType;
        save();
    }

    public void updateHadShowAuthDialog(boolean hadShowAuthDialog) {
        this.hadShowAuthDialog = hadShowAuthDialog;
        save();
    }

    public void updateIsDoPersonalitySettings(boolean isDoPersonalitySettings) {
        this.isDoPersonalitySettings = isDoPersonalitySettings;
        save();
    }

    public void updateIsHostShowSocialPlayRules(boolean isHostShowNewSocialPlayRules) {
        this.isHostShowNewSocialPlayRules = isHostShowNewSocialPlayRules;
        save();
    }

    /**
     * Stores the value given; no increment happens here.
     */
    public void updateEnterAppCount(int enterAppCount) {
        this.enterAppCount = enterAppCount;
        save();
    }

    public void updateLastEnterNearbyCount(int lastEnterNearbyCount) {
        this.lastEnterNearbyCount = lastEnterNearbyCount;
        save();
    }

    public void updateLastEnterUploadAvatarTime(String lastEnterUploadAvatarTime) {
        this.lastEnterUploadAvatarTime = lastEnterUploadAvatarTime;
        save();
    }

    public void updateLaunchTime(long launchTime) {
        // Stored under the field mLastLauchTimes.
        this.mLastLauchTimes = launchTime;
        save();
    }

    /**
     * The beauty settings from here down are plain values saved as given, with no range check.
     */
    public void updateBeautyLevel(int txBeautyLevel) {
        this.txBeautyLevel = txBeautyLevel;
        save();
    }

    public void updateWhiteLevel(int txWhiteLevel) {
        this.txWhiteLevel = txWhiteLevel;
        save();
    }

    public void updateFaceLevel(float txFaceLevel) {
        this.txFaceLevel = txFaceLevel;
        save();
    }

    public void updateBigEyeLevel(float txBigEyeLevel) {
        this.txBigEyeLevel = txBigEyeLevel;
        save();
    }

    public void updateTxFilterLevel(int txFilter) {
        this.txFilter = txFilter;
        save();
    }

    public void updateZegoFilter(int zegoFilter) {
        this.zegoFilter = zegoFilter;
        save();
    }

    public void updateFuScreenBeauty(String fuScreenBeauty) {
        this.fuScreenBeauty = fuScreenBeauty;
        save();
    }

    public void updateFuFaceShape(String fuFaceShape) {
        this.fuFaceShape = fuFaceShape;
        save();
    }

    public void updateFuFilter(String fuFilter) {
        this.fuFilter = fuFilter;
        save();
    }

    /**
     * Takes any string, replacing the "-1" default.
     */
    public void updateCustomAudioDuring(String customAudioDuring) {
        this.customAudioDuring = customAudioDuring;
        save();
    }

    /**
     * Replaces the "0" default.
     */
    public void updateSelectAudioDuring(String selectAudioDuring) {
        this.selectAudioDuring = selectAudioDuring;
        save();
    }
}
