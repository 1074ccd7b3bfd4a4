/*
 * Connects the views of a UserFragment's root view to its fields and routes clicks on twenty-three
 * views to its navigation and action methods. The constructor does all lookups in one pass. Each
 * clickable view is kept in one of this class's view fields and gets a debouncing listener that
 * calls the target. unbind nulls the twenty-five target view fields and detaches all twenty-three
 * listeners in the same groupings. The constructor must have completed before unbind, which may be
 * called only once.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class UserFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; null afterwards, and that null is how a repeated
     * unbind is detected.
     */
    private UserFragment target;

    /**
     * One field per view that received a click listener. unbind uses these fields to find those
     * views again, because several of them are never stored on the target.
     */
    private View view2131755716;
    private View view2131755730;
    private View view2131755732;
    private View view2131755734;
    private View view2131755737;
    private View view2131757063;
    private View view2131755712;
    private View view2131755745;
    private View view2131755748;
    private View view2131755753;
    private View view2131755770;
    private View view2131755757;
    private View view2131755760;
    private View view2131755764;
    private View view2131755767;
    private View view2131755773;
    private View view2131755777;
    private View view2131755717;
    private View viewGroupStore;
    private View viewGroupFansMedal;
    private View viewGroupVipCenter;
    private View viewIvBindPhone;
    private View viewGroupCloseBindPhone;

    @UiThread
    public UserFragment_ViewBinding(final UserFragment target, View source) {
        this.target = target;

        View view;
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvBio = Utils.findRequiredViewAsType(source, R.id.tv_bio, "field 'mTvBio'", TextView.class);
        // The guard count text is both a field and a click source for go2GuardUI. tv_guard, bound
        // further down, calls the same method, so either view opens the same screen.
        view = Utils.findRequiredView(source, R.id.tv_guard_count, "field 'mTvGuardCount' and method 'go2GuardUI'");
        target.mTvGuardCount = Utils.castView(view, R.id.tv_guard_count, "field 'mTvGuardCount'", TextView.class);
        view2131755716 = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has
        // processed the previous one, so double taps do not open two screens. The anonymous
        // listener captures target, so it must be removed in unbind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2GuardUI();
            }
        });
        // Followers count and the tv_followers label both lead to go2FollowersUI. The same pattern
        // repeats for following: count here, label at tv_following.
        view = Utils.findRequiredView(source, R.id.tv_followers_count, "field 'mTvFollowersCount' and method 'go2FollowersUI'");
        target.mTvFollowersCount = Utils.castView(view, R.id.tv_followers_count, "field 'mTvFollowersCount'", TextView.class);
        view2131755730 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2FollowersUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_following_count, "field 'mTvFollowingCount' and method 'go2FollowingUI'");
        target.mTvFollowingCount = Utils.castView(view, R.id.tv_following_count, "field 'mTvFollowingCount'", TextView.class);
        view2131755732 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2FollowingUI();
            }
        });
        // Display-only views: bound to fields with no listener, and absent from the view fields
        // list.
        target.mTvVUser = Utils.findRequiredViewAsType(source, R.id.tv_v_user, "field 'mTvVUser'", TextView.class);
        target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
        target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
        target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mTvUserId'", TextView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        // tv_edit opens the profile editor. It is looked up once with findRequiredView and then
        // type-checked by castView, so one lookup serves both the field and the click.
        view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'go2EditUserInfoUI'");
        target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
        view2131755737 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2EditUserInfoUI();
            }
        });
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
        target.mTvIncomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_income_title, "field 'mTvIncomeTitle'", TextView.class);
        target.mTvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'mTvIncome'", TextView.class);
        // group_income is a RelativeLayout field as well as the click target for go2IncomeUI.
        // castView fails if the layout uses a different view type for this id.
        view = Utils.findRequiredView(source, R.id.group_income, "field 'mGroupIncome' and method 'go2IncomeUI'");
        target.mGroupIncome = Utils.castView(view, R.id.group_income, "field 'mGroupIncome'", RelativeLayout.class);
        view2131757063 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2IncomeUI();
            }
        });
        target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
        // The anchor-about and red-packet groups follow the same field-plus-click pattern. Their
        // RelativeLayout casts make the layout's container type part of the contract.
        view = Utils.findRequiredView(source, R.id.group_anchor_about, "field 'mGroupAnchorAbout' and method 'go2AnchorAboutUI'");
        target.mGroupAnchorAbout = Utils.castView(view, R.id.group_anchor_about, "field 'mGroupAnchorAbout'", RelativeLayout.class);
        view2131755712 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2AnchorAboutUI();
            }
        });
        target.mTvNewProducts = Utils.findRequiredViewAsType(source, R.id.tv_new_products, "field 'mTvNewProducts'", TextView.class);
        view = Utils.findRequiredView(source, R.id.group_red_packet, "field 'mGroupRedPacket' and method 'go2RedPacketUI'");
        target.mGroupRedPacket = Utils.castView(view, R.id.group_red_packet, "field 'mGroupRedPacket'", RelativeLayout.class);
        view2131755745 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2RedPacketUI();
            }
        });
        // mGroupBindPhone itself takes no clicks. Clicks come from iv_bind_phone and
        // group_close_bind_phone, bound near the end.
        target.mGroupBindPhone = Utils.findRequiredViewAsType(source, R.id.group_bind_phone, "field 'mGroupBindPhone'", RelativeLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mTvCustomerUnRead = Utils.findRequiredViewAsType(source, R.id.tv_customer_unread, "field 'mTvCustomerUnRead'", TextView.class);
        target.mTvUserMedals = Utils.findRequiredViewAsType(source, R.id.tv_user_medals, "field 'mTvUserMedals'", TextView.class);
        target.mIvFirstCharge = Utils.findRequiredViewAsType(source, R.id.iv_first_charge, "field 'mIvFirstCharge'", ImageView.class);
        // btn_copy must be a Button here. Its view is both stored as mBtnCopy and wired to onCopy.
        view = Utils.findRequiredView(source, R.id.btn_copy, "field 'mBtnCopy' and method 'onCopy'");
        target.mBtnCopy = Utils.castView(view, R.id.btn_copy, "field 'mBtnCopy'", Button.class);
        view2131755717 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCopy();
            }
        });
        // From here on the views are click-only. The target gets no field for them, so the private
        // view field is the only reference unbind has.
        view = Utils.findRequiredView(source, R.id.tv_guard, "method 'go2GuardUI'");
        view2131755748 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2GuardUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_followers, "method 'go2FollowersUI'");
        view2131755753 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2FollowersUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_following, "method 'go2FollowingUI'");
        view2131755770 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2FollowingUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_balance, "method 'go2BalanceUI'");
        view2131755757 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2BalanceUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_cars, "method 'go2CarsUI'");
        view2131755760 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2CarsUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_props, "method 'go2PropsUI'");
        view2131755764 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2PropsUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_feedback, "method 'go2FeedbackUI'");
        view2131755767 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2FeedbackUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_service, "method 'go2ServiceUI'");
        view2131755773 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2ServiceUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_settings, "method 'go2SettingsUI'");
        view2131755777 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2SettingsUI();
            }
        });
        // group_level is wired here even though mTvLevel was bound earlier. The order of bindings
        // in the constructor has no effect on behaviour, since each lookup is independent.
        view = Utils.findRequiredView(source, R.id.group_level, "method 'go2LevelUI'");
        view2131755734 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2LevelUI();
            }
        });
        // These view fields are named rather than numbered, but they follow the same store, listen
        // and detach-in-unbind rule as the others.
        view = Utils.findRequiredView(source, R.id.group_store, "method 'go2StoreUI'");
        viewGroupStore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2StoreUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_fans_medal, "method 'go2FansMedalUI'");
        viewGroupFansMedal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2FansMedalUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_vip_center, "method 'go2VipCenterUI'");
        viewGroupVipCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2VipCenterUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_bind_phone, "method 'go2BindPhoneUI'");
        viewIvBindPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2BindPhoneUI();
            }
        });
        // The close control for the bind-phone banner calls closeBindPhoneUI. Like every listener
        // here, it is removed in unbind.
        view = Utils.findRequiredView(source, R.id.group_close_bind_phone, "method 'closeBindPhoneUI'");
        viewGroupCloseBindPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeBindPhoneUI();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy and the immediate nulling of this.target make a second unbind throw
        // "Bindings already cleared." rather than dereference fields that are already null.
        UserFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing all view fields on the target lets the old view tree be released after the
        // fragment's view is destroyed. Any target code that reads them afterwards sees null.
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
        target.mTvEdit = null;
        target.mTvBalance = null;
        target.mTvIncomeTitle = null;
        target.mTvIncome = null;
        target.mGroupIncome = null;
        target.mTvLevel = null;
        target.mGroupAnchorAbout = null;
        target.mTvNewProducts = null;
        target.mGroupRedPacket = null;
        target.mGroupBindPhone = null;
        target.mRefreshLayout = null;
        target.mTvCustomerUnRead = null;
        target.mTvUserMedals = null;
        target.mIvFirstCharge = null;
        target.mBtnCopy = null;

        // Each listener view is detached and then forgotten, in the same groupings as the
        // constructor. Adding a new click binding needs a matching pair here. A pair for a view
        // that was never bound would throw NullPointerException, and a missing pair leaves a
        // listener holding the fragment.
        view2131755716.setOnClickListener(null);
        view2131755716 = null;
        view2131755730.setOnClickListener(null);
        view2131755730 = null;
        view2131755732.setOnClickListener(null);
        view2131755732 = null;
        view2131755737.setOnClickListener(null);
        view2131755737 = null;
        view2131757063.setOnClickListener(null);
        view2131757063 = null;
        view2131755712.setOnClickListener(null);
        view2131755712 = null;
        view2131755745.setOnClickListener(null);
        view2131755745 = null;
        view2131755717.setOnClickListener(null);
        view2131755717 = null;
        view2131755748.setOnClickListener(null);
        view2131755748 = null;
        view2131755753.setOnClickListener(null);
        view2131755753 = null;
        view2131755770.setOnClickListener(null);
        view2131755770 = null;
        view2131755757.setOnClickListener(null);
        view2131755757 = null;
        view2131755760.setOnClickListener(null);
        view2131755760 = null;
        view2131755764.setOnClickListener(null);
        view2131755764 = null;
        view2131755767.setOnClickListener(null);
        view2131755767 = null;
        view2131755773.setOnClickListener(null);
        view2131755773 = null;
        view2131755777.setOnClickListener(null);
        view2131755777 = null;
        view2131755734.setOnClickListener(null);
        view2131755734 = null;
        viewGroupStore.setOnClickListener(null);
        viewGroupStore = null;
        viewGroupFansMedal.setOnClickListener(null);
        viewGroupFansMedal = null;
        viewGroupVipCenter.setOnClickListener(null);
        viewGroupVipCenter = null;
        viewIvBindPhone.setOnClickListener(null);
        viewIvBindPhone = null;
        viewGroupCloseBindPhone.setOnClickListener(null);
        viewGroupCloseBindPhone = null;
    }
}
