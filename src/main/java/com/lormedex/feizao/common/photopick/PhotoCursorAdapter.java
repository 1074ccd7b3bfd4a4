/*
 * Adapts a media store image cursor to grid cells: newView inflates a cell and fixes its height,
 * and bindView loads the row's image file into that cell.
 */
package com.lormedex.feizao.common.photopick;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gj.basemodule.image.ImageLoader;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;

/**
 * 媒体库图片查询结果的网格：每行一张图，边长为屏幕宽度的三分之一
 */
public class PhotoCursorAdapter extends CursorAdapter {
    protected LayoutInflater inflater;
    protected PhotoPickActivity activity;

    public PhotoCursorAdapter(Context context, Cursor c, boolean autoRequery, PhotoPickActivity activity) {
        super(context, c, autoRequery);
        this.inflater = LayoutInflater.from(context);
        this.activity = activity;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.photopick_gridlist_item, parent, false);
        // The height is a third of the screen width in pixels, truncated, so a width of 1080 gives
        // 360; recycled views keep this height because only newView sets it.
        view.getLayoutParams().height = (int) (FeizaoApp.displayMetrics.widthPixels / 3);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Throws IllegalArgumentException if the cursor lacks the DATA column, so the query must
        // include it.
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        ImageLoader.getInstance().loadImage(context, (ImageView) view.findViewById(R.id.iv_photo), ImageInfo.toFileUri(path), 0, R.drawable.image_not_exist);
    }
}
