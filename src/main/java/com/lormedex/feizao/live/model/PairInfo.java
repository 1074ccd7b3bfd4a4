package com.lormedex.feizao.live.model;

import java.io.Serializable;

/**
 * One line of a room activity's standings: its name and value.
 */
public class PairInfo implements Serializable {
    public String name;
    public String value;
}
