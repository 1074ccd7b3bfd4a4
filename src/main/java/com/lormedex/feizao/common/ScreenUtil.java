/*
 * Reads the screen width from display metrics, and builds the request User-Agent from the system
 * http.agent followed by app, package, version and channel markers.
 */
package com.lormedex.feizao.common;

import android.content.Context;

import com.lormedex.feizao.android.util.ChannelUtil;
import com.lormedex.feizao.library.util.SignatureUtils;

import tv.zenlemex.core.util.AppUtils;

/**
 * 屏幕与 User-Agent
 */
public class ScreenUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 接口请求的 User-Agent：系统的 http.agent 后接 App 标识，格式与网页里的 User-Agent 相同：
     * " zenlemex_android zenlemex_package/包id zenlemex_version/版本 zenlemex_channel/渠道"
     */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        // A missing http.agent counts as empty, and trim drops any whitespace left at either end
        // of the result.
        return ((agent == null ? "" : agent) + AppConstants.APP_SUFFIX
                + AppConstants.PACKAGE_PARAM + AppConstants.APPLICATION_ID
                + AppConstants.VERSION_PARAM + SignatureUtils.getVersionName()
                + AppConstants.CHANNEL_PARAM + ChannelUtil.getChannel(AppUtils.getContext())).trim();
    }
}
