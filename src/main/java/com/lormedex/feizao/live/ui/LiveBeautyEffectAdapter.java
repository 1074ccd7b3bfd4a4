/*
 * RecyclerView adapter listing beauty effects. Each row shows the effect's icon and name, a
 * highlight when it is the selected row, and a download, retry or loading indicator. That
 * indicator is worked out from the effect's isFail and isLoading flags and from whether the
 * effect's folder under effectDir has any files. Row 0 is treated as a plain entry: it has no icon
 * frame and never shows the download mark.
 */
package com.lormedex.feizao.live.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.R;
import com.lormedex.feizao.library.util.FileUtils;
import com.lormedex.feizao.live.model.LiveBeautyEffect;
import com.gj.basemodule.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 美颜滤镜Adapter
 */

public class LiveBeautyEffectAdapter extends RecyclerView.Adapter<LiveBeautyEffectAdapter.ViewHolder> {

    /**
     * Owned by the adapter; setEffects clears and refills it rather than keeping the caller's
     * list.
     */
    private List<LiveBeautyEffect> effects;

    private Activity activity;

    /**
     * Defaults to 0, so the first row shows as selected until this value changes.
     */
    private int selectedPosition;

    private OnEffectSelectListener selectListener;

    /**
     * Static, so each new adapter overwrites the folder path for every instance.
     */
    private static String effectDir;

    public LiveBeautyEffectAdapter(Activity activity) {
        this.effects = new ArrayList<>();
        this.activity = activity;
        effectDir = FileUtils.getDirPath(activity,"beautyEffect/");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout_ attributes are not applied by
        // the RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_beauty_effect, null);
        return new ViewHolder(view);
    }

    public void bindItemView(ViewHolder holder, int position) {
        LiveBeautyEffect effect = effects.get(position);
        ImageLoader.getInstance().loadImage(activity, holder.mIvEffectIcon, effect.pic);
        holder.mTvEffectName.setText(effect.name);

        // Row 0 gets a transparent background, while other rows restore the background saved in
        // the holder; both branches are needed because holders are recycled between positions.
        if(position == 0){
            holder.mIvEffectIcon.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }else{
            holder.mIvEffectIcon.setBackgroundDrawable(holder.mIconBackground);
        }

        if(selectedPosition == position){
            holder.mIvEffectChoose.setVisibility(View.VISIBLE);
            holder.mTvEffectName.setTextColor(Color.parseColor("#ff79b4"));
        }else{
            holder.mIvEffectChoose.setVisibility(View.INVISIBLE);
            holder.mTvEffectName.setTextColor(Color.parseColor("#c3bdb9"));
        }
        //判断文件夹效果下是否有相对应的资源文件
        String filePath = effectDir + effect.ename + ".zip";
        // An effect counts as downloaded when the folder effectDir + ename lists at least one
        // entry; listFiles returns null when that path is not a directory.
        File fileDir = new File(effectDir + effect.ename);
        File[] filesArray = fileDir.listFiles();
        if((filesArray != null && filesArray.length > 0) || position == 0){
            //不显示下载
            holder.mTvDownload.setVisibility(View.GONE);
        }else{
            //显示下载
            holder.mTvDownload.setVisibility(View.VISIBLE);
        }
        // Order matters here: a failure shows the download view with the fail image and the
        // refresh icon even when files exist, and the loading block below then hides both.
        if (effect.isFail) {//判断下载是否失败
            //显示refresh
            holder.mTvDownload.setImageResource(R.drawable.iv_effect_fail);
            holder.mTvDownload.setVisibility(View.VISIBLE);
            holder.mIvRefresh.setVisibility(View.VISIBLE);
        } else {
            //隐藏refresh
            holder.mTvDownload.setImageResource(R.drawable.btn_effect_download_selector);
            holder.mIvRefresh.setVisibility(View.GONE);
        }
        if(effect.isLoading){
            //加入动画
            Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.load_progress_animation);
            holder.mIvLoading.setAnimation(operatingAnim);
            holder.mIvLoading.setVisibility(View.VISIBLE);
            holder.mTvDownload.setVisibility(View.GONE);
            holder.mIvRefresh.setVisibility(View.GONE);
        }else{
            // The animation is cleared when a recycled holder is no longer loading, so the spinner
            // does not keep running on another row.
            holder.mIvLoading.clearAnimation();
            holder.mIvLoading.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_effect_icon)
        ImageView mIvEffectIcon;
        @BindView(R.id.iv_effect_choose)
        ImageView mIvEffectChoose;
        @BindView(R.id.tv_download)
        ImageView mTvDownload;
        @BindView(R.id.tv_effect_name)
        TextView mTvEffectName;
        @BindView(R.id.ry_effect)
        RelativeLayout mRyEffect;
        @BindView(R.id.iv_refresh)
        ImageView mIvRefresh;
        @BindView(R.id.iv_loading)
        ImageView mIvLoading;

        /**
         * Captured from the inflated layout so bindItemView can restore it after row 0's
         * transparent background.
         */
        Drawable mIconBackground;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mIconBackground = mIvEffectIcon.getBackground();
        }
    }

    /**
     * Copies the entries into the adapter's own list; a null argument makes addAll throw
     * NullPointerException.
     */
    public void setEffects(List<LiveBeautyEffect> effects){
        this.effects.clear();
        this.effects.addAll(effects);
        notifyDataSetChanged();
    }

    public void setSelectListener(OnEffectSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnEffectSelectListener{
        void onEffectSelected(String ename,int pos);
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }
}
