/*
 * Grid adapter for one emoji page. Each EmojiItem becomes a square ImageView, reused when the grid
 * passes one back, which shows an image only when the item has a resource.
 */
package com.gj.rong.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 一页表情的格子：表情、空白格或删除键
 */
public class FaceAdapter extends BaseAdapter {

    private final Context context;
    private final List<EmojiItem> items;

    public FaceAdapter(Context context, List<EmojiItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views passed back are ones this adapter created, so the cast to ImageView holds for
        // recycled views.
        ImageView icon = (ImageView) convertView;
        if (icon == null) {
            icon = new ImageView(context);
            // Cells are 32 dp square, so at density 2 each cell is 64 px.
            int size = (int) (context.getResources().getDisplayMetrics().density * 32);
            icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        EmojiItem item = items.get(position);
        if (item.getImageRes() == 0) {
            // A recycled view must be cleared here, or an empty cell would keep the image of the
            // item it showed before.
            icon.setImageDrawable(null);
        } else {
            icon.setImageResource(item.getImageRes());
        }
        return icon;
    }
}
