/*
 * Contract for components that can reload their content on request.
 */
package com.lormedex.feizao.listener;

/**
 * 重新加载
 */
public interface Reloadable {
    void reload();
}
