package com.lormedex.feizao.live.model;

/**
 * Whether the user may go live now (the can-I-live check).
 */
public class LiveState {
}
