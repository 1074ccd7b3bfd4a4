/*
 * Full-screen pager over a list of image URLs passed in the intent, with a position counter and an
 * optional delete button. Deleting removes the current URL from the list and records it. When the
 * list runs empty the screen closes. On back, any recorded URLs are returned with RESULT_OK so the
 * caller can drop them too.
 */
package com.lormedex.feizao.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.gj.basemodule.image.ImageLoader;

import java.util.ArrayList;

/**
 * 全屏看图：extra image_url 为图片地址列表，init_show_position 为先显示的一张；允许删除时，删掉的地址以 mDelUrls 返回
 */
public class ImageBrowserActivity extends BaseFragmentActivity {
    public static final String EXTRA_DELETE_ENABLED = "delete_enabled";

    private ViewPager viewPager;
    private TextView tvIndex;
    private ArrayList<String> urls;
    /**
     * Holds removed URLs in deletion order; it stays empty unless the delete button is shown and
     * used, and in that case no result is set on back.
     */
    private final ArrayList<String> delUrls = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_browser;
    }

    @Override
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tvIndex = (TextView) findViewById(R.id.tv_index);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            // Removes the URL at the current page and records it; e.g. with urls [a, b, c] on page
            // 1, b moves to delUrls and the list becomes [a, c].
            delUrls.add(urls.remove(viewPager.getCurrentItem()));
            // Deleting the last image leaves nothing to show, so the screen returns the deletions
            // at once instead of refreshing an empty pager.
            if (urls.isEmpty()) {
                onBackPressed();
                return;
            }
            // This refresh works because getItemPosition returns POSITION_NONE, which makes the
            // pager rebuild every page instead of keeping the view of the removed image.
            viewPager.getAdapter().notifyDataSetChanged();
            showIndex();
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        urls = getIntent().getStringArrayListExtra("image_url");
        findViewById(R.id.tv_delete).setVisibility(getIntent().getBooleanExtra(EXTRA_DELETE_ENABLED, false) ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImageBrowserActivity.this);
                ImageLoader.getInstance().load(ImageBrowserActivity.this, image, urls.get(position));
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        // showIndex is called directly because starting on position 0, the pager's current item,
        // does not fire onPageSelected.
        viewPager.setCurrentItem(getIntent().getIntExtra("init_show_position", 0));
        showIndex();
    }

    private void showIndex() {
        // Shows a one-based position over the current count; e.g. index 0 of 3 images reads 1/3,
        // and after a delete the total drops to 2.
        tvIndex.setText((viewPager.getCurrentItem() + 1) + "/" + urls.size());
    }

    @Override
    public void onBackPressed() {
        if (!delUrls.isEmpty()) {
            setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("mDelUrls", delUrls));
        }
        super.onBackPressed();
    }
}
