/*
 * Holds the default tab and the list of tabs to display, plus string constants naming each
 * available tab.
 */
package com.gj.basemodule.model;

import java.util.List;

public class AuditModeTabBean {

    public String defaultTab;

    public List<String> showTabs;

    public interface Tab {
        String CHAT = "chat";
        String HOT = "hot";
        String NEARBY = "nearby";
        String NEW = "new";
        String RECOMMEND = "recommend";
    }
}
