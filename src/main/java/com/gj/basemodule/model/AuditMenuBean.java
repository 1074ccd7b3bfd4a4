/*
 * Holds the list of menu identifiers to display, plus string constants naming each app menu that
 * can appear.
 */
package com.gj.basemodule.model;

import java.util.List;

public class AuditMenuBean {
    public List<String> showMenus;

    public interface AppMenu {
        String BIND = "bang";
        String FOLLOW = "follow";
        String HOME = "home";
        String LIVE = "live";
        String MESSAGE = "message";
        String MINE = "mine";
    }
}
