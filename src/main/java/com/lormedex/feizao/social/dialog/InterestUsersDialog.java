/*
 * Shows a dialog with a three-column grid of recommended users. On creation it fills nine
 * placeholder cells, then replaces them with the list fetched from the social API. The tip view
 * acts as the submit button. If the checkbox is ticked, submit sends setAuth(true), records the
 * auth flag in UserInfoConfig and closes the dialog; otherwise it closes at once. Both requests
 * are tied to the host activity's ON_DESTROY, so the context must be a BaseFragmentActivity.
 */
package com.lormedex.feizao.social.dialog;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.itemviewbinder.InterestUserViewBinder;
import com.lormedex.feizao.social.model.RecommendUser;
import com.lormedex.feizao.ui.widget.recyclerview.GridSpacingDecoration;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.network.response.NetworkResponse;

/**
 * 可能感兴趣
 */
public class InterestUsersDialog extends Dialog {
    /**
     * Kept for the AutoDispose scope. loadRecommendUsers and submit cast it to
     * BaseFragmentActivity, which throws ClassCastException for any other context.
     */
    private Context context;
    private CheckBox checkBox;
    private TextView tipView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private SocialApi api;

    public InterestUsersDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_interest_users);
        // Must be set before loadRecommendUsers is called below; submit uses it later as well.
        api = SocialApi.getInstance();
        // Tapping outside does not close the dialog, so it closes through submit or the back key.
        setCanceledOnTouchOutside(false);

        checkBox = (CheckBox) findViewById(R.id.cb_check);
        recyclerView = (RecyclerView) findViewById(com.xiaolajiaozb.tv.R.id.recyclerView);
        tipView = (TextView) findViewById(R.id.tv_say_hi);

        // Must run before fillPlaceholders, because showUsers writes to the adapter created here.
        initRecyclerView();
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that isFastDoubleClick reports as too quick are ignored, so one burst of
                // taps does not start several requests.
                if (!Utils.isFastDoubleClick()) {
                    submit();
                }
            }
        });

        // Placeholders give the grid its shape while the request is pending. The fetched list
        // replaces them entirely.
        fillPlaceholders();
        loadRecommendUsers();
    }

    /**
     * 填充占位
     */
    private void fillPlaceholders() {
        List<RecommendUser> items = new ArrayList<>();
        // Nine empty RecommendUser objects fill three full rows of the three-column grid.
        for (int i = 0; i < 9; i++) {
            items.add(new RecommendUser());
        }
        // 填充默认位置的item
        showUsers(items);
    }

    private void loadRecommendUsers() {
        // The subscription is disposed when the host activity reaches ON_DESTROY, so no callback
        // touches the adapter after that.
        api.getAuthInfo().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseFragmentActivity) context, Lifecycle.Event.ON_DESTROY))).subscribe(new ApiObserver<List<RecommendUser>>() {
            @Override
            public void onNext(List<RecommendUser> users) {

                // Replaces the placeholders with the server list; an empty list leaves the grid
                // blank.
                showUsers(users);
            }

            // Both failure hooks return false, which leaves handling to ApiObserver's defaults. In
            // that case showUsers is never called, so the placeholders stay on screen.
            @Override
            protected boolean onApiFailed(ApiException e) {
                return false;
            }

            @Override
            protected boolean onNetworkError(NetworkException e) {
                return false;
            }
        });
    }

    /**
     * 感兴趣的人点击打招呼
     */
    private void submit() {
        // An unticked box means no request is sent and the dialog simply closes.
        if (!checkBox.isChecked()) {
            dismiss();
            return;
        }
        // The dialog stays open until this request succeeds. On failure only ApiObserver's default
        // error handling runs.
        api.setAuth(true).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseFragmentActivity) context, Lifecycle.Event.ON_DESTROY))).subscribe(new ApiObserver<NetworkResponse>() {
            @Override
            public void onNext(NetworkResponse response) {
                // Stores the value 1 as the auth state in the locally held user info, matching the
                // successful server call.
                UserInfoConfig.getInstance().updateIsAuth(1);
                dismiss();
            }
        });
    }

    private void initRecyclerView() {
        // 设置adapter
        adapter = new MultiTypeAdapter();
        // Every item, placeholder or fetched, is a RecommendUser, so this single binder renders
        // them all.
        adapter.register(RecommendUser.class, new InterestUserViewBinder(getContext()));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // The span count of 3 matches the GridLayoutManager so the spacing lines up with the
        // columns. Gaps are 20dp converted to pixels.
        GridSpacingDecoration decoration = new GridSpacingDecoration(3, Utils.dpToPx(20f), true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the adapter's items and redraws every cell. It relies on the adapter from
     * initRecyclerView, so it only works after onCreate.
     */
    public void showUsers(List<RecommendUser> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
}
