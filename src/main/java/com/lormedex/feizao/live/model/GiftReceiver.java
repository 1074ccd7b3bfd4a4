/*
 * Pairs a list position with a selection flag, both set only through the constructor.
 */
package com.lormedex.feizao.live.model;

/**
 * 礼物接收者
 */
public class GiftReceiver {

    public int position;
    public boolean isSelected;

    public GiftReceiver(int position, boolean isSelected) {
        this.position = position;
        this.isSelected = isSelected;
    }
}
