package com.lormedex.feizao.live.model;

/**
 * The user's gift package.
 */
public class LivePackage {
}
