/*
 * Splits a gift list into pages of up to eight. It also maps a package item id to its page, its
 * slot on that page and its overall index, using the same page size.
 */
package com.lormedex.feizao.live.gift;

import com.lormedex.feizao.live.model.LiveGift;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面切换逻辑
 */
public final class GiftPageUtil {

    private static final int PAGE_SIZE = 8;

    /**
     * 重构礼物list，把礼物按照空间切换逻辑拆分成list<list>
     */
    public static List<List<LiveGift>> paginate(List<LiveGift> items) {
        List<List<LiveGift>> targetList = new ArrayList<>(); // target list contains multiple lists
        // Holds the start of the short final page, or -1 when the list divides evenly into pages
        // of eight.
        int numTobeResolve = -1;
        /**
         * 将礼物集合转换成8个元素的集合，因为一个分页最多放8个礼物
         */
        for (int i = 0; i < items.size(); i += PAGE_SIZE) {
            try {
                // subList throws when i + 8 passes the end of the list, and the catch records that
                // start instead. For 19 gifts, i = 0 and i = 8 give full pages, and i = 16 throws,
                // so 16 is kept.
                ArrayList<LiveGift> partList = new ArrayList<LiveGift>(items.subList(i, i + PAGE_SIZE));
                targetList.add(targetList.size(), partList);//用于区分礼物所处分页
            } catch (Exception e) {
                numTobeResolve = i;
            }
        }
        //处理最后一页不足8元素
        if (numTobeResolve != -1) {
            // The last page, 16 to 19 in that example, is a subList of items rather than a new
            // ArrayList.
            List<LiveGift> partList = items.subList(numTobeResolve, items.size());
            targetList.add(targetList.size(), partList);
        }
        return targetList;
    }

    /**
     * 找出指定礼物所在某个分页index的位置
     *
     * @param pkgItemId 当前礼物id
     * @return 礼物所在全部的位置坐标
     */
    public static int[] findGiftPosition(List<LiveGift> gifts, String pkgItemId) {
        if (null == gifts) {
            return null;
        }
        int index = -1;
        int size = gifts.size();
        for (int i = 0; i < size; i++) {
            if (pkgItemId == null) {//当前没有选择项，全为false
                continue;
            } else {
                if (pkgItemId.equals(gifts.get(i).pkgItemsetId)) {
                    index = i;
                    break;
                }
            }
        }
        if (index == -1) {
            return null;
        }
        // Index 13 gives page 1 and slot 5. The 8 here must match PAGE_SIZE.
        int page = index / 8;
        int posInPage = index % 8;
        return new int[]{page, posInPage, index};
    }
}
