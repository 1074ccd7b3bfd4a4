/*
 * Shared constants for the app. Most are fixed literals, but several are computed once when the
 * class is first loaded: the application id from manifest meta-data, WebSocket URL templates that
 * embed it, pixel sizes from the screen density, and a data directory from the package name. These
 * initialisers read FeizaoApp.displayMetrics and FeizaoApp.appContext, so the class must not be
 * touched before those are set, or class initialisation fails.
 */
package com.lormedex.feizao.common;

import com.lormedex.feizao.FeizaoApp;
import com.gj.basemodule.common.BaseConstants;

import com.lormedex.feizao.library.util.SignatureUtils;

/**
 * description 常量统一管理
 */
public class AppConstants extends BaseConstants {

    public static final long DEFAULT_DELAY = 2000;


    public static final String CRASH_TAG = "crash";


    public static final String BEAUTY_EFFECT_DIR = "beautyEffect/";

    public static final String EMPTY_PREFIX = "";

    public static final int MAX_RETRY = 6;

    public static final int MAX_SIZE = 16;

    public static final String EMPTY_SUFFIX = "";

    public static final String EMPTY_TEXT = "";

    public static final String STATUS_UNKNOWN = "-1";

    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    public static final String TYPE_THREE = "3";
    public static final String TYPE_SIX = "6";
    public static final String TYPE_SEVEN = "7";

    // 180秒
    public static final int DIALOG_TIMEOUT_MS = 180 * 1000;


    public static final String DEFAULT_EMPTY = "";

    public static final String USER_TYPE_PREFIX = "usertype_";

    public static final String USER_LEVEL_PREFIX = "userlevel_";

    public static final String USER_GUARD_LEVEL_PREFIX = "user_guard_level_";

    public static final String USER_MODEL_BASE = "usermodel_base";

    public static final String MEDAL_LIST = "medal_list";

    public static final String USER_ANCHOR_PREFIX = "user_anchor_";

    public static final String FILE_SCHEME = "file://";

    //移步官方网站提示
    private static final String MOVE_TO_WEBSITE_TIP = "请移步官方网站 ";
    private static final String SEE_DETAILS_TIP = ", 查看相关说明.";


    public static final String PLATFORM = "android";

    public final static int DEFAULT_PAGE_SIZE = 120;

    public static final String EMPTY_STRING = "";
    /**
     * These suffixes start with a space, so each can be appended directly after another token
     * without adding a separator.
     */
    public static final String APP_SUFFIX = " zenlemex_android";
    public static final String VERSION_PARAM = " zenlemex_version/";
    public static final String PACKAGE_PARAM = " zenlemex_package/";
    public static final String CHANNEL_PARAM = " zenlemex_channel/";


    public static final String CFG_HTTP_DOMAIN_KEY = "cfg_http_domain";


    public static final String BASE_HTTP_DOMAIN_KEY = "base_http_domain";

    //请求域名相关
    public static final String BASE_DOMAIN_KEY = "base_domain";

    //统计域名
    public static final String BASE_STAT_DOMAIN_KEY = "base_stat_domain";
    //m站域名
    public static final String BASE_M_DOMAIN_KEY = "base_m_domain";

    public static final String BASE_DOMAIN_LIST_KEY = "base_domain_list";

    public static final String ON_SEND_FLOWER = "onSendFlower";

    public static final String ON_FIRST_SEND_FLOWER = "onFirstSendFlower";

    public static final String ON_SEND_MSG = "onSendMsg";

    public static final String ON_SEND_GIFT = "onSendGift";

    public static final String ON_CONNECT_STATUS = "onConnectStatus";

    public static final String ON_SEND_BARRAGE = "onSendBarrage";
    public static final String VIDEO_UNPUBLISH = "videoUnpublish";

    /**
     * Not final and computed at class load. It must stay declared above the URL templates, which
     * read it during the same initialisation and would otherwise see null.
     */
    public static String APPLICATION_ID = getApplicationId();


    private static String getApplicationId() {
        // Prefixing an empty string turns the integer meta-data value into its decimal text.
        return "" + ManifestUtils.getMetaDataInt("application_id");
    }

    /**
     * Format template with five placeholders, filled in order with host, port, sid, uid and rid.
     * Platform, package id and version are already fixed into the string at class load.
     */
    public static final String WS_URL_WITH_ROOM = "ws://%s:%s/?sid=%s&uid=%s&rid=%s&platform="+PLATFORM+"&packageId=" + APPLICATION_ID + "&version=" + SignatureUtils.getVersionName();
    /**
     * Same as the room template but without rid, so it takes four format arguments.
     */
    public static final String WS_URL = "ws://%s:%s/?sid=%s&uid=%s&platform="+PLATFORM+"&packageId=" + APPLICATION_ID + "&version=" + SignatureUtils.getVersionName();


    // 尺寸及单位转换
    public static int PX_1DP = (int)(1 * FeizaoApp.displayMetrics.density);
    /**
     * Like PX_1DP, each value truncates density times dp. For example, a density of 2.75 gives 2,
     * 5 and 8 pixels for 1, 2 and 3 dp.
     */
    public static int PX_2DP = (int)(2 * FeizaoApp.displayMetrics.density);
    public static int PX_3DP = (int)(3 * FeizaoApp.displayMetrics.density);

    /**
     * Relative path built from the running package name, which is read once at class load.
     */
    public static final String APP_DATA_DIR = "Android/data/" + FeizaoApp.appContext.getPackageName();
    public static final String LIVE_DIR = APP_DATA_DIR + "/live";

    public static int MAX_COUNT = 100;

    public static String DEFAULT_FLAG_TRUE = "true";
    public static String DEFAULT_FLAG_ONE = "1";

    public static String SEPARATOR  = "#";

    public static String DEFAULT_FLAG_ONE_B  = "1";

    public static String DEFAULT_FLAG_FOUR  = "4";

}
