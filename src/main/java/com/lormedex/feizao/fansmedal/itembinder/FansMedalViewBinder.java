/*
 * Shows each FansMedalBean as a row with the medal image, anchor name, a two-color rank line and a
 * wear or cancel button, and sends a wear or unwear request when that button is tapped.
 * onBindViewHolder works out the wear state from status, styles the button through
 * updateWearButton and passes the tap to requestWearMedal. When the server responds,
 * requestWearMedal shows the response message and posts a WearEvent on the default EventBus; the
 * row's views are not changed there. Requests are disposed when the LifecycleOwner reaches
 * ON_DESTROY.
 */
package com.lormedex.feizao.fansmedal.itembinder;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.SpannableTextUtil;
import com.lormedex.feizao.fansmedal.model.FansMedalBean;
import com.lormedex.feizao.fansmedal.network.FansMedalApi;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

/**
 * Each instance needs a LifecycleOwner; when that owner is destroyed, its pending wear requests
 * are cancelled.
 */
public class FansMedalViewBinder extends ItemViewBinder<FansMedalBean, FansMedalViewBinder.ViewHolder> {

    private LifecycleOwner lifecycleProvider;

    private FansMedalApi medalService;

    public FansMedalViewBinder(LifecycleOwner lifecycleProvider) {

        this.lifecycleProvider = lifecycleProvider;

        medalService = FansMedalApi.getInstance();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_fans_medal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final FansMedalBean bean) {

        //佩戴状态，1：该粉丝徽章已佩戴
        final boolean isWear = (bean.status == 1);


        holder.tvName.setText(bean.anchorName);

        // The button's style depends only on the bound status, so a recycled row never keeps
        // another item's look.
        updateWearButton(holder, isWear);

        setRankText(holder, bean.rank);

        // The URL is the configured usermodel_base prefix with medalPic appended unchanged; the
        // same string is later put in the WearEvent.
        String picUrl = AppConfig.getInstance().usermodel_base + bean.medalPic;
        ImageLoader.getInstance().loadImage(holder.ivFansMedal.getContext(), holder.ivFansMedal, picUrl);

        //点击添加或取消佩戴
        holder.tvWearFansMedal.setOnClickListener((view) -> {

            // A worn medal sends false and an unworn one sends true. The position is read at tap
            // time, so it follows the holder if items have moved, and it can be
            // RecyclerView.NO_POSITION (-1) once the holder has left the adapter.
            requestWearMedal(bean.id, !isWear, holder.getAdapterPosition(), picUrl);
        });

    }


    /*更新佩戴按钮样式*/
    private void updateWearButton(ViewHolder holder, boolean isWear) {

        // Colors and drawables come from the application's resources, not from the holder's
        // context.
        Resources resources = FeizaoApp.instance.getResources();

        if (isWear) {
            holder.tvWearFansMedal.setText(R.string.cancel);
            holder.tvWearFansMedal.setTextColor(resources.getColor(R.color.a_bg_color_ff0071));
            holder.tvWearFansMedal.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_cancel_wear_fans_badge_selector));
        } else {
            holder.tvWearFansMedal.setText(R.string.wear);
            holder.tvWearFansMedal.setTextColor(resources.getColor(R.color.white));
            holder.tvWearFansMedal.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_wear_fans_badge_selector));
        }
    }


    /*请求佩戴徽章网络请求*/
    private void requestWearMedal(final String medalId, final boolean isWear, final int position, final String picUrl) {
        // AutoDispose drops the subscription at the owner's ON_DESTROY. onNext casts the raw
        // result to NetworkResponse<FansMedalBean> and shows its message before posting the event.
        medalService.fetchMedals(medalId, isWear, null)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleProvider, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object bindBankCardResult) {

                        postWearEvent((NetworkResponse<FansMedalBean>) bindBankCardResult);
                    }

                    public void postWearEvent(NetworkResponse<FansMedalBean> medalBeanHttpResult) {

                        AppUtils.showToast(medalBeanHttpResult.message);

                        WearEvent wearEvent = new WearEvent();

                        // The event reports the requested state, so after a tap on Wear a listener
                        // gets wear true whatever the response body holds.
                        wearEvent.wear = isWear;

                        wearEvent.position = position;

                        wearEvent.picUrl = picUrl;

                        EventBus.getDefault().post(wearEvent);
                    }
                });
    }

    /*佩戴事件*/
    public static class WearEvent {

        public boolean wear;

        public int position;

        public String picUrl;

        /**
         * Nothing in this class sets extra, so it stays false in every event posted here.
         */
        public boolean extra;
    }

    /*设置排名文字*/
    private void setRankText(ViewHolder holder, String rank) {

        // The rank line is the fans_rank label in one color followed by the rank value in another,
        // built in one builder so that both color spans end up in the single TextView.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        SpannableString spannableString = SpannableTextUtil.coloredText(AppUtils.getContext(), R.string.fans_rank, R.color.a_text_color_999999);

        SpannableString rankSpannBuilder = SpannableTextUtil.coloredString(AppUtils.getContext(), rank, R.color.a_text_color_ff0071);

        builder.append(spannableString);
        builder.append(rankSpannBuilder);

        holder.tvRank.setText(builder);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(com.xiaolajiaozb.tv.R.id.ivFansMedal)
        ImageView ivFansMedal;

        @BindView(com.sobot.chat.R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_rank)
        TextView tvRank;

        @BindView(R.id.tv_wear_fans_medal)
        TextView tvWearFansMedal;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
