package com.lormedex.feizao.live.model;

/**
 * One anchor's seat in a multi-anchor room's list (SocialAnchorBinder shows its position).
 */
public class SocialAnchor {
}
