/*
 * Binds EditUserTagsFragment's header, hint, count label and two tag lists, and routes taps on the
 * back, save and change-tags views to the fragment's handlers through debouncing listeners. Every
 * lookup is required, so a missing id or wrong view type throws during construction. unbind()
 * clears the fields and listeners and throws if it is called a second time.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class EditUserTagsFragment_ViewBinding implements Unbinder {
  private EditUserTagsFragment target;

  private View viewBack;

  private View viewSave;

  private View viewChangeTags;

  @UiThread
  public EditUserTagsFragment_ViewBinding(final EditUserTagsFragment target, View source) {
    this.target = target;

    View view;
    target.mTopTitle = Utils.findRequiredViewAsType(source, com.sobot.chat.R.id.tvTitle, "field 'mTopTitle'", TextView.class);
    target.mTopRightText = Utils.findRequiredViewAsType(source, com.xiaolajiaozb.tv.R.id.tvRightText, "field 'mTopRightText'", TextView.class);
    // A single view serves as both the mTopRight field and the save button. It is looked up once,
    // then cast with a type check, so one missing id fails for both.
    view = Utils.findRequiredView(source, com.xiaolajiaozb.tv.R.id.rlRightText, "field 'mTopRight' and method 'onSaveTagsClick'");
    target.mTopRight = Utils.castView(view, com.xiaolajiaozb.tv.R.id.rlRightText, "field 'mTopRight'", RelativeLayout.class);
    viewSave = view;
    // Tapping save calls the fragment's onSaveTagsClick, which passes the current selection to the
    // presenter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveTagsClick();
      }
    });
    target.mTvTagsHint = Utils.findRequiredViewAsType(source, R.id.tv_tags_hint, "field 'mTvTagsHint'", TextView.class);
    target.mRecyclerViewRecommend = Utils.findRequiredViewAsType(source, R.id.recyclerView_recommend_tags, "field 'mRecyclerViewRecommend'", RecyclerView.class);
    target.mRecyclerViewSelected = Utils.findRequiredViewAsType(source, R.id.recyclerView_selected_tags, "field 'mRecyclerViewSelected'", RecyclerView.class);
    target.mTvSelectedCount = Utils.findRequiredViewAsType(source, R.id.tv_selected_count, "field 'mTvSelectedCount'", TextView.class);
    view = Utils.findRequiredView(source, com.xiaolajiaozb.tv.R.id.rlBack, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_tags, "method 'onChangeTagsClick'");
    viewChangeTags = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeTagsClick();
      }
    });
  }

  /**
   * Must be called exactly once. The null check on target enforces this, and clearing the
   * listeners stops the views from keeping a reference to the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditUserTagsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTitle = null;
    target.mTopRightText = null;
    target.mTopRight = null;
    target.mTvTagsHint = null;
    target.mRecyclerViewRecommend = null;
    target.mRecyclerViewSelected = null;
    target.mTvSelectedCount = null;

    viewSave.setOnClickListener(null);
    viewSave = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChangeTags.setOnClickListener(null);
    viewChangeTags = null;
  }
}
