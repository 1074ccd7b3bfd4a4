/*
 * Reuses the paged gift grid and lays a full-size prompt with a button over its container once the
 * views exist. loadGuards asks LiveRoomApi for a room's gifts and reloads the grid with them,
 * rebuilding every page view; AutoDispose ends the subscription at ON_DESTROY.
 */
package com.lormedex.feizao.live.gift;

import android.arch.lifecycle.Lifecycle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LiveGift;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

public class LiveGuardGiftFragment extends LiveGiftInternalFragment {

    private RelativeLayout giftContainer;
    private View beGuardView;

    @Override
    protected void initViews() {
        super.initViews();
        giftContainer = rootView.findViewById(R.id.container);
        showBeGuardView();
    }

    private void showBeGuardView() {
        // Inflated only once, so later calls keep the existing overlay.
        if (beGuardView == null) {
            beGuardView = LayoutInflater.from(getContext()).inflate(R.layout.gift_quick_be_a_guard, null);
            giftContainer.addView(beGuardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            beGuardView.findViewById(R.id.btn_be_a_guard).setOnClickListener(view -> onBeGuardClick());
        }
    }

    private void loadGuards(String rid) {
        LiveRoomApi.getInstance()
                .getGifts(rid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event
                        .ON_DESTROY)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The emitted value must be a List or the cast throws ClassCastException;
                        // its elements are treated as LiveGift without a check.
                        onGuardsLoaded((List) o);
                    }

                    public void onGuardsLoaded(List<LiveGift> guardGifts) {
                        loadGifts(guardGifts, true);
                    }
                });
    }

    private void onBeGuardClick() {
    }
}
