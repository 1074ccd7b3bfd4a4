package com.lormedex.feizao.live.model;

import java.util.List;

/**
 * The data of the live-room socket's onCIconInfo command: a room activity's id and the new values
 * of its standings, in the order of the activity's lines.
 */
public class OnActivityPairInfo {
    private String activityId;
    private List<String> pairInfos;

    public String getActivityId() {
        return activityId;
    }

    public List<String> getPairInfos() {
        return pairInfos;
    }
}
