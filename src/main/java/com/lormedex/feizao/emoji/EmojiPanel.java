/*
 * Builds a paged emoji picker inside a supplied root view. Emoji icons and codes are loaded into
 * fixed-size pages, and each page becomes a GridView in a ViewPager that has a transparent spacer
 * page at both ends. A row of dot indicators follows the visible page. The constructor loads the
 * data before it builds the views, because the grids are created from pages. A tap on a cell is
 * resolved through the adapter of currentPage and reported to the registered
 * OnEmojiSelectListener, either as a delete request or as a SpannableString for the chosen emoji.
 */
package com.lormedex.feizao.emoji;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lormedex.feizao.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiPanel implements AdapterView.OnItemClickListener {

	private static final String TAG = EmojiPanel.class.getSimpleName();
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ArrayList<ImageView> indicators;
	/**
	 * Holds one leading spacer, one GridView per entry of pages, then one trailing spacer, so
	 * ViewPager position p shows page p - 1.
	 */
	private ArrayList<View> pageViews;
	/**
	 * Indexed like pages, not like pageViews; onItemClick picks from it with currentPage.
	 */
	private List<FaceAdapter> adapters;
	private OnEmojiSelectListener listener;
	// 每页表情数量
	private int pageSize = 27;
	private List<EmojiItem> emojiList = new ArrayList<EmojiItem>();
	/**
	 * Each inner list holds pageSize emoji slots plus one trailing delete slot, which is 28
	 * entries with the current size.
	 */
	public List<List<EmojiItem>> pages = new ArrayList<List<EmojiItem>>();
	/**
	 * Index into pages and adapters, always one less than the ViewPager position.
	 */
	private int currentPage = 0;

	private Context context;

	private LayoutInflater inflater;

	private View rootView;

	public EmojiPanel(Context context, View rootView) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.rootView = rootView;
		this.viewPager = (ViewPager) this.rootView.findViewById(R.id.face_viewpager);
		this.indicatorLayout = (LinearLayout) this.rootView.findViewById(R.id.indicator_emoji);
		// loadEmojis must run first because initViews reads pages to create the grids; with an
		// empty pages list only the two spacer views would be built.
		loadEmojis();
		initViews();
	}

	private void initViews() {
		initPagerViews();
		initIndicators();
		initViewPager();
	}

	private void initPagerViews() {
		pageViews = new ArrayList<View>();
		// add a blank view
		View blankView1 = new View(context);
		blankView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(blankView1);
		adapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < pages.size(); i++) {
			GridView view = (GridView) inflater.inflate(R.layout.layout_pager_emoji, null);
			FaceAdapter adapter = new FaceAdapter(context, pages.get(i));
			view.setSelector(R.drawable.transparent_background);
			view.setAdapter(adapter);
			adapters.add(adapter);
			view.setOnItemClickListener(this);
			pageViews.add(view);
		}
		// add a blank view
		View blankView2 = new View(context);
		blankView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(blankView2);
	}

	private void initIndicators() {
		indicators = new ArrayList<ImageView>();
		// One dot per pager view, spacers included, so a dot's index equals its pager position.
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.icon_circle_focus_off);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			// These sizes and margins are raw pixels, not density-independent units.
			layoutParams.width = 8;
			layoutParams.height = 8;

			indicatorLayout.addView(imageView, layoutParams);
			// do not show first and last indicator
			if (i == 0 || i == pageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}
			// set first point focused
			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.icon_circle_focus_on);
			}
			indicators.add(imageView);
		}
	}

	private void initViewPager() {
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		// Position 0 is the leading spacer, so the first grid is at position 1, which is page 0.
		viewPager.setCurrentItem(1);
		currentPage = 0;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position - 1;
				setCurrentIndicator(position);
				// Landing on a spacer sends the pager back to the nearest grid: position 0 goes to
				// 1, and the last position goes to the one before it. With 3 pages there are 5
				// positions, so position 4 returns to 3.
				if (position == indicators.size() - 1 || position == 0) {
					if (position == 0) {
						viewPager.setCurrentItem(position + 1);
						indicators.get(1).setBackgroundResource(R.drawable.icon_circle_focus_on);
					} else {
						viewPager.setCurrentItem(position - 1);
						indicators.get(position - 1).setBackgroundResource(R.drawable.icon_circle_focus_on);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * @Description: 选中底部按钮的状态
	 */
	public void setCurrentIndicator(int position) {
		// Starts at 1 because dot 0 belongs to the hidden leading spacer.
		for (int i = 1; i < indicators.size(); i++) {
			if (position == i) {
				indicators.get(i).setBackgroundResource(R.drawable.icon_circle_focus_on);
			} else {
				indicators.get(i).setBackgroundResource(R.drawable.icon_circle_focus_off);
			}
		}
	}

	/**
	 * @Description: 装载表情图标
	 */
	private void loadEmojis() {
		try {
			int length = EmojiResources.icons.length;
			for (int i = 0; i < length; i++) {
				int icon = EmojiResources.icons[i];
				// A zero icon entry is skipped, and codes is read at the same index, so the two
				// arrays must line up entry for entry.
				if (icon != 0) {
					EmojiItem item = new EmojiItem();
					item.setIcon(icon);
					item.setCode(EmojiResources.codes[i]);
					emojiList.add(item);
				}
			}
			// The division is done in floating point and rounded up. 60 emojis give 3 pages, 54
			// give 2 pages. 0 emojis give 1 page.
			int pageCount = Math.max(1, (int) Math.ceil(emojiList.size() / (double) pageSize));
			for (int i = 0; i < pageCount; i++) {
				pages.add(buildPage(i));
			}
		} catch (Exception e) {
			// A failure is only logged; pages then keeps whatever was built before it, possibly
			// nothing.
			Log.e(TAG, e.toString(), e);
		}
	}

	private List<EmojiItem> buildPage(int index) {
		// Example with pageSize 27 and 60 emojis: index 2 gives start 54 and an end clamped from
		// 81 to 60. That yields 6 real items, then 21 empty padding items, then the delete item,
		// 28 in total.
		int startIndex = index * pageSize;
		int endIndex = startIndex + pageSize;
		if (endIndex > emojiList.size()) {
			endIndex = emojiList.size();
		}
		List<EmojiItem> list = new ArrayList<EmojiItem>();
		list.addAll(emojiList.subList(startIndex, endIndex));
		// 不够数量的，补空
		if (list.size() < pageSize) {
			for (int i = list.size(); i < pageSize; i++) {
				EmojiItem object = new EmojiItem();
				list.add(object);
			}
		}
		// 补上删除图标
		if (list.size() == pageSize) {
			EmojiItem itemDel = new EmojiItem();
			itemDel.setIcon(R.drawable.face_delete_select);
			list.add(itemDel);
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is chosen by currentPage, not by parent, so this depends on the page
		// listener keeping currentPage in step with the visible grid.
		EmojiItem emojiItem = (EmojiItem) adapters.get(currentPage).getItem(position);
		// The delete item is recognised by its icon resource alone.
		if (emojiItem.getIcon() == R.drawable.face_delete_select) {
			if (listener != null) {
				listener.onDeleteClick();
			}
		}
		// Only items with a non-null code become text; buildPage calls setCode on neither padding
		// items nor the delete item.
		if (emojiItem.getCode() != null) {
			String key = EmojiHelper.of(context).parseKey(emojiItem.getCode());
			SpannableString spannable = EmojiHelper.of(context).toSpannable(context, emojiItem.getIcon(), key);
			Log.d(TAG, spannable.toString());
			if (listener != null) {
				listener.onEmojiSelected(spannable);
			}
		}
	}

	public void setListener(OnEmojiSelectListener listener) {
		this.listener = listener;
	}

	public interface OnEmojiSelectListener {
		void onEmojiSelected(SpannableString spannable);

		void onDeleteClick();
	}
}
