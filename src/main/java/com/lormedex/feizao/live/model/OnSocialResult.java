package com.lormedex.feizao.live.model;

import java.util.List;

/**
 * The data of the live-room socket's onSocialResult command.
 */
public class OnSocialResult {
    public List<User> winner;
    public List<User> loser;

    public static class User {
        public String mid;
        public String nickname;
        public String userNickname;
    }
}
