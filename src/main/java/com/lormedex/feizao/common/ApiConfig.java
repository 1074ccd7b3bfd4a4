package com.lormedex.feizao.common;

import android.os.Environment;

import com.lormedex.feizao.R;

import tv.zenlemex.core.util.AppUtils;

/**
 * 服务器地址配置。
 * <p>
 * 后端由系统属性 "feizao.server"（host:port，启动命令和测试设置）指定，未设置时为本机
 * 127.0.0.1:8080；类加载时读取一次。接口、H5 页面和 cookie 都在这个地址上。
 */
public class ApiConfig {

    /** 后端的 host:port */
    public static final String HOST = System.getProperty("feizao.server", "127.0.0.1:8080");

    /** 后端的主机名（不含端口），session cookie 所在的域 */
    public static final String DOMAIN = HOST.substring(0, HOST.lastIndexOf(':'));

    /** 接口地址，路径以 "/" 开头拼在后面 */
    public static final String BASE_URL = "http://" + HOST;

    /** 接口地址，以 "/" 结尾，拼不带 "/" 的路径 */
    public static final String baseUrl = BASE_URL + "/";

    /** H5 页面地址 */
    public static final String WEB_URL = BASE_URL;

    public static final String WEB_BASE_URL = WEB_URL;

    /** 游戏 WebView 写入 cookie 的地址 */
    public static final String cookieUrl = WEB_URL;

    public static final String localHost = DOMAIN;

    /** 统计上报的主机名（不含端口），这个主机的请求不统计耗时：系统属性 "feizao.statHost"，未设置时为 localhost */
    public static final String EXCLUDED_HOST = System.getProperty("feizao.statHost", "localhost");

    /** 下载目录 */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/feizao/download";

    public static final String SHARE_TITLE = "Feizao直播";

    /** 微信 AppID */
    public static final String wechat = "YOUR_WECHAT_APP_ID";

    /**
     * 性别文字：1 为男，其他为女
     */
    public static String getGenderText(int sex) {
        return AppUtils.getString(sex == 1 ? R.string.male : R.string.female);
    }
}
