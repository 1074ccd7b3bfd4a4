/*
 * Adapts one page's list of EmojiItem to grid cells. Cell views are recycled through a ViewHolder,
 * and each entry is drawn as the delete button, an empty cell or an emoji icon.
 */
package com.lormedex.feizao.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lormedex.feizao.R;

import java.util.List;

public class FaceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private int count = 0;
    private List<EmojiItem> items;

    public FaceAdapter(Context context, List<EmojiItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        // The count is captured once, so getCount does not see later changes to the list's size.
        count = items.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int arg0) {

        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        EmojiItem item = items.get(position);

        // A recycled cell keeps its holder in the view tag, which avoids repeating the
        // findViewById lookup.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.face_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.face_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The delete check comes first so the delete item shows its icon even though it has no
        // code. Cells with an empty code are cleared because a recycled view may still show an
        // earlier icon.
        if (item.getIcon() == R.drawable.face_delete_select) {
            convertView.setBackgroundDrawable(null);
            holder.icon.setImageResource(item.getIcon());
        } else if (TextUtils.isEmpty(item.getCode())) {
            convertView.setBackgroundDrawable(null);
            holder.icon.setImageDrawable(null);

        } else {
            holder.icon.setTag(item);
            holder.icon.setImageResource(item.getIcon());
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView icon;
    }

}
