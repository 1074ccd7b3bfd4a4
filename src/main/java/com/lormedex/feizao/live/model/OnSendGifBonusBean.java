package com.lormedex.feizao.live.model;

/**
 * A sent gift's bonus: the multiples it won.
 */
public class OnSendGifBonusBean {
    public String[] bonus_times;
}
