package com.lormedex.feizao.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data of the live-room socket's onSocialResult command.
 */
public class OnSocialResult {
    @SerializedName("winner")
    public List<User> winner;
    @SerializedName("loser")
    public List<User> loser;

    public static class User {
        @SerializedName("mid")
        public String mid;
    }
}
