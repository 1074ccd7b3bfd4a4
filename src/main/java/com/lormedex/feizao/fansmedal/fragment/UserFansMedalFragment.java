/*
 * Lists the user's fans medals with pull-to-refresh and paging, and keeps one hint line about the
 * worn medal or a fans gift. Refresh and retry call loadMedals(true), and load-more calls
 * loadMedals(false). The presenter answers through showMedals, the item change and remove
 * notifications, finishLoadMore and dismiss. Wear, delete and reminder-switch actions arrive as
 * EventBus events, so the fragment registers in onCreate and unregisters in onDestroy. Hint text
 * is built from coloured spans; for the worn-medal text this happens in an RxJava chain that
 * AutoDispose cuts off at ON_DESTROY.
 */
package com.lormedex.feizao.fansmedal.fragment;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.SpannableTextUtil;
import com.lormedex.feizao.base.SuperBaseFragment;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.fansmedal.contract.UserFansMedalContract;
import com.lormedex.feizao.fansmedal.dialog.CommonDialog;
import com.lormedex.feizao.fansmedal.itembinder.FansMedalSwitchViewBinder;
import com.lormedex.feizao.fansmedal.itembinder.FansMedalViewBinder;
import com.lormedex.feizao.fansmedal.model.FansMedalBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.rx.SchedulerTransformer;

/**
 * 粉丝勋章
 */
