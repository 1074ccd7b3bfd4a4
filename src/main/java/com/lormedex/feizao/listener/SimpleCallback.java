/*
 * Callback with no arguments and no result, run by calling execute().
 */
package com.lormedex.feizao.listener;

public interface SimpleCallback {

    void execute();
}
