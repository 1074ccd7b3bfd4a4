/*
 * A bottom-sheet menu for a social live room. newInstance packs the host and share flags into
 * arguments, and onCreate reads them. onViewCreated builds a five-column grid backed by a
 * MultiTypeAdapter whose binder closes the sheet and passes the tapped item's type code to the
 * listener. addMenuItems builds the list and submitItems hands it to the adapter; subclasses
 * override addMenuItems to change only which items appear and what codes they carry.
 */
package com.lormedex.feizao.live.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.itembinder.SocialMenuBinder;
import com.lormedex.feizao.live.model.SocialLiveMenu;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 底部菜单
 */
public class SocialLiveMenuDialog extends BottomSheetDialogFragment {
    /**
     * This key is shared with subclasses, so every factory stores the share flag where onCreate
     * reads it.
     */
    protected static final String KEY_SHOW_SHARE = "extra_show_share";

    /**
     * Create the dialog through this factory, because onCreate calls getBoolean on getArguments
     * without checking for null.
     */
    public static SocialLiveMenuDialog newInstance(boolean isHost, boolean showShare) {
        SocialLiveMenuDialog dialog = new SocialLiveMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_host", isHost);
        bundle.putBoolean(KEY_SHOW_SHARE, showShare);
        dialog.setArguments(bundle);
        return dialog;
    }

    private RecyclerView recyclerView;
    /**
     * The adapter is null until onViewCreated runs, so submitItems works only after the view has
     * been created.
     */
    protected me.drakeet.multitype.MultiTypeAdapter adapter;

    protected boolean isHost;
    protected boolean showShare;
    /**
     * This may stay null; a tap still dismisses the sheet, it just notifies no one.
     */
    private ItemClickListener itemClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if called before the dialog is created, which is why it is
        // done in onCreate.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        Bundle bundle = getArguments();
        isHost = bundle.getBoolean("extra_host");
        showShare = bundle.getBoolean(KEY_SHOW_SHARE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dim amount of 0 leaves the room behind the sheet undarkened; the dialog exists by
        // onStart, so getDialog is non-null here.
        getDialog().getWindow().setDimAmount(0f);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.lormedex.feizao.R.layout.dialog_social_live_room_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        adapter = new me.drakeet.multitype.MultiTypeAdapter();
        // Dismissing comes first, so the listener runs after the sheet has started closing.
        adapter.register(SocialLiveMenu.class, new SocialMenuBinder(type -> {
            dismiss();
            if (itemClickListener != null)
                itemClickListener.onItemClick(type);
        }));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        // Five columns per row, so longer lists wrap. A host with sharing on gets share, beauty,
        // reversal, mute all, unmute all, finish and effect, which is seven items laid out as rows
        // of five and two.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));

        // This call must come last, because the adapter it fills is created only a few lines
        // above.
        addMenuItems();
    }



    protected void addMenuItems() {
        List<SocialLiveMenu> items = new ArrayList<>();
        if (showShare) {
            // Type codes in this menu: -1 share, 0 beauty, 1 reversal, 2 mute all, 3 unmute all, 4
            // finish, 5 effect.
            SocialLiveMenu menuShare = new SocialLiveMenu(AppUtils.getString(R.string.share), R.drawable.btn_live_share_selector, -1);
            items.add(menuShare);
        }
        SocialLiveMenu menuBeauty = new SocialLiveMenu(AppUtils.getString(R.string.live_menu_beauty), R.drawable.btn_live_beauty_selector, 0);
        SocialLiveMenu menuReverse = new SocialLiveMenu(AppUtils.getString(R.string.live_menu_reversal), R.drawable.btn_live_reversal_selector, 1);
        items.add(menuBeauty);
        items.add(menuReverse);
        if (isHost) {
            SocialLiveMenu menuAllVideoOff = new SocialLiveMenu(AppUtils.getString(R.string.mute_all_anchors), R.drawable.btn_live_quiet_selector, 2);
            SocialLiveMenu menuAllVideoOn = new SocialLiveMenu(AppUtils.getString(R.string.unmute_all_anchors), R.drawable.btn_live_voice_selector, 3);
            SocialLiveMenu menuFinish = new SocialLiveMenu(AppUtils.getString(R.string.finish_social_live), R.drawable.btn_live_finish_selector, 4);
            items.add(menuAllVideoOff);
            items.add(menuAllVideoOn);
            items.add(menuFinish);
        }

        // The setting is read each time the view is created, so the label and icon match the state
        // at that moment.
        boolean isEffectOpen = UserInfoConfig.getInstance().isSocialLiveEffectOpen;
        SocialLiveMenu menuSensitiveEffect = new SocialLiveMenu(isEffectOpen?AppUtils.getString(R.string.close_effect):AppUtils.getString(R.string.open_effect),
                                                isEffectOpen?R.drawable.btn_live_effect_close_selector:R.drawable.btn_live_effect_open_selector, 5);
        items.add(menuSensitiveEffect);
        submitItems(items);
    }

    protected void submitItems(List<?> items) {
        // The whole list is replaced and every cell is redrawn; earlier items are not kept.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int type);
    }
}