public class UserFansMedalFragment extends SuperBaseFragment implements UserFansMedalContract.View2 {
    private UserFansMedalContract.Presenter presenter;
    /**
     * Holds mixed rows: Boolean items render as the reminder switch and FansMedalBean items as
     * medal rows, per the registrations in initAdapter.
     */
    private MultiTypeAdapter adapter;
    @BindView(com.lormedex.feizao.R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(com.lormedex.feizao.R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(com.xiaolajiaozb.tv.R.id.rlRightText)
    RelativeLayout mRlRight;
    @BindView(com.xiaolajiaozb.tv.R.id.tvRightText)
    TextView mTvRightText;
    @BindView(com.sobot.chat.R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tv_fans_medal_hint)
    TextView mTvFansBadgeHint;

    public static UserFansMedalFragment newInstance() {
        return new UserFansMedalFragment();
    }

    @Override
    public void onResult(UserFansMedalContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected void onRetry() {
        presenter.loadMedals(true);
    }

    @Override
    protected int getLayoutId() {
        return com.lormedex.feizao.R.layout.fragment_user_fans_medal;
    }

    @Override
    protected void initViews() {
        mRlRight.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.user_fans_medal);
        mTvRightText.setText(R.string.fans_system);
        // Enables the pull-up gesture that triggers the onLoadMore listener set in initListeners.
        mRefreshLayout.setEnableLoadMore(true);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new MultiTypeAdapter();
        // The list passed to showMedals may hold only these two classes; an item of any other
        // class has no registered binder.
        adapter.register(Boolean.class, new FansMedalSwitchViewBinder(this));
        adapter.register(FansMedalBean.class, new FansMedalViewBinder(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showMedals(List<Object> items) {
        // Replaces the whole list and redraws every row. Single-row updates go through
        // notifyItemChanged and notifyItemRemoved instead.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Pull-to-refresh and onRetry both pass true; only load-more passes false.
                presenter.loadMedals(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                presenter.loadMedals(false);
            }
        });
    }

    @OnClick(com.xiaolajiaozb.tv.R.id.rlBack)
    public void onBackClick() {
        this.activity.finish();
    }

    @OnClick(com.xiaolajiaozb.tv.R.id.rlRightText)
    public void onFansSystemClick() {
        UrlActivity.actionStart(activity, UrlConfig.getUrl(UrlConfig.FANS_SYSTEM));
    }

    @Override
    public void showWearDialog() {
        // The three hint lines are filled in before the inflated view is handed to the dialog.
        View view = View.inflate(getContext(), R.layout.dialog_wear_fans_medal_success, null);
        TextView textView1 = view.findViewById(R.id.tv_text_1);
        textView1.setText(buildWearSuccessHint1());
        TextView textView2 = view.findViewById(R.id.tv_text_2);
        textView2.setText(buildWearSuccessHint2());
        TextView textView3 = view.findViewById(R.id.tv_text_3);
        textView3.setText(buildWearSuccessHint3());
        new CommonDialog.Builder(getContext()).setView(view).setPositiveButtonResId(R.string.i_know, null).build().show();
    }

    @Override
    public void showFansGift(String giftName) {
        // The gift name is highlighted in the accent colour between a white prefix and a white
        // suffix.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString s1 = SpannableTextUtil.coloredText(getContext(), R.string.get_fans_medal_prefix, R.color.white);
        SpannableString s2 = SpannableTextUtil.coloredString(getContext(), giftName, R.color.a_text_color_ff0071);
        SpannableString s3 = SpannableTextUtil.coloredText(getContext(), R.string.get_fans_medal_suffix, R.color.white);
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        showHintText(builder);
    }

    /**
     * Wraps the text so that a null medalText can still be emitted, because RxJava 2's
     * Observable.just rejects null values.
     */
    private static class MedalTextHolder {
        private String text;
    }

    @Override
    public void showMedalIcon(String medalText) {
        MedalTextHolder holder = new MedalTextHolder();
        holder.text = medalText;
        // The map step uses the application context, so building the spans does not need the
        // fragment to be attached. The shared SchedulerTransformer chooses the threads. Disposal
        // at ON_DESTROY keeps showHintText from running after the fragment is destroyed.
        Observable.just(holder).map(textHolder -> {
            String text = textHolder.text;
            SpannableString s1 = SpannableTextUtil.coloredText(FeizaoApp.appContext, R.string.wear_fans_medal_now, R.color.white);
            SpannableString s2 = SpannableTextUtil.createText(FeizaoApp.appContext, text);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(s1);
            builder.append(s2);
            return builder;
        }).compose(new SchedulerTransformer<>())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(sequence -> showHintText(sequence), throwable -> {
                });

    }

    @Override
    public void showNoWearMedal() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Plain white text with no highlighted part, unlike the other hint variants.
        SpannableString s1 = SpannableTextUtil.coloredString(getContext(), getString(R.string.dont_wear_fans_medal_hint_1), R.color.white);
        builder.append(s1);
        showHintText(builder);
    }

    @Override
    public void notifyItemChanged(int position) {
        // Positions index the adapter's current item list, which may include the Boolean switch
        // row.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void notifyItemRemoved(int position) {
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void finishLoadMore() {
        // A zero delay ends the load-more animation at once.
        mRefreshLayout.finishLoadMore(0);
    }

    private void showHintText(CharSequence text) {
        // Every hint variant writes to this one label, so each call replaces the previous hint.
        mTvFansBadgeHint.setText(text);
    }

    /**
     * Grey prefix and suffix around an accent-coloured middle part; buildWearSuccessHint3 follows
     * the same pattern, and buildWearSuccessHint2 has only a grey start and an accent end.
     */
    private SpannableStringBuilder buildWearSuccessHint1() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString s1 = SpannableTextUtil.coloredText(getContext(), R.string.wear_fans_medal_success_hint_1_pre, R.color.a_text_color_999999);
        SpannableString s2 = SpannableTextUtil.coloredText(getContext(), R.string.wear_fans_medal_success_hint_1_mid, R.color.a_text_color_ff0071);
        SpannableString s3 = SpannableTextUtil.coloredText(getContext(), R.string.wear_fans_medal_success_hint_1_suf, R.color.a_text_color_999999);
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        return builder;
    }

    private SpannableStringBuilder buildWearSuccessHint2() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString s1 = SpannableTextUtil.coloredText(getContext(), R.string.wear_fans_medal_success_hint_2_pre, R.color.a_text_color_999999);
        SpannableString s2 = SpannableTextUtil.coloredText(getContext(), R.string.wear_fans_medal_success_hint_2_suf, R.color.a_text_color_ff0071);
        builder.append(s1);
        builder.append(s2);
        return builder;
    }

    private SpannableStringBuilder buildWearSuccessHint3() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString s1 = SpannableTextUtil.coloredText(getContext(), R.string.wear_fans_medal_success_hint_3_pre, R.color.a_text_color_999999);
        SpannableString s2 = SpannableTextUtil.coloredText(getContext(), R.string.wear_fans_medal_success_hint_3_mid, R.color.a_text_color_ff0071);
        SpannableString s3 = SpannableTextUtil.coloredText(getContext(), R.string.wear_fans_medal_success_hint_3_suf, R.color.a_text_color_999999);
        builder.append(s1);
        builder.append(s2);
        builder.append(s3);
        return builder;
    }

    /**
     * Delete and wear share one event type. When extra is true, the row at event.position is
     * deleted; otherwise the whole event goes to toggleWearMedal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FansMedalViewBinder.WearEvent event) {
        // 主线程
        if (event.extra) {
            // 删除
            presenter.deleteMedal(event.position);
        } else {
            // 佩戴勋章
            presenter.toggleWearMedal(event);
        }
    }

    /**
     * The switch state is passed straight to the presenter; the list is not redrawn here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FansMedalSwitchViewBinder.SwitchEvent event) {
        // 主线程
        presenter.setRemindEnabled(event.enabled);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not just while visible, so row events are
        // handled even while paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so the event bus holds no
        // reference to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void dismiss() {
        // Ends only the pull-to-refresh animation; load-more is ended separately by
        // finishLoadMore.
        mRefreshLayout.finishRefresh();
    }
}
