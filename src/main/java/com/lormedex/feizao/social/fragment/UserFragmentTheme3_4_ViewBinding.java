/*
 * Binds views of the root view passed in onto fields of a UserFragmentTheme3_4 and sends clicks on
 * ten of those views to its methods. The constructor looks up each view in a single pass. Views
 * that also take clicks are stored in this class's own fields and get a debouncing listener that
 * calls a target method. unbind reverses this: it nulls the target's view fields and removes every
 * listener it installed. The constructor must have finished before unbind runs, and unbind may run
 * only once.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class UserFragmentTheme3_4_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled first in unbind; a null value is what marks the bindings
     * as already cleared.
     */
    private UserFragmentTheme3_4 target;

    /**
     * Each of these view fields holds one view that got a click listener in the constructor, so
     * unbind can detach exactly those listeners later.
     */
    private View view2131755716;
    private View view2131757063;
    private View view2131757056;
    private View view2131757067;
    private View view2131757070;
    private View view2131757073;
    private View view2131757716;
    private View viewIvBindPhone;
    private View viewGroupCloseBindPhone;
    private View viewBtnCopy;

    @UiThread
    public UserFragmentTheme3_4_ViewBinding(final UserFragmentTheme3_4 target, View source) {
        this.target = target;

        View view;
        // Plain field bindings: found, cast and stored on the target, with no listener and no
        // entry in the private view fields.
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
        target.mTvGuardCount = Utils.findRequiredViewAsType(source, R.id.tv_guard_count, "field 'mTvGuardCount'", TextView.class);
        target.mTvFollowersCount = Utils.findRequiredViewAsType(source, R.id.tv_followers_count, "field 'mTvFollowersCount'", TextView.class);
        target.mTvFollowingCount = Utils.findRequiredViewAsType(source, R.id.tv_following_count, "field 'mTvFollowingCount'", TextView.class);
        target.mTvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mTvUserId'", TextView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        // tv_edit is both a field and a click source. One findRequiredView call serves both, and
        // castView then checks that it is a TextView before the field is assigned.
        view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'go2EditUserInfoUI'");
        target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
        view2131755716 = view;
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // current one, so a fast double tap calls go2EditUserInfoUI once. The anonymous class
        // captures target, which is why unbind must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2EditUserInfoUI();
            }
        });
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
        target.mTvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'mTvIncome'", TextView.class);
        view = Utils.findRequiredView(source, R.id.group_income, "field 'mGroupIncome' and method 'go2IncomeUI'");
        target.mGroupIncome = Utils.castView(view, R.id.group_income, "field 'mGroupIncome'", RelativeLayout.class);
        view2131757063 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2IncomeUI();
            }
        });
        target.mGroupBindPhone = Utils.findRequiredViewAsType(source, R.id.group_bind_phone, "field 'mGroupBindPhone'", RelativeLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mTvUserMedals = Utils.findRequiredViewAsType(source, R.id.tv_user_medals, "field 'mTvUserMedals'", TextView.class);
        target.mIvFirstCharge = Utils.findRequiredViewAsType(source, R.id.iv_first_charge, "field 'mIvFirstCharge'", ImageView.class);
        target.mIvPlusV = Utils.findRequiredViewAsType(source, R.id.iv_plus_v, "field 'mIvPlusV'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // group_left has no target field; only the method binding exists, so the view is reachable
        // later only through view2131757056.
        view = Utils.findRequiredView(source, R.id.group_left, "method 'goBack'");
        view2131757056 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_guard, "method 'go2GuardUI'");
        view2131757067 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2GuardUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_followers, "method 'go2FollowersUI'");
        view2131757070 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2FollowersUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_following, "method 'go2FollowingUI'");
        view2131757073 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2FollowingUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_balance, "method 'go2BalanceUI'");
        view2131757716 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2BalanceUI();
            }
        });
        // The bind-phone icon and the close group are found separately from mGroupBindPhone, and
        // only their clicks are wired.
        view = Utils.findRequiredView(source, R.id.iv_bind_phone, "method 'go2BindPhoneUI'");
        viewIvBindPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2BindPhoneUI();
            }
        });
        view = Utils.findRequiredView(source, R.id.group_close_bind_phone, "method 'closeBindPhoneUI'");
        viewGroupCloseBindPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeBindPhoneUI();
            }
        });
        // btn_copy is wired to onCopy only; this class sets no target field for it, unlike
        // UserFragment_ViewBinding.
        view = Utils.findRequiredView(source, R.id.btn_copy, "method 'onCopy'");
        viewBtnCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCopy();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is nulled before any cleanup. A second
        // call therefore reaches the null check and throws instead of running the cleanup twice.
        UserFragmentTheme3_4 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the target's view fields drops the fragment's references to the old view tree.
        // Code in the target that touches these fields after unbind will get null.
        target.mIvAvatar = null;
        target.mTvGuardCount = null;
        target.mTvFollowersCount = null;
        target.mTvFollowingCount = null;
        target.mTvUserId = null;
        target.mTvNickname = null;
        target.mTvEdit = null;
        target.mTvBalance = null;
        target.mTvIncome = null;
        target.mGroupIncome = null;
        target.mGroupBindPhone = null;
        target.mRefreshLayout = null;
        target.mTvUserMedals = null;
        target.mIvFirstCharge = null;
        target.mIvPlusV = null;
        target.mRecyclerView = null;

        // Each listener-carrying view is detached and then forgotten. These pairs must match the
        // constructor one for one: a view field never assigned there would throw
        // NullPointerException here, and a listener not removed here would keep the target
        // reachable from its view.
        view2131755716.setOnClickListener(null);
        view2131755716 = null;
        view2131757063.setOnClickListener(null);
        view2131757063 = null;
        view2131757056.setOnClickListener(null);
        view2131757056 = null;
        view2131757067.setOnClickListener(null);
        view2131757067 = null;
        view2131757070.setOnClickListener(null);
        view2131757070 = null;
        view2131757073.setOnClickListener(null);
        view2131757073 = null;
        view2131757716.setOnClickListener(null);
        view2131757716 = null;
        viewIvBindPhone.setOnClickListener(null);
        viewIvBindPhone = null;
        viewGroupCloseBindPhone.setOnClickListener(null);
        viewGroupCloseBindPhone = null;
        viewBtnCopy.setOnClickListener(null);
        viewBtnCopy = null;
    }
}
