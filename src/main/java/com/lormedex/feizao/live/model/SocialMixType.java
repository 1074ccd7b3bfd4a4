/*
 * Constant interface of five distinct int codes, running from 1 to 5.
 */
package com.lormedex.feizao.live.model;


public interface SocialMixType {
    int TI_ANCHOR = 2;
    int AGREE_APPLY = 1;
    int ANCHOR_OFFLINE = 3;
    int ANCHOR_LEAVE = 4;
    int ANCHOR_CLOSE = 5;
}
