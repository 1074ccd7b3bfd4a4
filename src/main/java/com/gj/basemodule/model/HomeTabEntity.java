/*
 * Immutable home tab holding a display name and an id, both fixed at construction.
 */
package com.gj.basemodule.model;

/**
 * 首页的一个tab：名称与id
 */
public class HomeTabEntity {
    private final String name;
    private final int id;

    public HomeTabEntity(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
