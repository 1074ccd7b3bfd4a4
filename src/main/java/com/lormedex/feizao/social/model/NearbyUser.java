package com.lormedex.feizao.social.model;

/**
 * 附近的人
 */
public class NearbyUser {
}
