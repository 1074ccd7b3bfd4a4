/*
 * Shows a list of recommended anchors, loaded once when the screen opens, and follows the marked
 * ones in a single updateTags request when the follow button is pressed. Skip, an empty selection
 * and a successful request all lead to enterMain, which opens home and closes this screen. The
 * selection is read from each AnchorBean's isSelected flag in the shared items list; nothing in
 * this class sets that flag.
 */
package com.lormedex.feizao.activities;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.api.HomeDataService;
import com.lormedex.feizao.model.AnchorBean;
import com.lormedex.feizao.user.itembinder.RecommendFollowingViewBinder;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import tv.zenlemex.core.network.response.NetworkResponse;

/**
 * 首次登录后推荐关注的主播，选中的一起关注后进入首页
 */
public class RecommendFollowingActivity extends BaseFragmentActivity {

    private RecyclerView recyclerView;
    private Button followButton;
    private TextView skipText;

    /**
     * The adapter wraps this same Items instance, so the list shows whatever items holds after
     * notifyDataSetChanged.
     */
    private final Items items = new Items();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(items);

    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendFollowingActivity.class);
        // From a non-Activity context such as the application, startActivity needs
        // FLAG_ACTIVITY_NEW_TASK or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_following;
    }

    @Override
    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recommend_following_list);
        followButton = (Button) findViewById(R.id.recommend_following_btn_follow);
        skipText = (TextView) findViewById(R.id.recommend_following_tv_skip);

        adapter.register(AnchorBean.class, new RecommendFollowingViewBinder());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        skipText.setOnClickListener(v -> enterMain());
        followButton.setOnClickListener(v -> followSelected());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        HomeDataService.getInstance().getRecommendAnchors()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<AnchorBean>>() {
                    @Override
                    public void onNext(List<AnchorBean> anchors) {
                        // Replaces rather than appends, so a repeated delivery does not duplicate
                        // anchors; an empty list leaves nothing to follow.
                        items.clear();
                        items.addAll(anchors);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * 关注选中的主播；没有选中时直接进入首页
     */
    private void followSelected() {
        List<String> uids = new ArrayList<>();
        for (Object item : items) {
            // Casting every item holds because only the loaded AnchorBean list is ever added to
            // items.
            AnchorBean anchor = (AnchorBean) item;
            if (anchor.isSelected) {
                // The numeric mid becomes its string form; e.g. mid 1024 gives "1024".
                uids.add(String.valueOf(anchor.mid));
            }
        }
        if (uids.isEmpty()) {
            enterMain();
            return;
        }
        // Disabled during the request so a second tap cannot send the follow list again; it is
        // re-enabled only on error, because success leaves the screen.
        followButton.setEnabled(false);
        // All selected ids go out in one call, and the screen moves on only after that call
        // succeeds.
        HomeDataService.getInstance().updateTags(uids)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        enterMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        followButton.setEnabled(true);
                    }
                });
    }

    private void enterMain() {
        // Finishing after home starts means back from home does not return to this recommendation
        // page.
        NavigationUtils.startMainActivity(this);
        finish();
    }
}
