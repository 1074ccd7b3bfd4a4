package com.lormedex.feizao.social.model;

/**
 * 用户标签（性格或兴趣）
 */
public class Tag {
    public String id;
    public String name;
    /** 是否已选中 */
    public boolean selected;
}
