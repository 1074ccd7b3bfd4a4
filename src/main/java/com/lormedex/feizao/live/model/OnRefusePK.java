package com.lormedex.feizao.live.model;

/**
 * The data of the live-room socket's onRefusePK command.
 */
public class OnRefusePK {
}
