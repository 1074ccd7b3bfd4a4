/*
 * One home tab: id is its kind code (0 hot, 1 new), not its list position, and isSelected marks
 * the highlighted tab.
 */
package com.lormedex.feizao.theme.model;

public class HomeMenu {
    public int id;
    public String name;
    public boolean isSelected;

    @Override
    public String toString() {
        return "HomeMenu{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
