/*
 * Binds the views of the user-info editing screen into an EditUserInfoFragment. The constructor
 * looks up fourteen views by id and stores them in the fragment's fields. It then attaches click
 * handlers to ten row views, each forwarding to one of the fragment's handler methods. Every
 * handler is a ButterKnife DebouncingOnClickListener, so a burst of rapid taps reaches the
 * fragment as a single call. unbind() reverses both steps, must be called at most once, and leaves
 * all the fragment's bound fields null.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.lormedex.feizao.R;

/**
 * target doubles as a state flag: it is non-null from construction until unbind, and null
 * afterwards. The ten View fields keep each clicked view so unbind can detach its listener;
 * without them the views could not be reached again.
 */
public class EditUserInfoFragment_ViewBinding implements Unbinder {
  private EditUserInfoFragment target;

  private View viewBack;

  private View viewAvatar;

  private View viewGender;

  private View viewNickname;

  private View viewBirthday;

  private View viewPersonalityTags;

  private View viewInterestTags;

  private View viewBio;

  private View viewIdealType;

  private View viewGallery;

  /**
   * Must run on the UI thread, and source must be the fragment's inflated root. Every lookup is
   * required: if an id is missing from source or the view has a different type, ButterKnife throws
   * IllegalStateException naming the field or method from the description string. A layout that
   * drops any of these ids therefore fails here, not later when the field is used.
   */
  @UiThread
  public EditUserInfoFragment_ViewBinding(final EditUserInfoFragment target, View source) {
    this.target = target;

    // The local is reused for each click target, so each view is copied into its own field before
    // the local is overwritten.
    View view;
    // The title id, and the back id further down, come from other modules' R classes, so the
    // layout has to include a shared header that defines them.
    target.mTopTitle = Utils.findRequiredViewAsType(source, com.sobot.chat.R.id.tvTitle, "field 'mTopTitle'", TextView.class);
    target.mTvShowPremise = Utils.findRequiredViewAsType(source, R.id.tv_show_premise, "field 'mTvShowPremise'", TextView.class);
    target.mRecyclerViewGallery = Utils.findRequiredViewAsType(source, R.id.recyclerView_gallery, "field 'mRecyclerViewGallery'", RecyclerView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvBio = Utils.findRequiredViewAsType(source, R.id.tv_bio, "field 'mTvBio'", TextView.class);
    target.mTvIdealType = Utils.findRequiredViewAsType(source, R.id.tv_ideal_type, "field 'mTvIdealType'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mFlInterestTags = Utils.findRequiredViewAsType(source, R.id.fl_interest_tags, "field 'mFlInterestTags'", FlexboxLayout.class);
    target.mFlPersonalityTags = Utils.findRequiredViewAsType(source, R.id.fl_personality_tags, "field 'mFlPersonalityTags'", FlexboxLayout.class);
    target.mIvArrowGallery = Utils.findRequiredViewAsType(source, R.id.iv_arrow_gallery, "field 'mIvArrowGallery'", ImageView.class);
    target.mIvAddPhoto = Utils.findRequiredViewAsType(source, R.id.iv_add_photo, "field 'mIvAddPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, com.xiaolajiaozb.tv.R.id.rlBack, "method 'onBackClick'");
    viewBack = view;
    // The anonymous listener captures target; this reference is why unbind must clear every
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onClickAvatar'");
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gender, "method 'onClickGender'");
    viewGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nickname, "method 'onNicknameClick'");
    viewNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNicknameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "method 'onBirthdayClick'");
    viewBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_personality_tags, "method 'onPersonalityTagsClick'");
    viewPersonalityTags = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonalityTagsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_interest_tags, "method 'onInterestTagsClick'");
    viewInterestTags = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInterestTagsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_bio, "method 'onBioClick'");
    viewBio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ideal_type, "method 'onIdeaTypeClick'");
    viewIdealType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdeaTypeClick();
      }
    });
    // The whole gallery row, not the mIvAddPhoto image, is what triggers onAddImageClick.
    view = Utils.findRequiredView(source, R.id.rl_gallery, "method 'onAddImageClick'");
    viewGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddImageClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditUserInfoFragment target = this.target;
    // A second call finds target already null and throws, so callers must track whether the
    // bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first so the guard above holds even if a later step throws.
    this.target = null;

    target.mTopTitle = null;
    target.mTvShowPremise = null;
    target.mRecyclerViewGallery = null;
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvGender = null;
    target.mTvBirthday = null;
    target.mTvBio = null;
    target.mTvIdealType = null;
    target.mTvConstellation = null;
    target.mFlInterestTags = null;
    target.mFlPersonalityTags = null;
    target.mIvArrowGallery = null;
    target.mIvAddPhoto = null;

    // Views may outlive the fragment. Removing the listeners drops their captured reference to
    // target, and nulling the fields drops this binding's references to the views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewGender.setOnClickListener(null);
    viewGender = null;
    viewNickname.setOnClickListener(null);
    viewNickname = null;
    viewBirthday.setOnClickListener(null);
    viewBirthday = null;
    viewPersonalityTags.setOnClickListener(null);
    viewPersonalityTags = null;
    viewInterestTags.setOnClickListener(null);
    viewInterestTags = null;
    viewBio.setOnClickListener(null);
    viewBio = null;
    viewIdealType.setOnClickListener(null);
    viewIdealType = null;
    viewGallery.setOnClickListener(null);
    viewGallery = null;
  }
}
