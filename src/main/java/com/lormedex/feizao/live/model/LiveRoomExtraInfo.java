package com.lormedex.feizao.live.model;

import java.util.List;

/**
 * A live room's extra info (/room/getExtraInfo, /roomV5/getExtraInfo): its treasure boxes and
 * whether its chat input sends barrages, with the input's text for them.
 */
public class LiveRoomExtraInfo {
    public List<LiveBoxBean> boxList;
    public boolean hasBarrage;
    public String barrageTxt;
}
