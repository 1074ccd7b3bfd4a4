/*
 * Holds one process-wide configuration. getInstance loads it once from SharedPreferences as JSON
 * through Gson, and each update method changes some fields and then calls save, which writes the
 * whole object back. updateInfo copies only the server fields from a freshly parsed config, so
 * local state such as the last login user, the shop version already seen or the level icons
 * survives a refresh. firstPing is transient, so it is never written, and it is set to true on
 * every load.
 */
package com.gj.basemodule.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.gj.basemodule.model.AppLevelIcon;
import com.gj.basemodule.model.AuditMenuBean;
import com.gj.basemodule.model.AuditModeTabBean;
import com.gj.basemodule.model.MedalConfig;
import com.gj.basemodule.model.MedalConfigBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.GsonHelper;

/**
 * 应用配置。服务端字段由 /app/getConfig 的 data 解析而来（字段名即接口的键），
 * 其余为本机记录的状态；两者一起以 JSON 保存在 SharedPreferences 中。
 */
public class AppConfig {

    private static final String PREFS = "app_config";
    private static final String KEY = "config";

    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile AppConfig instance;

    // ---- /app/getConfig ----
    /** 主题：3、4、5、6 有各自的界面，其余为默认主题 */
    public int theme;
    /** 1 为审核模式 */
    public int status;
    public int scene;
    public String androidLaunghPic;
    public String usermodel_base;
    /** 加密请求字段用的 RSA 公钥（Base64 编码的 X.509） */
    public String public_key;
    public String statDomain;
    public String urlDomain;
    /**
     * Server-side config versions; the matching current* fields change only when the downloaded
     * data is stored.
     */
    public String levelConfigVersion = "0";
    public String medalsConfigVersion = "0";
    public String shopVersion;
    public boolean showSocial;
    public boolean showRecommend;
    public boolean showChat;
    public boolean showGuard;
    public int showBanner;
    public int tabOrder;
    public int liveDefaultTabIndex;
    public AuditModeTabBean tabs;
    public AuditMenuBean menus;
    public LoginPlatform login;
    public SocialLive socialLive;
    public int mobileBindAlertInterval;
    public long mountDisplayFreq;
    public int banTime;
    public int roomCd;
    public String wallPaper;
    public String wpAnimation;

    // ---- 本机状态 ----
    public String currentLevelConfigVersion = "0";
    public String currentMedalsConfigVersion = "0";
    /** 等级图标名（如 userlevel_5）到图片地址 */
    public Map<String, String> mLevelConfigInfo = new HashMap<>();
    public List<MedalConfigBean> medals;
    public String lastShopVersion;
    public String lastLoginUserNickname;
    public String lastLoginUserAvatar;
    /**
     * Stays -1 until updateLastLoginUserPlatform records a platform.
     */
    public int lastLoginUserPlatform = -1;
    public int clarity_type;
    public String fansMedalShowDate;
    public boolean isReceiverPush = true;
    public boolean isShowMedalRed = true;
    public boolean isShowPkPoint = true;
    public boolean sp_guard_new_tip = true;
    public boolean jpushRegisted;
    /** 主播本次启动后的第一次心跳 */
    public transient boolean firstPing = true;

    /**
     * 登录方式开关
     */
    public static class LoginPlatform {
        public boolean qq;
        public boolean wx;
    }

    /**
     * 多人直播配置
     */
    public static class SocialLive {
        public String startLiveMsg;
        public String applyMsg;
        /** 多人直播安装包下载地址，为空时无需下载 */
        public String dUrl;
    }

    /**
     * The first null check skips the lock after the first load, and the second check inside the
     * lock stops two threads from both reading the file.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = readFromFile();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return AppUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * A missing key, or JSON that Gson turns into null, gives a new AppConfig with its field
     * defaults, for example lastLoginUserPlatform -1 and isReceiverPush true.
     */
    private static AppConfig readFromFile() {
        String json = prefs().getString(KEY, null);
        AppConfig config = json == null ? null : GsonHelper.getInstance().fromJson(json, AppConfig.class);
        if (config == null) {
            return new AppConfig();
        }
        // Set explicitly because the transient field is not in the stored JSON.
        config.firstPing = true;
        return config;
    }

