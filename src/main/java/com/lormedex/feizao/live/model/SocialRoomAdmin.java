/*
 * Gson wrapper whose admins arrive as a JSON array under the key "list".
 */
package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A voice room's admins.
 */
public class SocialRoomAdmin {
    @SerializedName("list")
    public ArrayList<ControlAdmin> list;
}
