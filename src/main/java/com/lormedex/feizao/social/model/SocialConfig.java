package com.lormedex.feizao.social.model;

/**
 * 交友配置
 */
public class SocialConfig {
}
