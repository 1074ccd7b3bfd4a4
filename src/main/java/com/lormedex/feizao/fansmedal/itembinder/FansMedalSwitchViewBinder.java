/*
 * Shows a single Boolean list item as a notification switch and turns a tap on its surrounding
 * frame into a server request for the opposite state. Only the bound value sets the switch; the
 * tap changes nothing locally. When a response arrives, the binder posts a SwitchEvent with the
 * requested state on the default EventBus. Each request is tied to the LifecycleOwner given to the
 * constructor and is disposed at that owner's ON_DESTROY.
 */
package com.lormedex.feizao.fansmedal.itembinder;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.R;
import com.lormedex.feizao.fansmedal.network.FansMedalApi;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.response.NetworkResponse;

public class FansMedalSwitchViewBinder extends ItemViewBinder<Boolean, FansMedalSwitchViewBinder.ViewHolder> {

    /**
     * Requests made by this binder stop when this owner reaches ON_DESTROY.
     */
    private LifecycleOwner lifecycleProvider;


    private FansMedalApi medalService;

    public FansMedalSwitchViewBinder(LifecycleOwner lifecycleProvider){

        this.lifecycleProvider = lifecycleProvider;

        medalService = FansMedalApi.getInstance();
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View view = inflater.inflate(R.layout.item_fans_medal_switch, parent, false);
        return new ViewHolder(view);
    }


    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull Boolean b) {

        // Only the bound Boolean sets the checked state, so a recycled holder shows the new item's
        // value.
        holder.switchNotification.setChecked(b);

        // Each bind sets a new listener, which replaces the one from the holder's previous item.
        holder.flArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request asks for the opposite of what the switch shows now; a checked switch
                // sends false.
                setNotificationEnabled(!holder.switchNotification.isChecked());
            }
        });

    }



    /*设置粉丝系统的启用状态*/
    private void setNotificationEnabled(final boolean enabled) {

        // onNext ignores the response content. The event carries the state that was requested, not
        // one read back from the server. Only onNext posts it, so a request that never reaches
        // onNext posts nothing.
        medalService.fetchMedalStatus(enabled)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleProvider, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object bindBankCardResult) {
                        postSwitchEvent((NetworkResponse) bindBankCardResult);
                    }

                    public void postSwitchEvent(NetworkResponse networkResponse) {
                        SwitchEvent event = new SwitchEvent();
                        event.enabled = enabled;

                        EventBus.getDefault().post(event);
                    }
                });
    }


    public static class SwitchEvent{
        public boolean enabled;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.switch_notification)
        SwitchCompat switchNotification;

        @BindView(R.id.fl_area)
        FrameLayout flArea;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
