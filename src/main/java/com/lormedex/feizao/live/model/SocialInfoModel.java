package com.lormedex.feizao.live.model;

/**
 * The answer of /socialRoom/SocialInfo; nothing reads its fields.
 */
public class SocialInfoModel {
}
