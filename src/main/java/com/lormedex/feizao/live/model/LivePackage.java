/*
 * Holds a package's item count, a new-gift flag as text, and its gifts.
 */
package com.lormedex.feizao.live.model;

import java.util.List;

/**
 * The user's gift package.
 */
public class LivePackage {
    public int packageItemsetNum;
    public String hasNewPkgGift;
    public List<LiveGift> packageItemsets;
}
