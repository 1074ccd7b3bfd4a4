/*
 * A selectable tag whose identity is its id alone.
 */
package com.lormedex.feizao.social.model;

/**
 * 用户标签（性格或兴趣）
 */
public class Tag {
    public String id;
    public String name;
    /** 是否已选中 */
    public boolean selected;

    /** 同一个标签：id 相同（已选标签和推荐标签来自不同的请求） */
    @Override
    public boolean equals(Object o) {
        // A tag with a null id equals nothing, not even itself, and hashes to 0.
        return o instanceof Tag && id != null && id.equals(((Tag) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