    /**
     * Synchronized so two saves never serialize the object at the same time; apply updates the
     * in-memory preferences at once and writes to disk in the background.
     */
    private synchronized void save() {
        prefs().edit().putString(KEY, GsonHelper.getInstance().toJson(this)).apply();
    }

    /**
     * 保存 /app/getConfig 下发的配置
     */
    public void updateInfo(AppConfig config) {
        theme = config.theme;
        status = config.status;
        scene = config.scene;
        androidLaunghPic = config.androidLaunghPic;
        usermodel_base = config.usermodel_base;
        public_key = config.public_key;
        statDomain = config.statDomain;
        urlDomain = config.urlDomain;
        levelConfigVersion = config.levelConfigVersion;
        medalsConfigVersion = config.medalsConfigVersion;
        shopVersion = config.shopVersion;
        showSocial = config.showSocial;
        showRecommend = config.showRecommend;
        showChat = config.showChat;
        showGuard = config.showGuard;
        showBanner = config.showBanner;
        tabOrder = config.tabOrder;
        liveDefaultTabIndex = config.liveDefaultTabIndex;
        tabs = config.tabs;
        menus = config.menus;
        login = config.login;
        socialLive = config.socialLive;
        mobileBindAlertInterval = config.mobileBindAlertInterval;
        mountDisplayFreq = config.mountDisplayFreq;
        banTime = config.banTime;
        roomCd = config.roomCd;
        wallPaper = config.wallPaper;
        wpAnimation = config.wpAnimation;
        // One save after all the fields are copied, not one per field.
        save();
    }

    /**
     * 保存下载的等级图标，version 为其配置版本
     */
    public synchronized void parseLevelConfigInfo(AppLevelIcon levelIcon, String version) {
        // Cleared first, so icon names the server no longer sends are dropped; a null icons map
        // leaves the map empty, but the version is still recorded.
        mLevelConfigInfo.clear();
        if (levelIcon.icons != null) {
            mLevelConfigInfo.putAll(levelIcon.icons);
        }
        currentLevelConfigVersion = version;
        save();
    }

    /**
     * 保存下载的勋章配置，version 为其配置版本
     */
    public synchronized void updateCurrentMedalsConfigVersion(String version, MedalConfig medalConfig) {
        // Replaces the list as a whole; a null medals list is stored as null.
        medals = medalConfig.medals;
        currentMedalsConfigVersion = version;
        save();
    }

    /**
     * 商城版本变化后有新品
     */
    public boolean hasNewShop() {
        // Example: shopVersion "5" with lastShopVersion null gives true; after
        // updateLastShopVersionStatus both are "5" and it gives false; a null shopVersion always
        // gives false.
        return shopVersion != null && !shopVersion.equals(lastShopVersion);
    }

    /**
     * 已看过当前商城版本
     */
    public void updateLastShopVersionStatus() {
        lastShopVersion = shopVersion;
        save();
    }

    public void updateLastLoginUserNickname(String nickname) {
        lastLoginUserNickname = nickname;
        save();
    }

    public void updateLastLoginUserAvatar(String avatar) {
        lastLoginUserAvatar = avatar;
        save();
    }

    public void updateLastLoginUserPlatform(int platform) {
        lastLoginUserPlatform = platform;
        save();
    }

    public void updateClarityType(int clarityType) {
        clarity_type = clarityType;
        save();
    }

    /**
     * 开播前清除上次直播留下的本机状态：本次直播的第一次心跳重新做网络诊断
     */
    public void removePlayingSetting() {
        // Not saved, because firstPing is transient and would not be written to the JSON anyway.
        firstPing = true;
    }

    public void updateRoomCd(int roomCd) {
        this.roomCd = roomCd;
        save();
    }

    public void updateFansMedalShowDate(String date) {
        fansMedalShowDate = date;
        save();
    }

    public void updateIsReceiverPush(boolean receiverPush) {
        isReceiverPush = receiverPush;
        save();
    }

    public void updateLiveMedalRed(boolean showMedalRed) {
        isShowMedalRed = showMedalRed;
        save();
    }

    public void updateIsPkPoint(boolean showPkPoint) {
        isShowPkPoint = showPkPoint;
        save();
    }

    public void updateNewGuardTips(boolean showTip) {
        sp_guard_new_tip = showTip;
        save();
    }

    public void updateJpushRegistrationStatus(boolean registered) {
        jpushRegisted = registered;
        save();
    }
}
