package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onTicStatus command.
 */
public class OnTicketStatus {
}
