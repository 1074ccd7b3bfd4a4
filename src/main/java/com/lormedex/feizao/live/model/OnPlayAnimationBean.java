package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onPlayAnimation command.
 */
public class OnPlayAnimationBean {
    public String androidEffect;
    public boolean isWelfareBox;
}
