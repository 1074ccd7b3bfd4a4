/*
 * Banner widget that shows one page per data model in a ViewPager, with a PagerIndicator row of
 * dots laid over it. setData builds the page views and pads lists shorter than three with extra
 * views; setupPager then installs a fresh adapter, resets the dots, and either starts an
 * AutoPlayer at a page far from both ends or shows the first page. In auto or manual mode the
 * adapter reports Integer.MAX_VALUE pages, and every raw page index is reduced modulo the item
 * count for binding, dots and listeners. Touches, window attach and detach, and visibility changes
 * pause or resume the timer.
 */
package com.lormedex.feizao.ui.widget.banner;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lormedex.feizao.R;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {

    private static final int DEFAULT_INTERVAL = 5000; // ms
    private static final boolean DEFAULT_AUTO_PLAY = true;

    /**
     * 自动播放时间间隔
     */
    private int autoPlayInterval;

    /**
     * 是否自动播放
     */
    private boolean autoPlayable;

    /**
     * 是否手滑动滑动
     */
    private boolean manualPlayable;

    /**
     * 显示轮播条目的 ViewPager
     */
    private ViewPager viewPager;
    private BannerAdapter adapter;

    /**
     * indicator
     */
    private PagerIndicator indicator;

    /**
     * 如果轮播条目小于等于2，就需要复制为3个
     */
    private List<View> items;
    /**
     * When set, this holds three View objects for a one- or two-item list, and the adapter takes
     * its views from here instead of items; it is null when there are three or more items.
     */
    private List<View> loopItems;

    /**
     * 自动播放控件
     */
    private AutoPlayer autoPlayer;

    /**
     * item 点击 事件
     */
    private OnItemClickListener onItemClickListener;

    /**
     * image adapter
     */
    private ImageBinder imageBinder;

    /**
     * Viewpager listener
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * item View 创建与绑定
     */
    private ItemCreator itemCreator;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        autoPlayable = ta.getBoolean(0, DEFAULT_AUTO_PLAY);
        manualPlayable = ta.getBoolean(2, false);
        autoPlayInterval = ta.getInt(1, DEFAULT_INTERVAL);
        ta.recycle();

        viewPager = new ViewPager(getContext());
        //两边预加载
        viewPager.setOffscreenPageLimit(1);
        RelativeLayout.LayoutParams paramsViewPager = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inserting at index 0 puts the pager first among the children, so views inflated from
        // XML, such as the indicator, are drawn above it.
        addView(viewPager, 0, paramsViewPager);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The pager added in the constructor is child 0 and inflated children come after it, so a
        // count of 2 means exactly one child was declared in XML; casting child 0 throws
        // ClassCastException and the catch takes child 1.
        if (!isInEditMode() && getChildCount() == 2) {
            try {
                indicator = (PagerIndicator) getChildAt(0);
            } catch (Exception e) {
                indicator = (PagerIndicator) getChildAt(1);
            }
        }
    }

    /**
     * Each mode setter clears the other flag, whatever value is passed; the start page, timer and
     * indicator clicks are set up from these flags in setupPager, so call the setters before
     * setData.
     */
    public void setAutoPlayable(boolean playable) {
        this.autoPlayable = playable;
        this.manualPlayable = false;
    }

    public void setManualPlayable(boolean playable) {
        this.manualPlayable = playable;
        this.autoPlayable = false;
    }

    public void setAutoPlayInterval(int interval) {
        this.autoPlayInterval = interval;
    }

    public void setData(final List<?> models) {
        // An empty list stops the timer and detaches the adapter; items, loopItems and the
        // indicator dots from an earlier list are left as they were.
        if (models == null || models.size() == 0) {
            stopAutoPlay();
            viewPager.setAdapter(null);
            return;
        }
        populateItems(models);
    }

    private void resumeAutoPlay() {
        if (autoPlayer != null) {
            autoPlayer.resume();
        }
    }

    private void pauseAutoPlay() {
        if (autoPlayer != null) {
            autoPlayer.pause();
        }
    }

    public void stopAutoPlay() {
        if (autoPlayer != null) {
            autoPlayer.stop();
        }
    }

    private void release() {
        viewPager.clearOnPageChangeListeners();
        stopAutoPlay();
    }

    /**
     * Placeholder pages are ImageViews so the adapter can pass them to ImageBinder.bind, which
     * takes an ImageView.
     */
    private View createPlaceholderView() {
        ImageView placeholderView = new ImageView(getContext());
        ViewGroup.LayoutParams params = new ViewPager.LayoutParams();
        placeholderView.setLayoutParams(params);
        return placeholderView;
    }

    public interface ItemCreator {
        View createView(int index);

        void bindView(View view, int index);
    }

    public void setViewHolder(ItemCreator creator) {
        this.itemCreator = creator;
    }

    public void setPagerIndicator(PagerIndicator pagerIndicator) {
        this.indicator = pagerIndicator;
    }

    private <T> void populateItems(List<T> models) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        // The models are used only for their count here; each view is bound later, per page, in
        // instantiateItem.
        for (int i = 0; i < models.size(); i++) {
            if (itemCreator == null) {
                // 占位图
                items.add(createPlaceholderView());
            } else {
                items.add(itemCreator.createView(i));
            }
        }

        // A list of 1 gives loopItems of 1+1+1 = 3 views and a list of 2 gives 2+1 = 3. Three
        // consecutive pages then map through position % 3 to three different View objects, which
        // the pager needs because it keeps the current page plus one on each side. The extra views
        // come from createView(0), but binding still uses position % items.size().
        if (items.size() < 3) {
            if (loopItems != null) {
                loopItems.clear();
            }
            loopItems = new ArrayList<>(items);
            if (itemCreator == null) {
                loopItems.add(createPlaceholderView());
            } else {
                loopItems.add(itemCreator.createView(0));
            }

            if (loopItems.size() == 2) {
                if (itemCreator == null) {
                    loopItems.add(createPlaceholderView());
                } else {
                    loopItems.add(itemCreator.createView(0));
                }
            }
        } else {
            // With three or more items, any three consecutive positions already map to distinct
            // entries of items.
            loopItems = null;
        }
        setupPager();
    }

    private void setupPager() {
        // The indicator comes either from setPagerIndicator or from onFinishInflate; without one,
        // setup fails here before the adapter is touched.
        if (indicator == null) {
            throw new NullPointerException("call setPagerIndicator(PagerIndicator indicator) first");
        }
        indicator.setTotal(items.size());

        // A previous adapter means a previous page listener and perhaps a running timer; both are
        // removed so they do not stack with the new ones.
        if (adapter != null) {
            release();
        }
        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);

        // Auto mode starts near the middle of the Integer.MAX_VALUE range so it can scroll far in
        // either direction; the other modes start at page 0.
        int defPosition = autoPlayable ? getHalfMaxZeroPosition() : 0;
        if (autoPlayable) {
            startAutoPlay(defPosition);
        } else {
            viewPager.setCurrentItem(defPosition);
        }

        // Each callback reduces the raw pager index modulo items.size() before forwarding, so
        // pageChangeListener sees indices 0 to size − 1, while the scroll state is passed through
        // unchanged.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int realPos = position % items.size();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(realPos, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                final int realPos = position % items.size(); // view pager 滚动的位置
                // With 4 items, raw page 1073741821 gives 1, so the second dot is highlighted.
                indicator.setSelectPosition(realPos);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(realPos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });

        // No dot listener is installed in auto mode here, so taps on dots there are ignored by the
        // indicator's own click handler.
        if (!autoPlayable) {
            indicator.setOnItemClickListener(new PagerIndicator.OnIndicatorClickListener() {
                @Override
                public void onPositionClick(int position) {
                    // In manual mode the aligned middle page plus the dot index gives a page whose
                    // position modulo items.size() equals the clicked dot; otherwise the dot index is the page.
                    int realPos = manualPlayable ? getHalfMaxZeroPosition() + position : position;
                    viewPager.setCurrentItem(realPos);
                }
            });
        }
    }

    /**
     * Rounds Integer.MAX_VALUE / 2 down to a multiple of items.size(), so the returned page shows
     * item 0. For example, 2147483647 / 2 = 1073741823; with 4 items the remainder is 3, giving
     * 1073741820, and 1073741820 % 4 = 0.
     */
    private int getHalfMaxZeroPosition() {
        int halfMax = Integer.MAX_VALUE / 2;
        int mod = halfMax % items.size();
        return halfMax - mod;
    }

    private void startAutoPlay(final int defPosition) {
        // The first call builds the player; later calls stop the existing one first, because
        // AutoPlayer.start does nothing while it is already playing.
        if (autoPlayer == null) {
            autoPlayer = new AutoPlayer(new AutoPlayCallback() {
                @Override
                public void goToPage(int pos) {
                    viewPager.setCurrentItem(pos);
                }

                @Override
                public void scrollToNext() {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }

                @Override
                public int getPageCount() {
                    // In auto mode this is Integer.MAX_VALUE, so AutoPlayer wraps back to page 0
                    // only from page Integer.MAX_VALUE − 1.
                    return adapter.getCount();
                }

                @Override
                public int getCurrentPage() {
                    return viewPager.getCurrentItem();
                }
            });
        } else {
            stopAutoPlay();
        }
        // The interval is copied into the player on each start, so setAutoPlayInterval takes
        // effect the next time setData builds the pager.
        autoPlayer.setInterval(autoPlayInterval);
        autoPlayer.start(defPosition);
    }


    // 在本View里触摸事件时，viewpager不继续定时轮播
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event still goes on to super, so the pager handles the swipe itself; rotation
        // resumes on finger up or cancel, and all three helpers do nothing before the first
        // auto-play start.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pauseAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resumeAutoPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Data change
     */
    public void notifyDataChanged() {
        // Because getItemPosition returns POSITION_NONE, this makes the pager instantiate every
        // live page again, so the binders run again; the view lists themselves are not rebuilt.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Context context = getContext();
        // A finishing Activity will not attach this view again, so its listeners are cleared and
        // the timer is stopped; otherwise the timer is only paused, and onAttachedToWindow resumes
        // it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            release();
            return;
        } else {
            pauseAutoPlay();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // changedView can be an ancestor, so hiding a parent also pauses the timer.
        super.onVisibilityChanged(changedView, visibility);
        switch (visibility) {
            case android.view.View.VISIBLE:
                resumeAutoPlay();
                break;
            case android.view.View.INVISIBLE:
            case android.view.View.GONE:
                pauseAutoPlay();
                break;
        }
    }

    /**
     * item 显示适配器
     */
    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Before the first setData there are no items, so the pager shows nothing.
            if (items == null) {
                return 0;
            } else {
                // Fixed mode shows exactly the items; auto and manual modes report
                // Integer.MAX_VALUE so that pages keep coming in either direction.
                return (!autoPlayable && !manualPlayable) ? items.size() : Integer.MAX_VALUE;
            }
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // pos is the data index used for binding and clicks; when the list was padded, the
            // view itself comes from loopItems by position % 3. With 2 items, page 5 takes
            // loopItems[2] and binds it as item 1.
            final int pos = position % items.size();

            View newView;
            if (loopItems == null) {
                newView = items.get(pos);
            } else {
                newView = loopItems.get(position % loopItems.size());
            }

            // 绑定数据
            if (itemCreator != null) {
                itemCreator.bindView(newView, pos);
            } else {
                if (imageBinder != null) {
                    // The cast holds for placeholder views, which are the views in use whenever
                    // itemCreator is null.
                    imageBinder.bind((ImageView) newView, pos);
                }
            }

            // 设置 item 点击事件
            if (onItemClickListener != null) {
                // The listener is replaced on every instantiation, so it reports the data index of
                // the page the view is showing now.
                newView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(pos);
                    }
                });
            }

            // The same View can back several pages (page p and page p + items.size()), and
            // destroyItem never removes it, so it is detached from wherever it sits first; addView
            // throws for a view that already has a parent.
            ViewParent vp = newView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(newView);
            }

            container.addView(newView);// 设置view
            return newView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // 可以考虑在这里回收占位图
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are identified by their View objects, which is what instantiateItem returns.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged leads to
            // fresh instantiateItem calls instead of keeping the old bindings.
            return PagerAdapter.POSITION_NONE; // 这样可以解决notifyDataChanged不生效的问题
        }
    }

    public interface ImageBinder {
        void bind(ImageView view, int position);
    }

    /**
     * {@link ViewPager} item click event
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setFitItemAdapter(ImageBinder binder) {
        this.imageBinder = binder;
    }

    /**
     * The listener receives indices that the wrapper in setupPager has already reduced modulo the
     * item count.
     */
    public void setOnPagerChangedListener(ViewPager.SimpleOnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }
}
