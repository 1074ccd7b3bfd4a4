/*
 * A page-navigation contract: read the page count and current page, step forward, or jump to a
 * page.
 */
package com.lormedex.feizao.ui.widget.banner;

/**
 * AutoPlayer 通过它读取页数、当前页并翻页
 */
public interface AutoPlayCallback {

    void goToPage(int pos);

    void scrollToNext();

    int getPageCount();

    int getCurrentPage();
}
