/*
 * Shows a gift quantity picker as a popup above an anchor view, listing preset amounts with their
 * tags plus a trailing custom entry. `show` passes the target pid to the adapter, builds the row
 * list from the caller's gifts or a built-in default set, and positions the window. The inner
 * adapter binds the rows, and its view holders dismiss the popup and pass the tapped `LiveGiftNum`
 * to the listener given to the constructor. The adapter is an inner class, so its holders reach
 * that listener directly.
 */
package com.lormedex.feizao.live.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.adapters.GiftsNumAdapter;
import com.lormedex.feizao.live.model.LiveGiftNum;
import com.lormedex.feizao.library.util.DeviceInfoUtil;
import com.lormedex.feizao.library.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public class GiftNumPopup extends PopupWindow {


    private RecyclerView recyclerView;
    private GiftNumListAdapter adapter;

    private List<LiveGiftNum> giftNums = new ArrayList<>();
    private GiftsNumAdapter.IGiftNumItemListener listener;
    /**
     * Height in pixels, computed once in the constructor; `showPopUp` subtracts it from the
     * anchor's top so the window sits above the anchor.
     */
    private int popupHeight;

    public GiftNumPopup(Activity activity, GiftsNumAdapter.IGiftNumItemListener listener) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(
                R.layout.pop_gift_num_select_layout, null);
        this.listener = listener;
        DisplayMetrics dm = DeviceInfoUtil.getDisplayMetrics();
        float scale = dm.density;
        setContentView(contentView);
        // Sizes are dp scaled by density. At density 3.0 the width is (int) 396.99 = 396 px and
        // the height is 268*3+8 = 812 px; the 8 is added after scaling, so it stays in raw pixels.
        this.setWidth((int) (132.33 * scale));
        this.popupHeight = (int) (scale * 268.0f + 8.0f);
        this.setHeight(popupHeight);
        this.setBackgroundDrawable(new ColorDrawable(0));
        recyclerView = (RecyclerView) contentView
                .findViewById(R.id.send_gifts_num_lv);
        LinearLayoutManager lm = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // The adapter gets this popup so each row click can dismiss it.
        adapter = new GiftNumListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.setFocusable(true);
        this.setAnimationStyle(R.style.Popup_Animation_Above_UpDown);
    }

    /**
     * Fallback list of eight rows, used when the caller supplies no gifts: seven fixed amounts
     * with their tags, then the custom entry.
     */
    private List<LiveGiftNum> defaultGiftNums() {
        List<LiveGiftNum> gifts = new ArrayList<>();

        LiveGiftNum g1 = new LiveGiftNum();
        g1.num = "1";
        g1.tag = "一心一意";
        gifts.add(g1);

        g1 = new LiveGiftNum();
        g1.num = "10";
        g1.tag = "十全十美";
        gifts.add(g1);

        g1 = new LiveGiftNum();
        g1.num = "30";
        g1.tag = "想你";
        gifts.add(g1);

        g1 = new LiveGiftNum();
        g1.num = "66";
        g1.tag = "一切顺利";
        gifts.add(g1);

        g1 = new LiveGiftNum();
        g1.num = "188";
        g1.tag = "要抱抱";
        gifts.add(g1);

        g1 = new LiveGiftNum();
        g1.num = "520";
        g1.tag = "我爱你";
        gifts.add(g1);

        g1 = new LiveGiftNum();
        g1.num = "1314";
        g1.tag = "一生一世";
        gifts.add(g1);

        g1 = new LiveGiftNum();
        // The custom entry has an empty num and targetPid "0", which gives it the dark and grey
        // colors in `bindItem`.
        g1.num = "";
        g1.targetPid = "0";
        g1.tag = "自定义";
        gifts.add(g1);

        return gifts;
    }

    public void show(View view, String targetPid, List<LiveGiftNum> gifts) {
        adapter.setTargetPid(targetPid);
        giftNums.clear();
        // Null or empty input falls back to the defaults. Otherwise the caller's rows are copied
        // and the same custom entry is appended, so three server amounts become four rows.
        if (gifts == null || gifts.size() == 0) {
            // Replaces the cleared list with a new object. `setGifts` below hands whichever list
            // is current to the adapter, which keeps that reference.
            giftNums = defaultGiftNums();
        } else {
            LiveGiftNum customGift = new LiveGiftNum();
            customGift.num = "";
            customGift.targetPid = "0";
            customGift.tag = "自定义";
            giftNums.addAll(gifts);
            giftNums.add(customGift);
        }

        adapter.setGifts(giftNums);

        showPopUp(view);
    }

    private void showPopUp(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        LogUtil.logVerbose("", "showPopUp height:" + popupHeight);
        // Centers the popup horizontally on the anchor and places it 20 px above it. For an anchor
        // at (100, 1500) that is 200 px wide, with a 396 px popup that is 812 px high: x = 100 +
        // (200-396)/2 = 2 and y = 1500 - 812 - 20 = 668.
        showAtLocation(view, Gravity.NO_GRAVITY,
                location[0] + (view.getWidth() - this.getWidth()) / 2,
                location[1] - popupHeight - 20);
        // These flags change a window that is already showing, so `update()` at the end is needed
        // for them to take effect now.
        setFocusable(true);
        setTouchable(true);
        /* 设置背景，使用户这次的触摸不会影响其他窗口 在popup外要设置背景为透明，否则点击其他地方无法关闭 */
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        update();
    }

    /**
     * Row adapter for the popup; `setTargetPid` and `setGifts` must both be called before the list
     * is drawn.
     */
    public class GiftNumListAdapter extends RecyclerView.Adapter {

        private List<LiveGiftNum> gifts;
        /**
         * Pid passed to `show`, copied into each holder when it is bound.
         */
        private String selectedPid;
        private GiftNumPopup popup;

        public GiftNumListAdapter(GiftNumPopup popup) {
            this.popup = popup;
        }

        public void setGifts(List<LiveGiftNum> gifts) {
            this.gifts = gifts;
            notifyDataSetChanged();
        }

        public void setTargetPid(String targetPid) {
            this.selectedPid = targetPid;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup viewgroup, int i) {
            return createItemHolder(viewgroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
            bindItem((GiftNumViewHolder) viewholder, i);
        }

        public GiftNumViewHolder createItemHolder(ViewGroup parent,
                                                  int viewType) {
            View v = View.inflate(AppUtils.getContext(),
                    R.layout.item_send_gifts_num, null);
            return new GiftNumViewHolder(v, popup);
        }

        public void bindItem(GiftNumViewHolder holder, int pos) {
            LiveGiftNum item = gifts.get(pos);
            holder.numText.setText(item.num);
            holder.tagText.setText(item.tag);
            // Rows whose targetPid is "0", such as the appended custom entry, get the
            // 333333/666666 colors. Any other value, null included, makes both texts ff0071.
            if ("0".equals(item.targetPid)) {
                holder.numText
                        .setTextColor(AppUtils
                                .getColor(R.color.a_text_color_333333));
                holder.tagText.setTextColor(AppUtils
                        .getColor(R.color.a_text_color_666666));
            } else {
                holder.numText
                        .setTextColor(AppUtils
                                .getColor(R.color.a_text_color_ff0071));
                holder.tagText.setTextColor(AppUtils
                        .getColor(R.color.a_text_color_ff0071));
            }

            // The holder keeps the item it was last bound to, so a recycled row's click reports
            // its current gift.
            holder.gift = item;
            holder.pid = selectedPid;
        }

        @Override
        public int getItemCount() {
            // `gifts` is set only through `setGifts`, which `show` calls before the window
            // appears.
            return gifts.size();
        }

        class GiftNumViewHolder extends RecyclerView.ViewHolder {
            TextView numText;
            TextView tagText;
            LiveGiftNum gift;
            String pid;

            public GiftNumViewHolder(View view, final GiftNumPopup popup) {
                super(view);
                numText = (TextView) view.findViewById(R.id.sen_gifts_num);
                tagText = (TextView) view
                        .findViewById(R.id.sen_gifts_num_name);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then reports the gift. With a null listener the tap
                        // just closes the popup.
                        popup.dismiss();
                        if (listener != null) {
                            listener.onGiftNum(gift);
                        }
                    }
                });
            }
        }

    }
}
