/*
 * Shows a live room's activities as swipeable pages in a ViewPager, with a page indicator
 * underneath. Each page shows a logo image, coloured name/value pair lines and, when a target is
 * set, a progress bar. setData hands the list to the inner adapter, sizes the indicator and
 * remembers which activities carry pair info, so that pushed pair updates can be matched later.
 * updateActivity and updatePairInfo patch one stored activity in place. The adapter then rebuilds
 * only that page, finding it through the position tag set when the page was created. initView runs
 * from the constructor and creates the adapter and indicator that every public method uses.
 */
package com.lormedex.feizao.live.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.SpannableTextUtil;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.live.model.LiveRoomActivityBean;
import com.lormedex.feizao.live.model.OnActivityPairInfo;
import com.lormedex.feizao.live.model.PairInfo;
import com.lormedex.feizao.ui.widget.banner.PagerIndicator;
import com.gj.basemodule.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 直播间活动内容显示布局
 *
 */
public class LiveActivityLayout extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private PagerIndicator indicator;
    private ActivityPagerAdapter adapter;
    /**
     * Subset of the last non-null list given to setData whose pairInfos were non-empty; null when
     * there were none, which updatePairInfo treats as nothing to update.
     */
    private List<LiveRoomActivityBean> pairActivities;

    public LiveActivityLayout(Context context) {
        this(context, null);
    }

    public LiveActivityLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_live_activity, this, true);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (PagerIndicator) findViewById(R.id.indicators);
        adapter = new ActivityPagerAdapter(context);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Removing before adding keeps this layout registered only once as a page listener.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 设置需要显示的活动
     * @param activities 活动数据
     */
    public void setData(List<LiveRoomActivityBean> activities) {
        // A null list is ignored, so the previous pages and pair subset stay as they were.
        if (activities != null) {
            adapter.setActivities(activities);
            indicator.setTotal(adapter.getCount());
            // The indicator is visible only with two or more pages; INVISIBLE still keeps its
            // space in the layout, unlike GONE.
            if (adapter.getCount() > 1) {
                indicator.setVisibility(VISIBLE);
            } else {
                indicator.setVisibility(INVISIBLE);
            }

            // Reset so that pairs from an earlier list are no longer matched.
            pairActivities = null;
            for (int i = 0; i < activities.size(); i++) {
                LiveRoomActivityBean activity = activities.get(i);
                if (activity.pairInfos != null && activity.pairInfos.size() > 0) {
                    if (pairActivities == null) {
                        pairActivities = new ArrayList<>();
                    }
                    pairActivities.add(activity);
                }
            }
        }
    }

    /**
     * 点击事件
     * @param itemClickListener 监听事件
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * 使外部可以手动清除当前活动显示
     */
    public void clearActivities() {
        //传入空的集合重新设置数据
        adapter.setActivities(new ArrayList<LiveRoomActivityBean>());
        //Indicator的Total传入0来重置状态
        indicator.setTotal(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator's highlighted position in step with the page the user lands on.
        indicator.setSelectPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnItemClickListener {
        void onItemClick(LiveRoomActivityBean bean);
    }

    public void updateActivity(LiveRoomActivityBean liveActivity) {
        // The adapter copies progress, target and pair fields onto its matching stored entry and
        // redraws that page.
        adapter.refreshActivity(liveActivity);
    }

    /**
     * Rebuilds a stored activity's pair list from a pushed update: labels come from the existing
     * entries and values from the pushed strings by index, except entry 2, whose label depends on
     * a marker character in its value.
     */
    public void updatePairInfo(OnActivityPairInfo pairInfo) {
        if (pairActivities == null || pairActivities.size() == 0) {
            return;
        }
        for (int i = 0; i < pairActivities.size(); i++) {
            LiveRoomActivityBean pairActivity = pairActivities.get(i);
            if (pairActivity.activityId.equals(pairInfo.getActivityId())) {
                // The new bean carries only the id and pairs; adapter.updatePairInfos finds the
                // stored entry with indexOf, so that lookup depends on how
                // LiveRoomActivityBean.equals compares beans.
                LiveRoomActivityBean activity = new LiveRoomActivityBean();
                activity.activityId = pairInfo.getActivityId();
                activity.pairInfos = new ArrayList<>();
                List<PairInfo> infos = pairActivity.pairInfos;
                List<String> pairInfos = pairInfo.getPairInfos();
                // The loop count follows the stored list, so the pushed list needs at least as
                // many values, or get(j) throws IndexOutOfBoundsException.
                for (int j = 0; j < infos.size(); j++) {
                    PairInfo pairInfo2 = new PairInfo();
                    String value = pairInfos.get(j);
                    // Third entry: a "-" in the value selects the surpass_count label and "*" the
                    // surpass_to_list label, and both drop the first character; for example "-120"
                    // shows as "120" and "*5" as "5". Any other value keeps its full text under
                    // surpass_to_one_count.
                    if (j == 2) {
                        if (value.contains("-")) {//逆袭
                            pairInfo2.name = AppUtils.getString(R.string.surpass_count);
                            pairInfo2.value = value.substring(1);
                        } else if (value.contains("*")) {//人气榜
                            pairInfo2.name = AppUtils.getString(R.string.surpass_to_list);
                            pairInfo2.value = value.substring(1);
                        } else {//单人追赶
                            pairInfo2.name = AppUtils.getString(R.string.surpass_to_one_count);
                            pairInfo2.value = value;
                        }
                    } else {
                        // Every other entry keeps its existing label and takes the new value.
                        pairInfo2.name = infos.get(j).name;
                        pairInfo2.value = value;
                    }
                    activity.pairInfos.add(pairInfo2);
                }
                // Runs once for each stored activity whose id matches, so duplicate ids each
                // trigger a page rebuild.
                adapter.updatePairInfos(activity);
            }
        }
    }

    /**
     * Pages are rebuilt selectively. notifyDataSetChanged recreates only the page whose tag equals
     * selectedPosition, or every page when the list is empty or replaced.
     */
    private class ActivityPagerAdapter extends PagerAdapter {
        /**
         * Index of the page to rebuild on the next notifyDataSetChanged; -1 matches no page tag.
         */
        private int selectedPosition = -1;
        /**
         * True only during the notifyDataSetChanged inside setActivities; it forces every page to
         * be rebuilt.
         */
        private boolean dataReplaced;
        private Context context;
        private OnItemClickListener itemClickListener;

        private ActivityPagerAdapter(Context context) {
            this.context = context;
            this.activities = new ArrayList<>();
        }

        /**
         * setActivities stores the caller's list itself, not a copy.
         */
        private List<LiveRoomActivityBean> activities;

        @Override
        public int getCount() {
            return activities.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // ViewPager asks this for each live page during notifyDataSetChanged, and
            // POSITION_NONE makes it destroy and re-create that page. For example, after
            // refreshActivity matches index 2, only the page tagged 2 is rebuilt.
            int position = POSITION_UNCHANGED;
            if (getCount() == 0 || dataReplaced) {
                return POSITION_NONE;
            } else {
                // The cast relies on instantiateItem tagging each page with its Integer position.
                position = ((int) ((View) object).getTag()) == selectedPosition ? POSITION_NONE : POSITION_UNCHANGED;
            }
            return position;
        }

        public void setActivities(List<LiveRoomActivityBean> activities) {
            this.activities = activities;
            // The flag is set only around this call, so later refreshes go back to rebuilding only
            // the selected page.
            dataReplaced = true;
            notifyDataSetChanged();
            dataReplaced = false;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching and added explicitly, so the returned object is the page
            // view itself, which isViewFromObject compares by identity.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_live_activity, container, false);
            final LiveRoomActivityBean activity = this.activities.get(position);
            bindImage(itemView, activity);
            bindPairInfos(itemView, activity);
            bindProgress(itemView, activity);
            container.addView(itemView);
            // The tag records the index the page was created for, which getItemPosition compares
            // with selectedPosition.
            itemView.setTag(position);
            return itemView;
        }

        private void bindImage(View itemView, final LiveRoomActivityBean activity) {
            ImageView ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            // The GIF loader is chosen by a case-sensitive ".gif" suffix; other logos go through
            // the static image loader.
            if (activity.logo.endsWith(".gif")) {
                ImageLoader.getInstance().loadGif(context, ivImage, activity.logo);
            } else {
                ImageLoader.getInstance().loadImage(context, ivImage, activity.logo);
            }
            // The listener is read when a page is bound, so a listener set later applies only to
            // pages created after that.
            if (itemClickListener != null) {
                ivImage.setOnClickListener(v -> itemClickListener.onItemClick(activity));
            }
        }

        private void bindPairInfos(View itemView, LiveRoomActivityBean activity) {
            TextView tvRank = (TextView) itemView.findViewById(R.id.tv_rank);
            if (activity.pairInfos == null || activity.pairInfos.size() == 0) {
                tvRank.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                for (PairInfo info : activity.pairInfos) {
                    // Each pair becomes a line "name：value", with the name coloured by pIColorL
                    // and the value by pIColorR, both white when the colour is empty. A newline
                    // follows every line, including the last.
                    SpannableString name = SpannableTextUtil.getColorText(info.name + "：", TextUtils.isEmpty(activity.pIColorL) ? "#ffffff" : activity.pIColorL);
                    SpannableString value = SpannableTextUtil.getColorText(info.value, TextUtils.isEmpty(activity.pIColorR) ? "#ffffff" : activity.pIColorR);
                    stringBuilder.append(name).append(value).append("\n");
                }
                tvRank.setVisibility(View.VISIBLE);
                tvRank.setText(stringBuilder);
            }
        }

        private void bindProgress(View itemView, LiveRoomActivityBean activity) {
            ViewGroup groupProgress = (ViewGroup) itemView.findViewById(R.id.group_progress);
            int targetNum = activity.targetNum;
            // A target of 0 hides the whole progress group.
            if (targetNum == 0) {//没有进度条目标，移除进度显示
                groupProgress.setVisibility(View.GONE);
            } else {//有进度条目标，显示进度部分
                groupProgress.setVisibility(View.VISIBLE);
                TextView tvProcess = (TextView) itemView.findViewById(R.id.tv_progress);
                ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
                // Progress wraps around the target: a count of 23 with a target of 10 shows "3/10"
                // and fills 30%.
                int currentProgress = activity.activityPropertyCount % targetNum;
                tvProcess.setText(currentProgress + "/" + targetNum);
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // parse.
                tvProcess.setTextColor(Color.parseColor(activity.progressFontColor));
                // mutate() gives this bar its own drawable state, so recolouring does not affect
                // other bars that share the same drawable.
                LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable().mutate();
                GradientDrawable background = (GradientDrawable) layerDrawable.findDrawableByLayerId(android.R.id.background);
                background.setColor(Color.parseColor(activity.progressBgColor));
                GradientDrawable pg = new GradientDrawable();
                pg.setCornerRadius(Utils.dpToPx(3.5f));
                pg.setColor(Color.parseColor(activity.progressBarColor));
                // Replaces the progress layer with a rounded fill in progressBarColor.
                // ClipDrawable reveals level/10000 of it from the left, so 3/10 gives level 3000.
                ClipDrawable clipDrawable = new ClipDrawable(pg, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                layerDrawable.setDrawableByLayerId(android.R.id.progress, clipDrawable);
                clipDrawable.setLevel((int) (((float) currentProgress / targetNum) * 10000));
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        public void setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * If indexOf finds no match, selectedPosition becomes -1 and nothing changes. On a match,
         * the count is always copied, targetNum is copied unless it is -1, and pairInfos are
         * copied only when non-empty; then only that page is rebuilt.
         */
        private void refreshActivity(final LiveRoomActivityBean liveActivity) {
            selectedPosition = activities.indexOf(liveActivity);
            if (selectedPosition != -1) {
                LiveRoomActivityBean activity = activities.get(selectedPosition);
                activity.activityPropertyCount = liveActivity.activityPropertyCount;
                if (liveActivity.targetNum != -1) {
                    activity.targetNum = liveActivity.targetNum;
                }
                if (liveActivity.pairInfos != null && liveActivity.pairInfos.size() != 0) {
                    activity.pairInfos = liveActivity.pairInfos;
                    Logger.d(liveActivity.pairInfos);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Same pattern as refreshActivity, but replaces only pairInfos on the matching stored
         * entry.
         */
        private void updatePairInfos(LiveRoomActivityBean activity) {
            selectedPosition = activities.indexOf(activity);
            if (selectedPosition != -1) {
                LiveRoomActivityBean activityBean = activities.get(selectedPosition);
                activityBean.pairInfos = activity.pairInfos;
                notifyDataSetChanged();
            }
        }
    }
}
