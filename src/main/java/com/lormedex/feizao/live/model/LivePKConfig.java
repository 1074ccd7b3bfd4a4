/*
 * Groups PK data: durations, the score, both sides' pictures and the other side's name and room,
 * punishment details, messages, stream addresses and a clear count.
 */
package com.lormedex.feizao.live.model;

public class LivePKConfig {

    /**
     * The three durations and isPk are boxed types, so they stay null when unset, while the plain
     * int fields default to 0.
     */
    public Integer currentCountDown;//pk准备时长
    public Integer currentPkTime;//pk时长
    public Integer currentPunishTime;//pk惩罚时长
    public OnPKGift currentScore;//pk分数
    public String headPic;//自己主播pic
    public String otherNickname;
    public String otherPic;
    public String otherRid;
    public String pkId;
    public String punish;
    public String startMsg;
    public String topic;
    public String videoPlayFlv;
    public String winnerMsg;
    public String winner;
    public int punishTime;
    public PKLoserPunish loserPunish;//惩罚显示
    public int pkTime;
    public int countDownTime;
    public int pkDealTime;
    public String playUrl;
    public Boolean isPk;
    public int clearCount;
}
