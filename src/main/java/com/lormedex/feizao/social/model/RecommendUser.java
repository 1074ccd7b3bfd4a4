package com.lormedex.feizao.social.model;

/**
 * 对我感兴趣的人
 */
public class RecommendUser {
}
