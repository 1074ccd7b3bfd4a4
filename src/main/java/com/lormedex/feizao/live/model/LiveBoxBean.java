/*
 * Holds one box entry with its times, command and owner details, plus a set of status code
 * constants. Equality and hashing use boxId alone, so a set or list lookup treats two entries with
 * the same boxId as one, even if their times, command or nickname differ.
 */
package com.lormedex.feizao.live.model;

/**
 * 宝箱对象
 */
public class LiveBoxBean {

    /**
     * 错误或已抢完的提示用常量
     **/
    public static final int STATE_BOX_HAS_GONE = 240;//宝箱已经不存在
    public static final int STATE_BOX_ROB_FINISHED = 241;//宝箱已抢完
    public static final int STATE_ILLEGAL = 501;
    public static final int STATE_INVALID_BOX = 114;
    public static final int STATE_INPUT_WORD_FIRST = 201;//输入吉祥物

    public long addTime;
    public String boxId;
    public String command;
    public String headPic;
    public long leftTime;
    public String nickname;
    public long totalLeftTime;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A bean whose boxId is null equals only itself and hashes to 0.
        if (o == null || getClass() != o.getClass() || boxId == null) {
            return false;
        }

        LiveBoxBean that = (LiveBoxBean) o;

        return boxId.equals(that.boxId);

    }

    @Override
    public int hashCode() {
        return boxId == null ? 0 : boxId.hashCode();
    }
}
