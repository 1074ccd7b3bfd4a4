/*
 * Shows filter choices in a RecyclerView. Icons and names come from parallel arrays indexed by
 * adapter position, and the entry at selectedIndex is marked. With the one-argument constructor, a
 * click decodes the matching FILTER_RES_IDS drawable (or gives null for the -1 entry), passes it
 * with the position to the listener and saves the position through UserInfoConfig. The
 * two-argument constructor swaps in the zego arrays and the item list from ZegoFilterDataKt, and a
 * click passes the item's type instead. setOnFilterSelectedListener must be called before any
 * entry is clicked, as the click handler calls the listener directly.
 */
package com.lormedex.feizao.live.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.model.ZegoFilterData;
import com.lormedex.feizao.live.model.ZegoFilterDataKt;

import me.drakeet.multitype.Items;

public class LiveFilterAdapter extends RecyclerView.Adapter<LiveFilterAdapter.ViewHolder> {
    /**
     * Read by adapter position only in default mode, in step with filterIcons and filterNames; the
     * -1 at index 0 marks the entry that reports a null bitmap.
     */
    public static int[] FILTER_RES_IDS = {
            -1, // none
            R.drawable.filter_langman, // langman
            R.drawable.filter_qingxin, // qingxin
            R.drawable.filter_weimei,  // weimei
            R.drawable.filter_fennen,  // fennen
            R.drawable.filter_huaijiu, // huaijiu
            R.drawable.filter_landiao, // landiao
            R.drawable.filter_qingliang,//qingliang
            R.drawable.filter_rixi     // rixi
    };

    private Context context;

    /**
     * getItemCount uses this array's length, so filterNames, and FILTER_RES_IDS or items depending
     * on mode, need an entry for every index here.
     */
    int[] filterIcons = {
            R.drawable.iv_filter_original,
            R.drawable.iv_filter_romantic,
            R.drawable.iv_filter_fresh,
            R.drawable.iv_filter_beautiful,
            R.drawable.iv_filter_pink,
            R.drawable.iv_filter_nostalgia,
            R.drawable.iv_filter_blues,
            R.drawable.iv_filter_cool,
            R.drawable.iv_filter_japanese
    };

    String[] filterNames = {
            "原图",
            "浪漫",
            "清新",
            "唯美",
            "粉嫩",
            "怀旧",
            "蓝调",
            "清凉",
            "日系"
    };

    private OnFilterSelectedListener listener;

    private int selectedIndex = 0;

    /**
     * Set only by the two-argument constructor; when it is non-null the click handler takes the
     * zego path, reading the item at the clicked position.
     */
    private Items items;
    int[] zegoIconRes = {
            R.drawable.iv_zegofilter_none,
            R.drawable.iv_zegofilter_fade,
            R.drawable.iv_zegofilter_halo,
            R.drawable.iv_zegofilter_romantic,
            R.drawable.iv_zegofilter_lomo,
            R.drawable.iv_zegofilter_illusion,
            R.drawable.iv_zegofilter_lime,
            R.drawable.iv_zegofilter_wine,
            R.drawable.iv_zegofilter_blue,
            R.drawable.iv_zegofilter_dark,
            R.drawable.iv_zegofilter_sharpcolor,
            R.drawable.iv_zegofilter_oldstyle,
            R.drawable.iv_zegofilter_blackwhite,
            R.drawable.iv_zegofilter_gothic
    };
    String[] zegoFilterNames = {"原图", "淡雅", "光晕", "浪漫", "简洁", "梦幻", "青柠", "酒红", "蓝调", "夜色", "锐色", "老化", "黑白", " 哥特"
    };

    public LiveFilterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces both display arrays with the zego ones, so the list shows 14 entries, and loads the
     * matching filter items.
     */
    public LiveFilterAdapter(Context context, int type) {
        this.context = context;
        this.filterIcons = zegoIconRes;
        this.filterNames = zegoFilterNames;
        items = ZegoFilterDataKt.getZegoFilters();
    }

    /**
     * Does not notify; the caller must refresh the list before the new mark shows.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_live_filter, null);
        return new ViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mIvFilterIcon.setImageResource(filterIcons[position]);
        holder.mTvBeautyName.setText(filterNames[position]);
        // Only the row at selectedIndex gets the check mark and highlight color; every other row
        // is reset, which matters because holders are recycled.
        if (selectedIndex == position) {
            holder.mIvFilterChoose.setVisibility(View.VISIBLE);
            holder.mTvBeautyName.setTextColor(Color.parseColor("#ff79b4"));
        } else {
            holder.mIvFilterChoose.setVisibility(View.INVISIBLE);
            holder.mTvBeautyName.setTextColor(Color.parseColor("#c3bdb9"));
        }
        // The position used here is the one captured at bind time; selectedIndex is updated first
        // and notifyDataSetChanged at the end redraws both the old and new marks.
        holder.mRyFilter.setOnClickListener(view -> {
            selectedIndex = position;
            if(items!=null){
                ZegoFilterData zegoFilterData = (ZegoFilterData) items.get(position);
                listener.onFilterSelected(null,zegoFilterData.getType());
            }else {
                // In default mode, position 0 reports a null bitmap with the position; others
                // decode their drawable, e.g. position 2 decodes filter_qingxin and reports 2.
                if(FILTER_RES_IDS[position] == -1){
                    listener.onFilterSelected(null,position);
                } else {
                    Bitmap filterBitmap  = decodeFilterBitmap(context.getResources(), FILTER_RES_IDS[position]);
                    listener.onFilterSelected(filterBitmap,position);
                }
                // Only the default path stores the chosen position; zego selections are not saved
                // here.
                UserInfoConfig.getInstance().updateTxFilterLevel(position);
            }
            notifyDataSetChanged();
        });
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filterIcons.length;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor through the matching
     * ViewBinding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_filter_icon)
        ImageView mIvFilterIcon;
        @BindView(R.id.iv_filter_choose)
        ImageView mIvFilterChoose;
        @BindView(R.id.tv_beauty_name)
        TextView mTvBeautyName;
        @BindView(R.id.ry_filter)
        RelativeLayout mRyFilter;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * bitmap is null on the zego path and for the -1 entry; type is the zego item type or the
     * adapter position.
     */
    public interface OnFilterSelectedListener {
        void onFilterSelected(Bitmap bitmap, int type);
    }


    /**
     * Opens the raw resource only so that value receives the density of the resource's folder,
     * then decodes with inTargetDensity set to that density, so the bitmap keeps the file's pixel
     * size instead of being scaled to the screen.
     */
    private Bitmap decodeFilterBitmap(Resources res, int resId) {
        TypedValue value = new TypedValue();
        InputStream rawStream = res.openRawResource(resId, value);
        try {
            rawStream.close();
        } catch (IOException ignored) {
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
