/*
 * Shows a home-list entry holding a list of banners as one BannerView in a multitype RecyclerView
 * list. The ViewHolder wires the banner's page loader and click listener once, at creation.
 * onBindViewHolder only passes the entry's banners to setBanners, which refills the holder's list
 * that both listeners index into.
 */
package com.lormedex.feizao.home.itembinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.share.ShareEntity;
import com.lormedex.feizao.home.banner.BannerInfo;
import com.lormedex.feizao.home.banner.BannerList;
import com.lormedex.feizao.ui.widget.banner.BannerView;
import com.gj.basemodule.image.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import tv.zenlemex.core.util.AppUtils;

/**
 * 首页Banner
 *
 */
public class BannerViewBinder extends ItemViewBinder<BannerList, BannerViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BannerList item) {
        holder.setBanners(item.banners);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner_view)
        BannerView bannerView;

        /**
         * One instance for the holder's lifetime: setBanners clears and refills it rather than
         * replacing it.
         */
        List<BannerInfo> banners = new ArrayList<>();

        ViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
            // Called with a page's ImageView and index; the image is cropped to fill and loaded
            // from the banner's pic. An index past the list's end throws.
            bannerView.setFitItemAdapter((view, index) -> {
                BannerInfo data = banners.get(index);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().loadImage(root.getContext(), view, data.pic, R.drawable.icon_loading, R.drawable.icon_loading);
            });
            // Counts the click in both analytics services before onBannerClicked, so it is logged
            // even when a fast double click is then ignored.
            bannerView.setOnItemClickListener(index -> {
                MobclickAgent.onEvent(AppUtils.getContext(), "clickbannerInIndex");
                StatLogger.getInstance().logPlainEvent("clickbannerInIndex");
                onBannerClicked(banners.get(index));
            });
        }

        public void setBanners(List<BannerInfo> bannerList) {
            banners.clear();
            banners.addAll(bannerList);
            // A single banner turns autoplay off; any other count, including zero, turns it on.
            if (banners.size() == 1) {
                bannerView.setAutoPlayable(false);
            } else {
                bannerView.setAutoPlayable(true);
            }
            bannerView.setData(banners);
        }

        private void onBannerClicked(BannerInfo bannerInfo) {
            if (!Utils.isFastDoubleClick()) {
                // type 1 opens the banner's url in UrlActivity with share data, type 2 opens the
                // live room given by rid, and other numbers do nothing. A non-numeric type makes
                // parseInt throw.
                switch (Integer.parseInt(bannerInfo.type)) {
                    case 1: {
                        ShareEntity shareEntity = bannerInfo.toShareEntity();
                        UrlActivity.actionStart(itemView.getContext(), bannerInfo.url, false, -1, shareEntity);
                        break;
                    }
                    case 2: {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("rid", bannerInfo.rid);
                        NavigationUtils.goToLiveRoom(itemView.getContext(), params);
                        break;
                    }
                }
            }
        }
    }
}
