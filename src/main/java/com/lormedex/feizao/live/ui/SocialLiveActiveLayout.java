/*
 * Shows a vertical strip, inflated from layout_social_live_active, that holds the room's activity
 * list, a welfare box entry and the welfare layout. All clicks from these three parts are sent to
 * one OnWelfareClickListener as (url, type, openType). The welfare box is set either directly
 * through showWelfareBox or by refreshWelfareBox, which fetches it from the room's activities. The
 * last box is kept so that a later click can build its URL. Until a listener is set, clicks are
 * dropped.
 */
package com.lormedex.feizao.live.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.model.LiveCommonInfoBean;
import com.lormedex.feizao.live.model.LiveRoomActivities;
import com.lormedex.feizao.live.model.LiveRoomActivityBean;
import com.lormedex.feizao.live.model.Welfare;
import com.lormedex.feizao.live.model.http.WelfareBox;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.ViewScopeProvider;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 社交直播间的活动栏：房间活动、福利宝箱、新手与首充福利
 */
public class SocialLiveActiveLayout extends LinearLayout {

    /** 点击回调：openType 2 为福利宝箱页面，其余为半屏页面 */
    public interface OnWelfareClickListener {
        /**
         * type is 4 for activity items and 0 for the welfare box. For the welfare layout, type is
         * whatever that layout reports.
         */
        void onWelfareClick(String url, int type, int openType);
    }

    private LiveActivityLayout activityLayout;
    private View welfareBoxView;
    private LiveWelfareLayout welfareLayout;
    private OnWelfareClickListener listener;
    /**
     * Holds the last box passed to showWelfareBox. Box clicks are ignored while it is null.
     */
    private WelfareBox welfareBox;

    public SocialLiveActiveLayout(Context context) {
        this(context, null);
    }

    public SocialLiveActiveLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_social_live_active, this, true);
        activityLayout = findViewById(R.id.social_activity_layout);
        welfareBoxView = findViewById(R.id.social_welfare_box);
        welfareLayout = findViewById(R.id.social_welfare_layout);

        // 活动与福利以半屏页面打开，福利宝箱以全屏页面打开
        activityLayout.setOnItemClickListener(bean -> {
            // The item is forwarded only when logoJumpKey is non-empty, but the URL sent is
            // logoJumpUrl.
            if (listener != null && !TextUtils.isEmpty(bean.logoJumpKey)) {
                listener.onWelfareClick(bean.logoJumpUrl, 4, 1);
            }
        });
        welfareLayout.setOnWelfareClickListener((url, type) -> {
            if (listener != null) {
                listener.onWelfareClick(url, type, 1);
            }
        });
        welfareBoxView.setOnClickListener(v -> {
            if (listener != null && welfareBox != null) {
                // The stored box's url is resolved through UrlConfig.getUrl before it is handed
                // on.
                listener.onWelfareClick(UrlConfig.getUrl(welfareBox.url), 0, 2);
            }
        });
    }

    public void setOnWelfareClickListener(OnWelfareClickListener listener) {
        this.listener = listener;
    }

    /**
     * 房间活动，没有活动时隐藏
     */
    public void setActivities(List<LiveRoomActivityBean> activities) {
        // The list must be non-null because isEmpty is called on it. An empty list hides the row
        // but is still passed to setData.
        activityLayout.setVisibility(activities.isEmpty() ? GONE : VISIBLE);
        activityLayout.setData(activities);
    }

    /**
     * 刷新新手福利
     */
    public void refreshLayout() {
        welfareLayout.initWelfareData();
    }

    public Welfare getFirstChargeWelfare() {
        return welfareLayout.getFirstChargeWelfare();
    }

    /**
     * box must be non-null. It is stored even when show is false, so clicks use it if the entry
     * becomes visible later.
     */
    public void showWelfareBox(WelfareBox box) {
        welfareBox = box;
        welfareBoxView.setVisibility(box.show ? VISIBLE : GONE);
    }

    /**
     * 重新查询房间的福利宝箱
     */
    public void refreshWelfareBox() {
        // Looks up the current room by the rid in LiveCommonInfoBean. The request runs on the io
        // scheduler and the result arrives on the main thread. Through ViewScopeProvider, the
        // subscription is disposed when this view detaches. Only the welfareBox field of the
        // response is read.
        SocialRoomApi.getInstance()
                .getActivities(LiveCommonInfoBean.getLiveCommonInfoBean().getRid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<LiveRoomActivities>autoDisposable(ViewScopeProvider.from(this)))
                .subscribe(new ApiObserver<LiveRoomActivities>() {
                    @Override
                    public void onNext(LiveRoomActivities activities) {
                        if (activities.welfareBox != null) {
                            showWelfareBox(activities.welfareBox);
                        } else {
                            // With no box in the response, the entry is hidden, but the previously
                            // stored welfareBox is kept.
                            welfareBoxView.setVisibility(GONE);
                        }
                    }
                });
    }
}
