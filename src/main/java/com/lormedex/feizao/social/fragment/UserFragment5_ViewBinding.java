/*
 * Connects `UserFragment5`'s annotated view fields and click methods to the views of an inflated
 * layout, and cuts those links again in `unbind`. The constructor looks up each required id in
 * `source`, checks the view's type, assigns it to the target's field, and for click ids attaches a
 * debouncing listener that calls the matching fragment method. Views used only for clicks are kept
 * in private fields so `unbind` can detach their listeners. `unbind` may run once per binding; a
 * second call throws.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class UserFragment5_ViewBinding implements Unbinder {
  private UserFragment5 target;

  /**
   * Each of these fields holds one clickable view so its listener can be removed in `unbind`.
   * Pairs such as `tv_guard_count` and `tv_guard` lead to the same fragment method.
   */
  private View guardCountView;

  private View followersCountView;

  private View followingCountView;

  private View editView;

  private View guardView;

  private View followersView;

  private View followingView;

  private View settingsView;

  private View bindPhoneView;

  private View closeBindPhoneView;

  private View liveView;

  private View copyView;

  @UiThread
  public UserFragment5_ViewBinding(final UserFragment5 target, View source) {
    this.target = target;

    View view;
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    // This view serves as both the `mTvGuardCount` field and a click target, so it is looked up
    // once, cast for the field and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_guard_count, "field 'mTvGuardCount' and method 'go2GuardUI'");
    target.mTvGuardCount = Utils.castView(view, R.id.tv_guard_count, "field 'mTvGuardCount'", TextView.class);
    guardCountView = view;
    // `DebouncingOnClickListener` ignores further clicks until a re-enable step it posts to the
    // main thread has run, so a rapid double tap opens the guard page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2GuardUI();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_followers_count, "field 'mTvFollowersCount' and method 'go2FollowersUI'");
    target.mTvFollowersCount = Utils.castView(view, R.id.tv_followers_count, "field 'mTvFollowersCount'", TextView.class);
    followersCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2FollowersUI();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_following_count, "field 'mTvFollowingCount' and method 'go2FollowingUI'");
    target.mTvFollowingCount = Utils.castView(view, R.id.tv_following_count, "field 'mTvFollowingCount'", TextView.class);
    followingCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2FollowingUI();
      }
    });
    target.mTvVUser = Utils.findRequiredViewAsType(source, R.id.tv_v_user, "field 'mTvVUser'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mTvUserId'", TextView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'go2EditUserInfoUI'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2EditUserInfoUI();
      }
    });
    target.mGroupBindPhone = Utils.findRequiredViewAsType(source, R.id.group_bind_phone, "field 'mGroupBindPhone'", RelativeLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTvUserMedals = Utils.findRequiredViewAsType(source, R.id.tv_user_medals, "field 'mTvUserMedals'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    // `tv_guard`, `tv_followers` and `tv_following` have no fields; they are extra tap targets
    // sharing the count views' methods.
    view = Utils.findRequiredView(source, R.id.tv_guard, "method 'go2GuardUI'");
    guardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2GuardUI();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_followers, "method 'go2FollowersUI'");
    followersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2FollowersUI();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_following, "method 'go2FollowingUI'");
    followingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2FollowingUI();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_settings, "method 'go2SettingsUI'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2SettingsUI();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bind_phone, "method 'go2BindPhoneUI'");
    bindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.go2BindPhoneUI();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_close_bind_phone, "method 'closeBindPhoneUI'");
    closeBindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeBindPhoneUI();
      }
    });
    // Only `onViewClick` takes the clicked view, which is passed through from `doClick`.
    view = Utils.findRequiredView(source, R.id.bt_i_want_live, "method 'onViewClick'");
    liveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onCopy'");
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment5 target = this.target;
    // Calling `unbind` twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing `target` before the rest of the teardown is what makes a second call fail at the
    // check above.
    this.target = null;

    // Nulling the fragment's fields drops its references to views of a layout that is going away.
    target.mIvAvatar = null;
    target.mTvGuardCount = null;
    target.mTvFollowersCount = null;
    target.mTvFollowingCount = null;
    target.mTvVUser = null;
    target.mTvGender = null;
    target.mTvConstellation = null;
    target.mTvUserId = null;
    target.mTvNickname = null;
    target.mTvEdit = null;
    target.mGroupBindPhone = null;
    target.mRefreshLayout = null;
    target.mTvUserMedals = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // The anonymous listeners capture the final `target` parameter, so removing them stops these
    // views from keeping the fragment reachable.
    guardCountView.setOnClickListener(null);
    guardCountView = null;
    followersCountView.setOnClickListener(null);
    followersCountView = null;
    followingCountView.setOnClickListener(null);
    followingCountView = null;
    editView.setOnClickListener(null);
    editView = null;
    guardView.setOnClickListener(null);
    guardView = null;
    followersView.setOnClickListener(null);
    followersView = null;
    followingView.setOnClickListener(null);
    followingView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    closeBindPhoneView.setOnClickListener(null);
    closeBindPhoneView = null;
    liveView.setOnClickListener(null);
    liveView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
