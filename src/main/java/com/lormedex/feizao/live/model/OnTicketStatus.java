package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onTicStatus command.
 */
public class OnTicketStatus {

    /** 体验券的状态 */
    private int status;
    /** 倒计时秒数 */
    private int time;
    private String ticketId;

    public int getStatus() {
        return status;
    }

    public int getTime() {
        return time;
    }

    public String getTicketId() {
        return ticketId;
    }
}
