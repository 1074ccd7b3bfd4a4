/*
 * Connects the fragment's view fields and click methods to an inflated layout. The constructor
 * looks up each id in source, fills the fields that updateUserInfo and the unread-count receiver
 * write to, and gives each clickable row a listener that calls the matching go2 method. The
 * clicked views are also kept in private fields, because most of them have no field on the
 * fragment. unbind then clears both sets of references, and it is meant to run once after the
 * constructor.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

/**
 * Binds the fragment's fields to views and its click methods to listeners. Every view is fetched
 * with a required lookup, so the layout must contain each id used here.
 */
public class UserSettingFragment_ViewBinding implements Unbinder {
    /**
     * A non-null target means the bindings are live. unbind uses it as that flag and reads the
     * fragment through it when clearing fields.
     */
    private UserSettingFragment target;

    /**
     * There are twelve private copies, one per clickable row. Each is set once in the constructor
     * and is the only handle unbind has for detaching that row's listener.
     */
    private View incomeView;
    private View anchorAboutView;
    private View balanceView;
    private View carsView;
    private View propsView;
    private View feedbackView;
    private View serviceView;
    private View levelView;
    private View storeView;
    private View fansMedalView;
    private View redPacketView;
    private View vipCenterView;

    /**
     * The annotation marks this for the main thread, since it touches views. Until this
     * constructor returns, every bound field on the fragment is null.
     */
    @UiThread
    public UserSettingFragment_ViewBinding(final UserSettingFragment target, View source) {
        this.target = target;

        // The view variable is reused for each lookup. Its value is copied into a named field
        // before the next lookup overwrites it.
        View view;
        // The description string is used only in the exception message. A missing id, or a view of
        // another class, throws IllegalStateException naming that field.
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'mTvBalance'", TextView.class);
        target.mTvIncomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_income_title, "field 'mTvIncomeTitle'", TextView.class);
        target.mTvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'mTvIncome'", TextView.class);
        // group_income is both a field and a click source. The one lookup feeds the cast field and
        // the listener, and is also kept in incomeView for unbind.
        view = Utils.findRequiredView(source, R.id.group_income, "field 'mGroupIncome' and method 'go2IncomeUI'");
        // castView checks that the view found above is a RelativeLayout and throws
        // IllegalStateException otherwise, so the layout must keep that type for this id.
        target.mGroupIncome = Utils.castView(view, R.id.group_income, "field 'mGroupIncome'", RelativeLayout.class);
        incomeView = view;
        // DebouncingOnClickListener ignores a second click that arrives before the main loop has
        // run again after the first. A double tap therefore opens one page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view passed to doClick is ignored, because every handler on the
                // fragment takes no arguments.
                target.go2IncomeUI();
            }
        });
        target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'mTvLevel'", TextView.class);
        // group_anchor_about is bound like group_income. The field lets updateUserInfo show or
        // hide the row by user type, and the listener opens the about page.
        view = Utils.findRequiredView(source, R.id.group_anchor_about, "field 'mGroupAnchorAbout' and method 'go2AnchorAboutUI'");
        target.mGroupAnchorAbout = Utils.castView(view, R.id.group_anchor_about, "field 'mGroupAnchorAbout'", RelativeLayout.class);
        anchorAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2AnchorAboutUI();
            }
        });
        target.mTvNewProducts = Utils.findRequiredViewAsType(source, R.id.tv_new_products, "field 'mTvNewProducts'", TextView.class);
        // go2ServiceUI and the unread-count receiver both write to this badge. Both depend on this
        // field being set here.
        target.mTvCustomerUnRead = Utils.findRequiredViewAsType(source, R.id.tv_customer_unread, "field 'mTvCustomerUnRead'", TextView.class);
        target.mIvFirstCharge = Utils.findRequiredViewAsType(source, R.id.iv_first_charge, "field 'mIvFirstCharge'", ImageView.class);

        // From here on, views are bound only for clicks. The descriptions name a method and no
        // field, and the fragment never gets a reference to these rows.
        view = Utils.findRequiredView(source, R.id.group_balance, "method 'go2BalanceUI'");
        balanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2BalanceUI();
            }
        });

        view = Utils.findRequiredView(source, R.id.group_cars, "method 'go2CarsUI'");
        carsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2CarsUI();
            }
        });

        view = Utils.findRequiredView(source, R.id.group_props, "method 'go2PropsUI'");
        propsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2PropsUI();
            }
        });

        view = Utils.findRequiredView(source, R.id.group_feedback, "method 'go2FeedbackUI'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2FeedbackUI();
            }
        });

        // A tap here starts the customer-service chat and hides the unread badge bound earlier in
        // this constructor.
        view = Utils.findRequiredView(source, R.id.group_service, "method 'go2ServiceUI'");
        serviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2ServiceUI();
            }
        });

        view = Utils.findRequiredView(source, R.id.group_level, "method 'go2LevelUI'");
        levelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2LevelUI();
            }
        });

        view = Utils.findRequiredView(source, R.id.group_store, "method 'go2StoreUI'");
        storeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2StoreUI();
            }
        });

        view = Utils.findRequiredView(source, R.id.group_fans_medal, "method 'go2FansMedalUI'");
        fansMedalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2FansMedalUI();
            }
        });

        view = Utils.findRequiredView(source, R.id.group_red_packet, "method 'go2RedPacketUI'");
        redPacketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2RedPacketUI();
            }
        });

        // This row and the balance row both open pages with the fragment's shared REQUEST_CODE.
        // Only the last argument tells them apart: 7 here and 8 for balance.
        view = Utils.findRequiredView(source, R.id.group_vip_center, "method 'go2VipCenterUI'");
        vipCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2VipCenterUI();
            }
        });
    }

    /**
     * Target is cleared first, so a second unbind throws IllegalStateException instead of clearing
     * twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local first so the fields below can still be cleared after
        // this.target is set to null.
        UserSettingFragment target = this.target;

        if (target != null) {
            this.target = null;

            // After these lines the fragment's view fields are null. updateUserInfo and the
            // unread-count receiver write to them, so those calls belong only between the
            // constructor and unbind.
            target.mTvBalance = null;
            target.mTvIncomeTitle = null;
            target.mTvIncome = null;
            target.mGroupIncome = null;
            target.mTvLevel = null;
            target.mGroupAnchorAbout = null;
            target.mTvNewProducts = null;
            target.mTvCustomerUnRead = null;
            target.mIvFirstCharge = null;

            // Listeners are removed through the private view copies. The target fields were
            // already nulled above, and most clicked views have no target field at all. Each
            // listener captures target, so detaching them lets the fragment be released while the
            // views still exist.
            incomeView.setOnClickListener(null);
            incomeView = null;
            // The views are cleared in the same order they were stored in the constructor. A row
            // added there needs a matching pair of lines here, or its listener keeps the fragment
            // reachable.
            anchorAboutView.setOnClickListener(null);
            anchorAboutView = null;
            balanceView.setOnClickListener(null);
            balanceView = null;
            carsView.setOnClickListener(null);
            carsView = null;
            propsView.setOnClickListener(null);
            propsView = null;
            feedbackView.setOnClickListener(null);
            feedbackView = null;
            serviceView.setOnClickListener(null);
            serviceView = null;
            levelView.setOnClickListener(null);
            levelView = null;
            storeView.setOnClickListener(null);
            storeView = null;
            fansMedalView.setOnClickListener(null);
            fansMedalView = null;
            redPacketView.setOnClickListener(null);
            redPacketView = null;
            vipCenterView.setOnClickListener(null);
            vipCenterView = null;

        } else {
            // This is reached only when target is already null, which after construction means
            // unbind has already run.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
