/*
 * Shows a flat list of gifts as a paged grid: loadGifts splits it into pages with
 * GiftPageUtil.paginate, each page is a four-column RecyclerView sharing one view pool, and a
 * ViewPager with a PagerIndicator pages through them. Selection is kept twice: selectedPosition
 * holds the selected page and item, while the nested adapter's selection pair names the pages
 * whose views must be rebound. onGiftSelected, clearSelection and consumeGift move the selection
 * flag on the LiveGift models and notify only the affected cells. consumeGift subtracts a sent
 * count and, when a gift runs out, removes it and repaginates without rebuilding every page view.
 */
package com.lormedex.feizao.live.gift;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.live.itembinder.GiftGridBinder;
import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.ui.widget.banner.PagerIndicator;
import com.lormedex.feizao.ui.widget.recyclerview.MultiTypeDiffUtilsKt;
import com.lormedex.feizao.ui.widget.recyclerview.SimpleDiffCallback;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class LiveGiftInternalFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        GiftSelectable, GiftSelectionListener {
    /**
     * Key for the ArrayList of LiveGift parcelables read in initData(Bundle).
     */
    public static final String EXTRA_GIFT_LIST = "extra_gift_list";

    // for selection index changed.
    private int[] selectedPosition;
    /**
     * Receives every selection with position -1; set through attachSelector.
     */
    private GiftSelectionListener selectionListener;

    /**
     * Shared by every grid page so item views are recycled across pages; createGridPage needs it
     * to exist first.
     */
    private RecyclerView.RecycledViewPool recycledPool;

    private ViewPager viewPager;
    private GiftPagerAdapter pageAdapter;
    private PagerIndicator indicator;

    private List<LiveGift> gifts;
    /**
     * One RecyclerView per page; this same list instance is handed to the adapter, so removals
     * here change the adapter's pages too.
     */
    private List<RecyclerView> pageList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_gift_internal;
    }

    @Override
    protected void initViews() {
        viewPager = rootView.findViewById(R.id.view_pager);
        indicator = rootView.findViewById(R.id.indicator);
        pageAdapter = new GiftPagerAdapter();
        viewPager.setAdapter(pageAdapter);
    }

    @Override
    protected void initData() {
        // The pool must exist before initData(Bundle) loads gifts, because page creation attaches
        // it.
        recycledPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    protected void initListeners() {
        // nothing to do now...
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(Bundle savedInstanceState) {
        pageList = new ArrayList<>();
        // -1 in both slots means no selection.
        selectedPosition = new int[]{-1, -1};

        Bundle arguments = getArguments();
        if (arguments != null) {
            ArrayList<LiveGift> list = arguments.getParcelableArrayList(EXTRA_GIFT_LIST);

            if (list != null) {
                // The first load rebuilds every page view.
                loadGifts(list, true);
            }
        }
    }

    protected void loadGifts(List<LiveGift> list, boolean clear) {
        this.gifts = list;
        // With no scheduler, Single.just runs paginate and showPages synchronously before
        // loadGifts returns, which consumeGift relies on when it clears the selection right after.
        Single.just(list)
                .map(GiftPageUtil::paginate)
                .subscribe(new SingleObserver<List<List<LiveGift>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<List<LiveGift>> lists) {
                        showPages(lists, clear);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A pagination error is only logged; the pages keep their previous
                        // content.
                        Logger.e(e, e.getMessage() == null ? "null" : e.getMessage());
                    }
                });
    }

    // 可选出操作
    protected boolean isSelectionEnabled() {
        // Hook for subclasses; its value is passed to each page's GiftGridBinder when the page is
        // created.
        return false;
    }

    // 创建一个GridView page
    private RecyclerView createGridPage() {
        // init gridView page.
        RecyclerView rvGridPage = new RecyclerView(activity);

        // Item animations are off, so notifyItemChanged for a selection change redraws the cell
        // without a change animation.
        rvGridPage.setHasFixedSize(true);
        rvGridPage.setRecycledViewPool(recycledPool);
        rvGridPage.setItemAnimator(null);

        // init layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        rvGridPage.setLayoutManager(layoutManager);

        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // 元素类型和元素视图绑定器
        adapter.register(LiveGift.class, new GiftGridBinder(this, isSelectionEnabled()));

        // 设置适配内容
        rvGridPage.setAdapter(adapter);

        return rvGridPage;
    }

    // 填充Grid
    // invalidate: recreate all page views, otherwise keep them and the current index.
    private void showPages(List<List<LiveGift>> pages, boolean invalidate) {
        if (invalidate) {
            pageList.clear();

            // init view pager.
            for (int i = 0; i < pages.size(); i++) {
                // One fresh grid per page, after the old page views were dropped.
                RecyclerView view = createGridPage();
                pageList.add(view);
            }

            pageAdapter.setPages(pageList);
        } else {
            // When the page count differs from the old one, the last page view is removed,
            // matching a used-up gift that empties the final page.
            if (pages.size() != pageAdapter.getGifts().size()) {
                // delete last page
                pageList.remove(pageAdapter.getCount() - 1);
            }
        }

        // indicator current index
        int position = -1;

        if (!invalidate) {
            // Read before setGifts so the pager can return to the page it was on.
            position = viewPager.getCurrentItem();
        }

        pageAdapter.setGifts(pages);
        indicator.setTotal(pages.size());

        if (position != -1) {
        /*
         * value cant exceed pager count.
         * for the case: gift usedUp just pager last page, we must adjust current index.
         */
            int total = pageAdapter.getCount();

            // E.g. on index 2 of three pages when the last page empties, total becomes 2 and the
            // pager moves to index 1.
            int finalIndex = position < total ? position : total - 1;
            viewPager.setCurrentItem(finalIndex, true);
            indicator.setSelectPosition(finalIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        indicator.setSelectPosition(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the indicator in step with swipes, only between onStart and onStop.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onGiftSelected(int pos, LiveGift gift) {
        // quick reference
        int[] idx = selectedPosition;

        // The new selection is always on the page currently shown.
        int selectIndex = viewPager.getCurrentItem();
        // Example: previous selection page 0 item 3, tap item 5 on page 1: the adapter marks pages
        // 0 and 1 for rebinding, item 0/3 is cleared, 1/5 is set, and selectedPosition becomes [1,
        // 5].
        int prePage = idx[0];
        int preItem = idx[1];

        // notify old selection view changed
        pageAdapter.setSelection(prePage, selectIndex);

        // change pre-item state of selection to false.
        if (prePage != -1 && preItem != -1) {
            setItemSelected(prePage, preItem, false);
        }

        // change current item state of selection to true.
        setItemSelected(selectIndex, pos, true);

        // remember current position.
        idx[0] = selectIndex;
        idx[1] = pos;

        // notify parent fragment.
        notifySelectionListener(gift);
    }

    // 清空选择
    private void resetSelection() {
        // Rebinds only the previously selected page; callers must make sure a selection exists, as
        // clearSelection does.
        int[] idx = selectedPosition;

        // notify old selection view changed
        pageAdapter.setSelection(idx[0], -1);

        // change pre-item state of selection to false.
        setItemSelected(idx[0], idx[1], false);

        idx[0] = -1;
        idx[1] = -1;
    }

    private void notifySelectionListener(LiveGift gift) {
        if (selectionListener != null) {
            // The position is replaced by -1, so the listener gets only the gift.
            selectionListener.onGiftSelected(-1, gift);
        }
    }

    public boolean consumeGift(String giftId, int selectedCount) {
        // The result is read as page index, index inside that page, and index in the flat list;
        // null, or -1 in either of the first two, means not found.
        int[] giftPosition = GiftPageUtil.findGiftPosition(gifts, giftId);
        if (giftPosition == null) {
            return false;
        }

        int curPageIndex = giftPosition[0];
        int itemPositionDelta = giftPosition[1];
        if (curPageIndex == -1 || itemPositionDelta == -1) {
            return false;
        }

        LiveGift gift = getGift(curPageIndex, itemPositionDelta);
        // Example: num 3 minus 1 leaves 2, the item stays selected and false is returned; num 1
        // minus 1 leaves 0, the gift is removed and true is returned.
        gift.num -= selectedCount;

        boolean deleted = false;

        // used up current gift. select null item.
        if (gift.num <= 0) {
            int itemIndexInPage = giftPosition[2];

            // The flat-list index is used here, not the in-page one; the reload after it keeps
            // existing page views and the current page.
            gifts.remove(itemIndexInPage);

            // reload pages
            loadGifts(gifts, false);

            // page count will change after loadGifts, so clear selectedPosition state.
            selectedPosition[0] = -1;
            selectedPosition[1] = -1;

            deleted = true;
        } else {
            // select current item
            pageAdapter.setSelection(-1, curPageIndex);
            setItemSelected(curPageIndex, itemPositionDelta, true);
        }

        return deleted;
    }

    private void setItemSelected(int mainIndex, int subIndex, boolean selected) {
        // current gift.
        LiveGift gift = getGift(mainIndex, subIndex);
        // The model flag drives the binder's rendering, and notifyItemChanged redraws just that
        // cell; both indices must be valid.
        gift.isSelected = selected;

        // 改变执行View的Item更新
        RecyclerView.Adapter adapter = pageAdapter.getPages().get(mainIndex).getAdapter();
        // 刷新UI
        adapter.notifyItemChanged(subIndex);
    }

    private LiveGift getGift(int mainIndex, int subIndex) {
        // mainIndex is the page, subIndex the position inside it.
        return pageAdapter.getGifts().get(mainIndex).get(subIndex);
    }

    @Override
    public void attachSelector(GiftSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void clearSelection() {
        // Returns early before initData(Bundle) has run or when nothing is selected.
        if (selectedPosition == null || (selectedPosition[0] == -1 && selectedPosition[1] == -1)) {
            // no selection
            return;
        }

        resetSelection();
    }

    /**
     * Pages are the pre-built RecyclerViews, so instantiateItem reattaches them rather than
     * creating views; the selection pair holds up to two page indices that getItemPosition treats
     * as changed.
     */
    private static final class GiftPagerAdapter extends PagerAdapter {
        private int[] selection = {-1, -1}; // current selection state
        private List<List<LiveGift>> pageGifts; // all pages gift collection

        private List<RecyclerView> pages;

        @Override
        public int getCount() {
            // Zero until setGifts, so the pager shows nothing before the first load.
            return pageGifts == null ? 0 : pageGifts.size();
        }

        void setPages(List<RecyclerView> pages) {
            this.pages = pages;
        }

        public void setGifts(List<List<LiveGift>> lists) {
            pageGifts = lists;

            // Clearing the pair makes every page count as changed and rebind with a full swap.
            selection[0] = -1;
            selection[1] = -1;

            notifyDataSetChanged();
        }

        public void setSelection(int pageIndex, int subIndex) {
            // Both values are page indices, the page losing and the page gaining the selection, -1
            // for none.
            selection[0] = pageIndex;
            selection[1] = subIndex;
            notifyDataSetChanged();
        }

        public List<List<LiveGift>> getGifts() {
            return pageGifts;
        }

        public List<RecyclerView> getPages() {
            return pages;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // it must be a RecyclerView instance.
            View view = createPage(position);

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Page views are reused, so one still in a container from an earlier instantiation is
            // detached first; adding a view that has a parent throws IllegalStateException.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            // remember current position;
            view.setTag(position);
            // The tag lets getItemPosition map the view back to its page index.
            container.addView(view, params);

            return view;
        }

        private RecyclerView createPage(int position) {
            RecyclerView page = pages.get(position);

            // With no selection pending the page data is swapped without a diff callback;
            // otherwise bindPagerData diffs so only changed cells update.
            MultiTypeAdapter adapter = (MultiTypeAdapter) page.getAdapter();

            // apply adapter data change incrementally
            if (selection[0] == -1 && selection[1] == -1) { // no selection
                // 无Diff计算刷新
                MultiTypeDiffUtilsKt.swapItems(adapter, pageGifts.get(position), null, false);
            } else {
                List<LiveGift> gifts = pageGifts.get(position);
                bindPagerData(adapter, gifts);
            }

            return page;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            if (getCount() == 0) {
                return POSITION_NONE;
            }

            // Pages named in the selection pair, or every page when the pair is empty, return
            // POSITION_NONE so the pager destroys and reinstantiates them, which rebinds their
            // data; other pages keep their views.
            int pageIndex = (int) ((View) object).getTag();

            if (pageIndex != selection[0] && pageIndex != selection[1]) {
                if (selection[0] == -1 && selection[1] == -1) {
                    return POSITION_NONE; // no item select state
                } else {
                    return POSITION_UNCHANGED; // no changed, use old view
                }
            } else {
                return POSITION_NONE;
            }
        }

        // refresh data incrementally
        private void bindPagerData(MultiTypeAdapter adapter, final List<LiveGift> newList) {
            // check item change.
            SimpleDiffCallback diffCallback = new SimpleDiffCallback(adapter.getItems(), newList) {
                @Override
                public boolean areItemsTheSame(@org.jetbrains.annotations.NotNull Object oldItem, @org.jetbrains.annotations.NotNull Object newItem) {
                    try {
                        LiveGift oldUser = (LiveGift) oldItem;
                        LiveGift newUser = (LiveGift) newItem;
                        // Items match by id; a cast failure or null id counts as different.
                        return oldUser.id.equals(newUser.id);
                    } catch (Exception ignore) {
                        return false;
                    }
                }

                @Override
                public boolean areContentsTheSame(@org.jetbrains.annotations.NotNull Object oldItem, @org.jetbrains.annotations.NotNull Object newItem) {
                    try {
                        LiveGift oldUser = (LiveGift) oldItem;
                        LiveGift newUser = (LiveGift) newItem;

                        // Contents match when name, price, preview, selection flag and corner mark
                        // all agree; cornerMark may be null on both sides.
                        return oldUser.name.equals(newUser.name) &&
                                oldUser.price.equals(newUser.price) &&
                                oldUser.imgPreview.equals(newUser.imgPreview) &&
                                oldUser.isSelected == newUser.isSelected &&
                                (oldUser.cornerMark == null ? newUser.cornerMark == null : oldUser.cornerMark
                                        .equals(newUser.cornerMark));
                    } catch (Exception ignore) {
                        return false;
                    }
                }
            };

            MultiTypeDiffUtilsKt.swapItems(adapter, newList, diffCallback, false);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
