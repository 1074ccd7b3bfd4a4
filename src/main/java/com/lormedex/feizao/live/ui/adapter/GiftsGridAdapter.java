/*
 * Binds a list of LiveGift objects to grid cells. setGifts replaces the list and redraws, and
 * getView fills each recycled cell through a GiftViewHolder kept in the view's tag. Each cell
 * shows a corner-mark image. A gift with a name also shows a preview image, its name and a price
 * made of the gift price plus a unit suffix. Clicks go to the OnGiftClickListener given to the
 * constructor, with the parent, the cell, the position and the gift. setGifts must be called
 * before the grid is first drawn, since getCount and getItem read the list directly.
 */
package com.lormedex.feizao.live.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.live.model.LiveGift;
import com.gj.basemodule.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间送礼物界面Adapter
 */
public class GiftsGridAdapter extends BaseAdapter {

    private Context context;

    public static final int SPAN_COUNT = 3;
    public static final int ROW_COUNT = 2;
    public static final int PAGE_SIZE = 8;
    public static final int MAX_ITEMS = 7;

    private static final int ICON_SIZE_DP = 60;

    private List<LiveGift> gifts;

    private static String FREE_TEXT = "免费";
    private static String DEFAULT_UNIT = " 克拉";
    private static String POINT_UNIT = " 点点";
    /**
     * Suffix appended to each price in getView, starting as DEFAULT_UNIT; for example, a price of
     * 10 renders as 10 followed by DEFAULT_UNIT.
     */
    private String unit = DEFAULT_UNIT;

    private List extraItems = new ArrayList();
    private OnGiftClickListener listener;

    public GiftsGridAdapter(Context context, OnGiftClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void setListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up after the next
     * notify.
     */
    public void setGifts(List<LiveGift> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    public void clear() {
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(final int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only stay stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The gift is captured here so the click handler below reports the gift bound now, even
        // after the cell view is reused for another position.
        final LiveGift gift = gifts.get(position);
        final GiftViewHolder holder;
        // A new cell is inflated and its child views are looked up once; a recycled cell takes the
        // holder from its tag instead of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_grid_item, null);
            holder = new GiftViewHolder();
            holder.typeImage = (ImageView) convertView.findViewById(R.id.gifts_tyte);
            holder.infoImage = (ImageView) convertView.findViewById(R.id.gifts_bottom_info_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.gifts_bottom_info_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.gifts_bottom_info_price);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        // A new listener is set on every bind, replacing the one from the cell's previous
        // position; the listener field is read at click time, so a null listener makes the click
        // do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGiftClick(parent, v, position, gift);
                }
            }
        });

        String priceStr = gift.price + unit;
        // Clearing the bitmap when there is no corner mark stops a recycled cell from keeping the
        // previous gift's mark.
        if (!TextUtils.isEmpty(gift.cornerMark)) {
            ImageLoader.getInstance().loadImage(context, holder.typeImage, gift.cornerMark);
        } else {
            holder.typeImage.setImageBitmap(null);
        }
        // A gift without a name hides the preview, name and price with INVISIBLE rather than GONE,
        // so the cell keeps its size.
        if (!TextUtils.isEmpty(gift.name)) {
            holder.infoImage.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.VISIBLE);
            // 判断是否是礼包
            if (!TextUtils.isEmpty(gift.pkgItemsetId)) {
                holder.nameView.setText(gift.name + " x" + gift.num);// 礼包
            } else {
                holder.nameView.setText(gift.name);
            }
            ImageLoader.getInstance().loadImage(context, holder.infoImage, gift.imgPreview);
            holder.priceView.setText(priceStr);
        } else {
            holder.infoImage.setVisibility(View.INVISIBLE);
            holder.nameView.setVisibility(View.INVISIBLE);
            holder.priceView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Cache of the four child views of one cell, stored as that cell's tag.
     */
    class GiftViewHolder {
        ImageView typeImage;
        ImageView infoImage;
        TextView priceView;
        TextView nameView;
    }

    private void drawProgressRing(float progress, final ImageView imageView) {
        int sizeDp = Utils.dpToPx(ICON_SIZE_DP);
        Bitmap progressImg = Bitmap.createBitmap(sizeDp, sizeDp, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(progressImg);
        Paint paint = new Paint();
        canvas.drawColor(Color.TRANSPARENT);
        int centerX = progressImg.getWidth() / 2;
        int centerY = progressImg.getHeight() / 2;
        int radius = (progressImg.getWidth() / 2) - 3;
        paint.setColor(context.getResources().getColor(R.color.light_blue));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setColor(context.getResources().getColor(R.color.a_bg_color_ffa200));
        RectF oval = new RectF(3, 3, progressImg.getWidth() - 3, progressImg.getHeight() - 3); // 圆弧区域
        float startAngle = 45.f;
        float sweepAngle = 360.0f * progress / (float) 100;
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        imageView.setImageBitmap(progressImg);
    }

    /**
     * Receives the parent grid, the clicked cell, its position and the gift bound to it at bind
     * time.
     */
    public interface OnGiftClickListener {
        void onGiftClick(ViewGroup parent, View v, int position, LiveGift gift);
    }
}
