/*
 * Binds the views of an OthersFragment layout to the fragment's fields and routes taps on ten
 * views to the fragment's navigation and action methods. The constructor looks up each id in the
 * inflated source view, casts it to the field's declared widget type and assigns it to the target.
 * Each clickable view is also kept in a private field of this class. unbind() later uses those
 * fields to detach the listeners. The binding is single-use: unbind() nulls the target, so a
 * second unbind() call throws instead of clearing again.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.google.android.flexbox.FlexboxLayout;

public class OthersFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind(). It is then set to null, and unbind() checks that null to
     * detect a repeated call.
     */
    private OthersFragment target;

    /**
     * These ten fields hold the views that received click listeners, kept only so unbind() can
     * remove those listeners. Guard, followers and following each appear twice, once for the count
     * text and once for its label, and both views of a pair call the same fragment method.
     */
    private View guardCountView;
    private View followersCountView;
    private View followingCountView;
    private View groupFollowView;
    private View groupChatView;
    private View groupRightView;
    private View guardView;
    private View followersView;
    private View followingView;
    private View groupLeftView;

    @UiThread
    public OthersFragment_ViewBinding(final OthersFragment target, View source) {
        this.target = target;

        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvBio = Utils.findRequiredViewAsType(source, R.id.tv_bio, "field 'mTvBio'", TextView.class);
        // The lookup and the cast are split because this view is both a field and a click target.
        // The raw View is needed for setOnClickListener and for the guardCountView field, while
        // the cast result goes to mTvGuardCount. The description string names both the field and
        // the method so that a missing id reports everything that depended on it.
        View view = Utils.findRequiredView(source, R.id.tv_guard_count, "field 'mTvGuardCount' and method 'go2GuardUI'");
        target.mTvGuardCount = Utils.castView(view, R.id.tv_guard_count, "field 'mTvGuardCount'", TextView.class);
        guardCountView = view;
        // DebouncingOnClickListener drops a burst of rapid repeated taps, so go2GuardUI is not run
        // twice for one quick double tap. Every listener in this constructor uses the same
        // pattern.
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
        // From here to mTvFollow the lookups only fill fields and attach no listener. Each one is
        // still required, so a layout without the id fails at bind time rather than leaving a null
        // field.
        target.mTvVUser = Utils.findRequiredViewAsType(source, R.id.tv_v_user, "field 'mTvVUser'", TextView.class);
        target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
        target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
        target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mTvUserId'", TextView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mRecyclerViewGallery = Utils.findRequiredViewAsType(source, R.id.recyclerView_gallery, "field 'mRecyclerViewGallery'", RecyclerView.class);
        target.mGroupGallery = Utils.findRequiredViewAsType(source, R.id.group_gallery, "field 'mGroupGallery'", LinearLayout.class);
        target.mGroupLocation = Utils.findRequiredViewAsType(source, R.id.group_location, "field 'mGroupLocation'", RelativeLayout.class);
        // This id comes from com.xiaolajiaozb.tv.R, while every other id here uses the imported
        // com.lormedex.feizao.R. Changing the import does not move this one.
        target.mTvLocation = Utils.findRequiredViewAsType(source, com.xiaolajiaozb.tv.R.id.tv_location, "field 'mTvLocation'", TextView.class);
        target.mGroupDistance = Utils.findRequiredViewAsType(source, R.id.group_distance, "field 'mGroupDistance'", RelativeLayout.class);
        target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
        target.mGroupPersonalityTags = Utils.findRequiredViewAsType(source, R.id.group_personality_tags, "field 'mGroupPersonalityTags'", RelativeLayout.class);
        target.mFlPersonalityTags = Utils.findRequiredViewAsType(source, R.id.fl_personality_tags, "field 'mFlPersonalityTags'", FlexboxLayout.class);
        target.mGroupInterestTags = Utils.findRequiredViewAsType(source, R.id.group_interest_tags, "field 'mGroupInterestTags'", RelativeLayout.class);
        target.mFlInterestTags = Utils.findRequiredViewAsType(source, R.id.fl_interest_tags, "field 'mFlInterestTags'", FlexboxLayout.class);
        target.mTvIdealType = Utils.findRequiredViewAsType(source, R.id.tv_ideal_type, "field 'mTvIdealType'", TextView.class);
        target.mGroupIdealType = Utils.findRequiredViewAsType(source, R.id.group_ideal_type, "field 'mGroupIdealType'", RelativeLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
        // The follow and chat groups are containers that act as buttons. The fragment keeps them
        // as fields, presumably to change their state, and also receives their clicks through
        // click2Follow and click2Chat.
        view = Utils.findRequiredView(source, R.id.group_follow, "field 'mGroupFollow' and method 'click2Follow'");
        target.mGroupFollow = Utils.castView(view, R.id.group_follow, "field 'mGroupFollow'", RelativeLayout.class);
        groupFollowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click2Follow();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_chat, "field 'mGroupChat' and method 'click2Chat'");
        target.mGroupChat = Utils.castView(view, R.id.group_chat, "field 'mGroupChat'", RelativeLayout.class);
        groupChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click2Chat();
            }
        });
        target.mGroupBottom = Utils.findRequiredViewAsType(source, R.id.group_bottom, "field 'mGroupBottom'", LinearLayout.class);
        target.mTvUserMedals = Utils.findRequiredViewAsType(source, R.id.tv_user_medals, "field 'mTvUserMedals'", TextView.class);
        // The right-hand header group becomes both mGroupRight and the trigger for
        // click2ShowMoreUI.
        view = Utils.findRequiredView(source, R.id.group_right, "field 'mGroupRight' and method 'click2ShowMoreUI'");
        target.mGroupRight = Utils.castView(view, R.id.group_right, "field 'mGroupRight'", RelativeLayout.class);
        groupRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click2ShowMoreUI();
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        // The guard, followers and following label ids have no matching field, only a method. They
        // therefore go through findRequiredView without a cast, and they reuse the handlers
        // already attached to the count views above.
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
        // The left header group only triggers click2Back. It has no field in the fragment.
        view = Utils.findRequiredView(source, R.id.group_left, "method 'click2Back'");
        groupLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click2Back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and this.target is cleared before any field is touched.
        // This makes any later unbind() call hit the null check even if clearing fails partway.
        OthersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field keeps the fragment from holding views that belong to a
        // destroyed view hierarchy. Every field assigned in the constructor is cleared here.
        target.mIvAvatar = null;
        target.mTvBio = null;
        target.mTvGuardCount = null;
        target.mTvFollowersCount = null;
        target.mTvFollowingCount = null;
        target.mTvVUser = null;
        target.mTvGender = null;
        target.mTvConstellation = null;
        target.mTvUserId = null;
        target.mTvNickname = null;
        target.mRecyclerViewGallery = null;
        target.mGroupGallery = null;
        target.mGroupLocation = null;
        target.mTvLocation = null;
        target.mGroupDistance = null;
        target.mTvDistance = null;
        target.mGroupPersonalityTags = null;
        target.mFlPersonalityTags = null;
        target.mGroupInterestTags = null;
        target.mFlInterestTags = null;
        target.mTvIdealType = null;
        target.mGroupIdealType = null;
        target.mTvEmpty = null;
        target.mTvFollow = null;
        target.mGroupFollow = null;
        target.mGroupChat = null;
        target.mGroupBottom = null;
        target.mTvUserMedals = null;
        target.mGroupRight = null;
        target.mScrollView = null;

        // Each anonymous listener captures the target fragment. Leaving a listener on a view would
        // keep the fragment reachable from that view, so each listener is removed before the
        // reference to its view is dropped.
        guardCountView.setOnClickListener(null);
        guardCountView = null;
        followersCountView.setOnClickListener(null);
        followersCountView = null;
        followingCountView.setOnClickListener(null);
        followingCountView = null;
        groupFollowView.setOnClickListener(null);
        groupFollowView = null;
        groupChatView.setOnClickListener(null);
        groupChatView = null;
        groupRightView.setOnClickListener(null);
        groupRightView = null;
        guardView.setOnClickListener(null);
        guardView = null;
        followersView.setOnClickListener(null);
        followersView = null;
        followingView.setOnClickListener(null);
        followingView = null;
        groupLeftView.setOnClickListener(null);
        groupLeftView = null;
    }
}
