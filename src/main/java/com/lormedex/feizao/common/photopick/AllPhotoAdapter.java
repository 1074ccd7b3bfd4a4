/*
 * Wraps PhotoCursorAdapter so the photo grid shows one extra camera cell at position 0, ahead of
 * the cursor's photos. Every positive position is shifted down by one before it reaches the
 * parent, so grid position 1 is cursor row 0. getCount adds the extra cell, and the two view types
 * keep recycled camera and photo views apart. Tapping the camera cell calls openCamera on the
 * owning PhotoPickActivity.
 */
package com.lormedex.feizao.common.photopick;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;

/**
 * 所有照片
 */
public class AllPhotoAdapter extends PhotoCursorAdapter {

    public AllPhotoAdapter(Context context, Cursor c, boolean autoRequery, PhotoPickActivity activity) {
        super(context, c, autoRequery, activity);
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position > 0) return super.getItem(position - 1);
        // Position 0 is the camera cell, yet it still returns the parent's item 0, which is the
        // same item as position 1.
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        if (position > 0) return super.getItemId(position - 1);
        // The camera cell has no cursor row, so it gets the id -1.
        return -1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position > 0) return super.getDropDownView(position - 1, convertView, parent);
        return getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Two types mean the list only passes a recycled camera view back for position 0, so the
        // inflated camera layout is never reused as a photo cell.
        return 2;//拍照入口+普通图片
    }

    @Override
    public int getItemViewType(int position) {
        //第0项为拍照入口，其余为图片
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position > 0) {
            return super.getView(position - 1, convertView, parent);
        }
        // The height and click listener are set only at inflation; a recycled camera view keeps
        // both.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.photopick_gridlist_item_camera2, parent, false);
            // Height is one third of the screen width, for example 1080 px wide gives 360 px.
            convertView.getLayoutParams().height = (int) (FeizaoApp.displayMetrics.widthPixels / 3);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openCamera();
                }
            });
        }

        return convertView;
    }

}
