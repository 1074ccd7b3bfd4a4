/*
 * Turns EmojiData's codes and names into a paged emoji keyboard inside a ViewPager. The code
 * splits the emojis into grid pages of 27 plus a delete key and puts a transparent placeholder
 * page before and after them. It adds one indicator dot per page view. When the pager lands on a
 * placeholder, it moves back to the nearest real page. currentPage, which is the pager position
 * minus one, picks the adapter a grid click reads from. The item is then reported to the listener
 * as a span or a delete.
 */
package com.gj.rong.emoji;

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

import com.gj.rong.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiPanel implements AdapterView.OnItemClickListener {

  private static final String TAG = EmojiPanel.class.getSimpleName();

  private Context context;
  private LayoutInflater inflater;

  private View rootView; //root view

  //index points
  private ArrayList<ImageView> dots;
  //adapters
  private List<FaceAdapter> adapters;
  //pages
  private ArrayList<View> pageViews;

  /**
   * Counts only emoji slots. buildPage adds the delete key after them, so each page holds 28
   * items.
   */
  private int pageSize = 27;

  private ViewPager viewPager;

  private LinearLayout indicatorLayout;

  //emoji
  private List<EmojiItem> emojis = new ArrayList<>();

  public List<List<EmojiItem>> emojiPages = new ArrayList<>();

  /**
   * Indexes adapters and emojiPages. It is one less than the pager position because of the leading
   * placeholder.
   */
  private int currentPage = 0;

  private EmojiSelectListener listener;

  public EmojiPanel(final Context context, View rootView) {
    super();
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.rootView = rootView;

    viewPager = this.rootView.findViewById(R.id.viewpager_emoji);
    indicatorLayout = this.rootView.findViewById(R.id.indicator_emoji);

    // This order is required: buildPages reads emojiPages, which loadEmojis fills, and the dot
    // count follows pageViews.size().
    loadEmojis();
    setUp();
  }


  private void setUp() {
    buildPages();
    buildIndicators();
    setupViewPager();
  }


  private void buildPages() {
    pageViews = new ArrayList<>();
    //empty first and last pages
    View placeholder = new View(context);
    placeholder.setBackgroundColor(Color.TRANSPARENT);
    pageViews.add(placeholder);
    adapters = new ArrayList<>();
    for (int i = 0; i < emojiPages.size(); i++) {
      GridView view = (GridView) inflater.inflate(R.layout.rc_layout_pager_emoji, null);
      FaceAdapter faceAdapter = new FaceAdapter(context, emojiPages.get(i));
      view.setSelector(R.drawable.rc_transparent_background);
      view.setAdapter(faceAdapter);
      adapters.add(faceAdapter);
      view.setOnItemClickListener(this);
      pageViews.add(view);
    }
    View placeholder2 = new View(context);
    placeholder2.setBackgroundColor(Color.TRANSPARENT);
    pageViews.add(placeholder2);
  }


  private void buildIndicators() {
    dots = new ArrayList<>();
    // Placeholders get dots too, so dot indices match pager positions. With 3 emoji pages there
    // are 5 dots, and only dots 1 to 3 are visible.
    for (int i = 0; i < pageViews.size(); i++) {
      ImageView imageView = new ImageView(context);
      imageView.setBackgroundResource(R.drawable.rc_circle_focus_off);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      layoutParams.leftMargin = 10;
      layoutParams.rightMargin = 10;
      // These sizes and margins are raw pixels, so dots look smaller on denser screens.
      layoutParams.width = 8;
      layoutParams.height = 8;
      indicatorLayout.addView(imageView, layoutParams);
      if (i == 0 || i == pageViews.size() - 1) {
        imageView.setVisibility(View.GONE);
      }
      if (i == 1) {
        imageView.setBackgroundResource(R.drawable.rc_circle_focus_on);
      }
      dots.add(imageView);
    }
  }


  private void setupViewPager() {
    ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pageViews);
    viewPager.setAdapter(vpAdapter);
    // Position 1 is the first real page, which matches currentPage 0.
    viewPager.setCurrentItem(1);
    currentPage = 0;
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrollStateChanged(int index) {
      }


      @Override
      public void onPageScrolled(int index, float arg1, int arg2) {
      }


      @Override
      public void onPageSelected(int index) {
        // On a placeholder this briefly becomes -1 or the page count. setCurrentItem below selects
        // a real page, which calls this method again and corrects the value.
        currentPage = index - 1;
        highlightDot(index);
        // the empty edge pages bounce back to the nearest real page
        if (index == dots.size() - 1 || index == 0) {
          if (index == 0) {
            viewPager.setCurrentItem(index + 1);
            dots.get(1).setBackgroundResource(R.drawable.rc_circle_focus_on);
          } else {
            // From the trailing placeholder, index - 1 is the last real page. With 5 views,
            // position 4 moves to position 3.
            viewPager.setCurrentItem(index - 1);
            dots.get(index - 1).setBackgroundResource(R.drawable.rc_circle_focus_on);
          }
        }
      }
    });
  }


  public void highlightDot(int position) {
    // Starts at 1 so the hidden leading dot is never restyled.
    for (int index = 1; index < dots.size(); index++) {
      if (position == index) {
        dots.get(index).setBackgroundResource(R.drawable.rc_circle_focus_on);
      } else {
        dots.get(index).setBackgroundResource(R.drawable.rc_circle_focus_off);
      }
    }
  }


  private void loadEmojis() {
    try {
      final int count = EmojiData.codes.length;
      for (int i = 0; i < count; i++) {
        int code = EmojiData.codes[i];
        // Zero codes are skipped, but i keeps counting, so names[i] still matches codes[i]. names
        // needs at least as many entries as codes.
        if (code != 0) {
          EmojiItem emojiItem = new EmojiItem();
          emojiItem.setImageRes(code);
          emojiItem.setName(EmojiData.names[i]);
          emojis.add(emojiItem);
        }
      }

      // The division rounds up. With 60 emojis that gives 3 pages.
      // With 54 emojis it gives exactly 2 pages. With 0 emojis it is 1 page.
      int pages = Math.max(1, (emojis.size() + pageSize - 1) / pageSize);
      for (int i = 0; i < pages; i++) {
        emojiPages.add(buildPage(i));
      }
    } catch (Exception e) {
      // Failures are only logged. Whatever emojis and pages were built before the error stay, and
      // setUp still runs on them.
      Log.e(TAG, e.toString(), e);
    }
  }


  private List<EmojiItem> buildPage(int page) {
    // With 60 emojis, page 2 starts at 54, and its end of 81 is clamped to 60. That gives 6 emojis
    // plus 21 blanks, and then the delete key as item 28.
    int startIndex = page * pageSize;
    int endIndex = startIndex + pageSize;
    if (endIndex > emojis.size()) {
      endIndex = emojis.size();
    }
    List<EmojiItem> list = new ArrayList<>();
    list.addAll(emojis.subList(startIndex, endIndex));
    if (list.size() < pageSize) {
      for (int i = list.size(); i < pageSize; i++) {
        // Padding items are created with no name or image set, so each page keeps a full grid.
        EmojiItem emojiItem = new EmojiItem();
        list.add(emojiItem);
      }
    }
    // After padding, the list always holds exactly pageSize items, so every page ends with the
    // delete key at position 27.
    if (list.size() == pageSize) {
      EmojiItem emojiItem = new EmojiItem();
      emojiItem.setImageRes(R.drawable.emoji_delete_select);
      list.add(emojiItem);
    }
    return list;
  }


  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Assumes currentPage is a valid adapter index, 0 to adapters.size() - 1, when a grid cell is
    // tapped.
    EmojiItem emojiItem = (EmojiItem) adapters.get(currentPage).getItem(position);
    if (emojiItem.getImageRes() == R.drawable.emoji_delete_select && listener != null) {//delete
      listener.onDelete();//invoke listener
    }
    if (emojiItem.getName() != null) {
      // The emoji's name is mapped to its text tag, then combined with its image into a span for
      // the listener.
      String emotionTag = EmojiManager.getInstance(context).getEmotionTag(emojiItem.getName());
      SpannableString spannableString = EmojiManager.getInstance(context)
          .getEmotionSpan(context, emojiItem.getImageRes(), emotionTag);
      Log.d(TAG, spannableString.toString());
      if (listener != null) {
        listener.onEmojiSelected(spannableString);
      }
    }
  }


  public void setListener(EmojiSelectListener listener) {
    this.listener = listener;
  }


  public interface EmojiSelectListener {

    void onEmojiSelected(SpannableString emoji);

    void onDelete();

  }

}
