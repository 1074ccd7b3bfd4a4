/*
 * Process-wide holder of two domains, created eagerly, with both starting at ApiConfig.DOMAIN.
 */
package com.lormedex.feizao.config;

import android.text.TextUtils;

import com.lormedex.feizao.common.ApiConfig;

/**
 * 统计上报和 H5 页面的域名。默认是后端的主机（ApiConfig.DOMAIN），服务器配置
 * （statDomain、urlDomain）给出新的域名时更新；空值不会覆盖已有的域名。
 */
public class DomainConfig {

    /**
     * Built when the class loads, so getInstance needs no locking.
     */
    private static final DomainConfig INSTANCE = new DomainConfig();

    /** 统计上报域名 */
    public volatile String statDomain = ApiConfig.DOMAIN;

    /** H5 页面域名 */
    public volatile String webDomain = ApiConfig.DOMAIN;

    private DomainConfig() {
    }

    public static DomainConfig getInstance() {
        return INSTANCE;
    }

    public void updateSafeStatDomain(String domain) {
        // TextUtils.isEmpty is true for both null and empty, so passing null or an empty string
        // leaves the old domain in place.
        if (!TextUtils.isEmpty(domain)) {
            statDomain = domain;
        }
    }

    public void updateSafeWebDomain(String domain) {
        // Follows the same rule as the stat domain.
        if (!TextUtils.isEmpty(domain)) {
            webDomain = domain;
        }
    }
}
