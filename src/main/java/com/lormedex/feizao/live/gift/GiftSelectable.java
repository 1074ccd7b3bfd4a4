/*
 * Lets the selector clear a gift page's selection and attach itself to that page.
 */
package com.lormedex.feizao.live.gift;

public interface GiftSelectable {
    /**
     * 如有选中的礼物，则清除礼物选择
     */
    void clearSelection();

    /**
     * 将该片段的选择器附上选择管理器
     */
    void attachSelector(GiftSelectionListener selector);
}
