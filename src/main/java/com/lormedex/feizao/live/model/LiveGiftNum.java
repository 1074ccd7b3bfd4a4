/*
 * A plain holder of three public, mutable strings.
 */
package com.lormedex.feizao.live.model;

/**
 * 礼物数量选项：数量、寓意文字；targetPid 为 "0" 的是自定义数量项
 */
public class LiveGiftNum {

    public String num;
    public String tag;
    public String targetPid;
}
