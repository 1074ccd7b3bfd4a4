/*
 * Holds the icon-name-to-image-URL map that parseLevelConfigInfo copies.
 */
package com.gj.basemodule.model;

import java.util.Map;

/**
 * /app/getLevelConfig 返回的等级图标：图标名（如 userlevel_5）到图片地址
 */
public class AppLevelIcon {
    public Map<String, String> icons;
}
