/*
 * Shows anchors in a heat ranking list with avatar and nickname, plus a 1-based position number
 * only when setData was called with showRank true. setData replaces the list and the rank flag
 * together and redraws. getView reuses rows through convertView and refills every field on each
 * bind, so a recycled row keeps no trace of the anchor it showed before.
 */
package com.lormedex.feizao.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.model.AnchorBean;
import com.gj.basemodule.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间热度榜：头像、昵称；总榜另显示名次
 */
public class LiveHotRankAdapter extends BaseAdapter<AnchorBean> {

    private boolean showRank;

    public LiveHotRankAdapter(Context context) {
        super(context);
    }

    public List<AnchorBean> getData() {
        return mDatas;
    }

    /**
     * Keeps the passed list object itself, not a copy, so the caller and this adapter share later
     * changes, including those made through addData. A null argument becomes an empty list, which
     * keeps getCount valid.
     */
    public void setData(List<AnchorBean> anchors, boolean showRank) {
        this.showRank = showRank;
        mDatas = anchors == null ? new ArrayList<>() : anchors;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_live_hot_rank, parent, false);
        }
        AnchorBean anchor = mDatas.get(position);
        TextView rankText = convertView.findViewById(R.id.item_hot_rank_index);
        // Visibility is set on every bind because a recycled row may have been bound before the
        // flag changed.
        rankText.setVisibility(showRank ? View.VISIBLE : View.GONE);
        // The rank is the position plus one; for example, position 0 shows 1.
        rankText.setText(String.valueOf(position + 1));
        ImageLoader.getInstance().loadImage(mContext, (ImageView) convertView.findViewById(R.id.item_hot_rank_head), anchor.headPic);
        ((TextView) convertView.findViewById(R.id.item_hot_rank_nick)).setText(anchor.nickname);
        return convertView;
    }
}
