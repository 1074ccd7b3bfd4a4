/*
 * Adapter for a row of guard avatars in a live room; each item loads only the guard's headPic into
 * the image view of item_moderator_guard. Data arrives through the base class's addData and
 * clearData. getData returns the backing list itself, so edits made to it change what is shown
 * after the next notify.
 */
package com.lormedex.feizao.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gj.basemodule.image.ImageLoader;
import com.lormedex.feizao.R;
import com.lormedex.feizao.live.model.http.LiveAnchorGuard;

import java.util.List;

/**
 * 直播间主播的守护头像列表
 */
public class ModeratorGuardAdapter extends BaseAdapter<LiveAnchorGuard> {

    public ModeratorGuardAdapter(Context context) {
        super(context);
    }

    public List<LiveAnchorGuard> getData() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is given. The image is reloaded on every
        // bind so that a reused row shows the current guard.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_moderator_guard, parent, false);
        }
        ImageLoader.getInstance().loadImage(mContext, (ImageView) convertView.findViewById(R.id.item_guard_head),
                mDatas.get(position).headPic);
        return convertView;
    }
}
