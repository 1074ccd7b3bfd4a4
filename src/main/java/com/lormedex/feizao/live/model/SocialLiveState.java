/*
 * Pairs a room id field with two ban codes held as int constants.
 */
package com.lormedex.feizao.live.model;

public class SocialLiveState {
    public String rid ;
    public static final int BAN_ALL_TIME = 50031;
    public static final int BAN_SPECIAL_TIME = 50025;
}
