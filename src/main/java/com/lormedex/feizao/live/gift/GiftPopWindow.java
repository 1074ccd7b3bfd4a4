/*
 * Base popup that shows a vertical RecyclerView list with dividers above an anchor view. The
 * constructor inflates the layout, sizes the window from getPopupSize and lets the subclass
 * register its row binders through setupAdapter. Callers then show the popup and pass items with
 * setItems.
 */
package com.lormedex.feizao.live.gift;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.lormedex.feizao.R;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public abstract class GiftPopWindow extends PopupWindow {

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;

    public GiftPopWindow(Context context) {
        super(context);

        final View contentView = LayoutInflater.from(context).inflate(R.layout.list_popup_window, null);
        setContentView(contentView);
        // getPopupSize and setupAdapter run inside this constructor, so subclass versions must not
        // rely on subclass fields having been assigned yet.
        setWidth(getPopupSize()[0]);
        setHeight(getPopupSize()[1]);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        initRecycler(context, contentView);

        setAnimationStyle(R.style.Popup_Animation_Above_UpDown);
    }

    private void initRecycler(Context context, View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(AppUtils.getResources().getDrawable(R.drawable.list_popupwindow_item_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new MultiTypeAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.setFocusableInTouchMode(true);
        recyclerView.setFocusable(true);

        setupAdapter(adapter);
    }

    /**
     * Items are accepted only while the adapter is empty. After that, later lists are ignored, and
     * changes made to the held list need refresh.
     */
    public void setItems(List<?> items) {
        if (adapter.getItems().size() == 0) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    protected abstract void setupAdapter(MultiTypeAdapter adapter);

    protected abstract int[] getPopupSize();

    public void showCentered(View anchorView) {
        showAtAnchor(anchorView, false);
    }

    public void showAtAnchor(View anchorView, boolean align) {
        final int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // x centres the popup on the anchor unless align puts it at the anchor's left edge. For a
        // 400px anchor and a 266px popup the offset is (400-266)/2 = 67. y subtracts the popup
        // height, so the popup sits directly above the anchor.
        this.showAtLocation(anchorView, Gravity.NO_GRAVITY, (align ? 0 : (anchorView.getWidth() - getWidth()) / 2) + location[0], location[1] - getPopupSize()[1]);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        this.update();
    }
}
