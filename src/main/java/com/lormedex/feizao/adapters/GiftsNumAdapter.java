/*
 * Holds only the label for the custom gift-count choice and the callback that fires when a
 * gift-count option is picked.
 */
package com.lormedex.feizao.adapters;

import com.lormedex.feizao.live.model.LiveGiftNum;

/**
 * 礼物数量选项
 */
public class GiftsNumAdapter {

    /** 自定义数量项的文字 */
    public static final String GIFT_NUM_OTHER = "自定义";

    /**
     * 选中了一个数量项
     */
    public interface IGiftNumItemListener {
        void onGiftNum(LiveGiftNum liveGiftNum);
    }
}
