/*
 * Plain holder of one fan gift's name, images and count.
 */
package com.lormedex.feizao.fansmedal.model;

/**
 * 直播间已送出的粉丝礼物
 */
public class LiveFansGift {
    public String giftName;
    public String giftImage;
    public String medalPic;
    public int count;
}
