/*
 * Builds the receiver gift panel, which has only the hot and package pages, a narrower tab strip
 * and a visible target view that opens a popup of seven receivers. updateSelection keeps the
 * selected receiver index in step with each receiver's isSelected flag. The index starts at 0 for
 * the host, and both setSelectedIndex and taps in the popup go through updateSelection. The
 * receiver list is built lazily by whichever of these needs it first.
 */
package com.lormedex.feizao.live.gift;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.model.GiftReceiver;
import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.live.model.LiveRoomGifts;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public class ReceiverGiftPanelDelegate implements GiftPanelDelegate {

    /**
     * 选中的接受者
     */
    private int selectedReceiver = 0;

    private TextView receiverView; // simultaneously serves as the target anchor view
    private ReceiverPopWindow receiverPopup; // 接受者选择PopWindow

    private List<GiftReceiver> receivers;

    @Override
    public List<LiveGiftInternalFragment> createFragments(LiveRoomGifts data) {

        // This cast needs data.gifts to be an ArrayList, since putParcelableArrayList takes one.
        ArrayList<LiveGift> hotGifts = (ArrayList<LiveGift>) data.gifts;

        LiveGiftInternalFragment hotFragment = new LiveGiftInternalFragment();
        Bundle hotDatum = new Bundle();
        hotDatum.putParcelableArrayList("extra_gift_list", hotGifts);
        hotFragment.setArguments(hotDatum);

        LivePackageGiftFragment packageFragment = new LivePackageGiftFragment();

        List<LiveGiftInternalFragment> items = new ArrayList<>();
        items.add(hotFragment);
        items.add(packageFragment);

        return items;
    }

    @Override
    public void styleTabLayout(TabLayout tabLayout) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabLayout.getLayoutParams();
        lp.width = AppUtils.dpToPx(100);
        tabLayout.setLayoutParams(lp);
    }

    @Override
    public void layoutAnchorView(View anchorView) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.leftMargin = AppUtils.dpToPx(110);
        lp.bottomMargin = AppUtils.dpToPx(275);
        anchorView.setLayoutParams(lp);
    }

    @Override
    public void bindTargetView(TextView targetView) {
        // bindTargetView must run before setSelectedIndex, which writes to this view.
        this.receiverView = targetView;
        receiverView.setVisibility(View.VISIBLE);
        receiverView.setOnClickListener((view) -> showReceiverPopup(targetView));
    }

    @Override
    public void setSelectedIndex(int index) {
        // updateSelection assigns index to selectedReceiver, so the test below checks the new
        // index. Indexes outside 0 to 6 throw from the receivers list. For index 3, receiver 0 is
        // cleared, receiver 3 is flagged and the text is gift_receiver formatted with 3.
        updateSelection(index);

        if (this.selectedReceiver == 0) {
            receiverView.setText(R.string.send_to_host);
        } else {
            receiverView.setText(AppUtils.getFormattedString(R.string.gift_receiver, index));
        }

        this.selectedReceiver = index;
    }

    @Override
    public int getSelectedIndex() {
        return this.selectedReceiver;
    }

    private void showReceiverPopup(TextView anchorView) {
        if (receiverPopup == null) {
            // The popup is created once. Its listener updates the flags and the label from the
            // tapped position and the row's text.
            receiverPopup = new ReceiverPopWindow(anchorView.getContext(), (position, name) -> {

                updateSelection(position);
                // 通知UI更新上一个和当前选中
                receiverPopup.refresh();
                // 更改选中的文字
                anchorView.setText(name);
            });
        }

        if (!receiverPopup.isShowing()) {
            receiverPopup.showAtAnchor(anchorView, true);

            // Items are set after showing, and the popup accepts them only while its list is
            // empty.
            if (receivers == null) {
                initReceivers();
            }
            receiverPopup.setItems(receivers);
        }
    }

    private void initReceivers() {
        receivers = new ArrayList<GiftReceiver>();

        // There are seven receivers. Position 0 is the host and starts selected, matching
        // selectedReceiver = 0.
        for (int i = 0; i < 7; i++) {
            GiftReceiver item = null;
            if (i == 0) {
                item = new GiftReceiver(i, true);
            } else {
                item = new GiftReceiver(i, false);
            }
            receivers.add(item);
        }
    }

    private void updateSelection(int position) {
        if (receivers == null) {
            initReceivers();
        }

        // The flag at the old index is cleared before moving, so exactly one receiver stays
        // flagged.
        receivers.get(this.selectedReceiver).isSelected = false;
        this.selectedReceiver = position;
        receivers.get(this.selectedReceiver).isSelected = true;
    }
}
