/*
 * Bottom dialog for live-stream beauty settings: four sliders, a filter list and an effects tab,
 * each reporting the user's choices to the FilterListener the host sets. newInstance stores the
 * isZego flag in the arguments. onCreateView binds the views, loads saved slider levels from
 * UserInfoConfig, opens the beauty tab and builds the filter list, whose adapter depends on that
 * flag. Slider moves and filter taps go to mListener. The effects list is fetched the first time
 * the effect tab opens while mEffects is still null, and the reply is stored in mEffects.
 */
package com.lormedex.feizao.live.ui;

import android.arch.lifecycle.Lifecycle;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.itembinder.ZegoFilterItemBinder;
import com.lormedex.feizao.live.model.LiveBeautyEffect;
import com.lormedex.feizao.live.model.ZegoFilterData;
import com.lormedex.feizao.live.model.ZegoFilterDataKt;
import com.lormedex.feizao.live.ui.adapter.LiveFilterAdapter;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public class LiveFilterDialog extends DialogFragment {

    /**
     * Argument key that newInstance writes and initFilterList reads; its value picks between
     * LiveFilterAdapter and the Zego filter list.
     */
    private static final String EXTRA_IS_ZEGO = "extra_is_zego";
    /**
     * Type codes sent as the first argument of onBeautyChanged, one per slider;
     * LiveFilterPopWindow declares the same four values.
     */
    public static final int TYPE_WHITE = 1;
    public static final int TYPE_BEAUTY = 2;
    public static final int TYPE_BIG_EYE = 3;
    public static final int TYPE_FACE = 4;

    /**
     * ButterKnife.bind in onCreateView fills these fields through LiveFilterDialog_ViewBinding,
     * which assigns them directly, so they cannot be private; unbind sets them back to null.
     */
    @BindView(R.id.seek_bar_big_eye)
    SeekBar mSeekBarBigEye;
    @BindView(R.id.seek_bar_face)
    SeekBar mSeekBarFace;
    @BindView(R.id.seek_bar_beauty)
    SeekBar mSeekBarBeauty;
    @BindView(R.id.seek_bar_white)
    SeekBar mSeekBarWhite;
    @BindView(R.id.ry_beauty)
    RelativeLayout mRyBeauty;
    @BindView(R.id.rv_filter)
    RecyclerView mRvFilter;
    @BindView(R.id.rv_effect)
    RecyclerView mRvEffect;
    @BindView(R.id.tv_menu_beauty)
    TextView mTvMenuBeauty;
    @BindView(R.id.tv_menu_filter)
    TextView mTvMenuFilter;
    @BindView(R.id.tv_menu_effect)
    TextView mTvMenuEffect;

    /**
     * Null until setFilterListener is called. The slider listener checks for null, but the filter
     * callbacks call it directly, so it has to be set before the user taps a filter.
     */
    private FilterListener mListener;
    /**
     * Created only on the non-Zego path; it stays null when isZego is true.
     */
    private LiveFilterAdapter mFilterAdapter;
    /**
     * Holds the last list delivered by getBeautyEffects and stays null until a reply arrives; the
     * effect tab uses that null to decide whether to fetch.
     */
    private List<LiveBeautyEffect> mEffects;

    /**
     * One listener serves all four sliders, and the slider's view id selects the type code. It
     * does not check fromUser, so progress set from code is reported like a drag.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mListener != null) {
                // For example, dragging seek_bar_face to 40 calls onBeautyChanged(4, 40). Any
                // other id is ignored.
                switch (seekBar.getId()) {
                    case R.id.seek_bar_white:
                        mListener.onBeautyChanged(TYPE_WHITE, progress);
                        break;
                    case R.id.seek_bar_beauty:
                        mListener.onBeautyChanged(TYPE_BEAUTY, progress);
                        break;
                    case R.id.seek_bar_big_eye:
                        mListener.onBeautyChanged(TYPE_BIG_EYE, progress);
                        break;
                    case R.id.seek_bar_face:
                        mListener.onBeautyChanged(TYPE_FACE, progress);
                        break;
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * The flag is kept in the arguments bundle rather than a field so it is still there when the
     * fragment is recreated.
     */
    public static LiveFilterDialog newInstance(boolean isZego) {
        LiveFilterDialog dialog = new LiveFilterDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_ZEGO, isZego);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title area, and BottomDialogTheme supplies the
        // window theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog and its window are available by onStart, which they are not in onCreate.
        configureWindow();
    }

    private void configureWindow() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A dim amount of 0 leaves the screen behind undarkened. The window is docked at the
        // bottom, as wide as the screen and as tall as its content.
        window.setDimAmount(0);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns false instead of failing when the dialog has not been created yet or has already
     * been torn down.
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_live_filter_new, container, false);
        ButterKnife.bind(this, inflate);
        // The listeners are attached before setProgress. Each saved level that differs from the
        // bar's current progress therefore fires onProgressChanged and reaches mListener, provided
        // it is already set.
        mSeekBarWhite.setOnSeekBarChangeListener(mSeekBarListener);
        mSeekBarBeauty.setOnSeekBarChangeListener(mSeekBarListener);
        mSeekBarBigEye.setOnSeekBarChangeListener(mSeekBarListener);
        mSeekBarFace.setOnSeekBarChangeListener(mSeekBarListener);
        mSeekBarWhite.setProgress(UserInfoConfig.getInstance().txWhiteLevel);
        mSeekBarBeauty.setProgress(UserInfoConfig.getInstance().txBeautyLevel);
        // The big-eye and face levels are cast to int, which drops any fraction; a stored 3.7
        // becomes progress 3.
        mSeekBarBigEye.setProgress((int) UserInfoConfig.getInstance().txBigEyeLevel);
        mSeekBarFace.setProgress((int) UserInfoConfig.getInstance().txFaceLevel);
        // Called directly, so the dialog opens on the beauty tab through the same
        // hide-and-highlight steps a tap uses.
        onViewClicked(mTvMenuBeauty);
        initFilterList();
        return inflate;
    }

    private void initFilterList() {
        final Bundle arguments = getArguments();
        // Expects creation through newInstance; otherwise getArguments returns null and this line
        // throws.
        boolean isZego = arguments.getBoolean(EXTRA_IS_ZEGO);
        if (!isZego) {
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvFilter.setLayoutManager(linearLayoutManager);
            mFilterAdapter = new LiveFilterAdapter(getContext(), 0);
            mFilterAdapter.setOnFilterSelectedListener(((bitmap, type) -> {
                mListener.onFilterSelected(bitmap, type);
            }));
            mRvFilter.setAdapter(mFilterAdapter);
            // Reselects the filter index saved in UserInfoConfig so the list shows the current
            // choice.
            mFilterAdapter.setSelectedIndex(UserInfoConfig.getInstance().txFilter);
        } else {
            // Zego filters are selected by type only, without a bitmap
            final Items zegoFilters = ZegoFilterDataKt.getZegoFilters();
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            // After reporting the tapped type, notifyDataSetChanged rebinds every row so the
            // binder can redraw the list.
            ZegoFilterItemBinder zegoFilterItemBinder = new ZegoFilterItemBinder(zegoFilters, data -> {
                mListener.onFilterSelected(null, data.getType());
                adapter.notifyDataSetChanged();
            });
            adapter.register(ZegoFilterData.class, zegoFilterItemBinder);
            mRvFilter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            mRvFilter.setAdapter(adapter);
            // The same Items instance is passed to both the binder and the adapter.
            adapter.setItems(zegoFilters);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * AutoDispose ties the request to this fragment and disposes it at ON_DESTROY, so a late reply
     * is not delivered to a destroyed dialog. The reply is only stored in mEffects. A request that
     * never reaches onNext leaves it null, so the next tap on the effect tab tries again.
     */
    private void loadEffects() {
        LiveRoomApi.getInstance().getBeautyEffects()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<LiveBeautyEffect>>() {
                    @Override
                    public void onNext(List<LiveBeautyEffect> effects) {
                        onEffectsLoaded(effects);
                    }

                    public void onEffectsLoaded(List<LiveBeautyEffect> list) {
                        mEffects = list;
                    }
                });
    }

    public void setFilterListener(FilterListener listener) {
        mListener = listener;
    }

    /**
     * The binding class's click listeners for the three menu labels call this method, and
     * onCreateView also calls it directly.
     */
    @OnClick({R.id.tv_menu_beauty, R.id.tv_menu_filter, R.id.tv_menu_effect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_menu_beauty:
                showPanel(mRyBeauty);
                highlightMenu(mTvMenuBeauty);
                // highlightMenu first resets all three icons to their normal drawables; only then
                // is the chosen label's icon replaced with its pressed version. Reversing the
                // order would overwrite the pressed icon.
                Drawable beauty = AppUtils.getResources().getDrawable(R.drawable.btn_beautyiv_pre);
                // setCompoundDrawables draws nothing until the drawable has bounds, so the bounds
                // are set to its minimum width and height.
                beauty.setBounds(0, 0, beauty.getMinimumWidth(), beauty.getMinimumHeight());
                mTvMenuBeauty.setCompoundDrawables(beauty, null, null, null);
                break;
            case R.id.tv_menu_filter:
                showPanel(mRvFilter);
                highlightMenu(mTvMenuFilter);
                Drawable filter = AppUtils.getResources().getDrawable(R.drawable.btn_filter_pre);
                filter.setBounds(0, 0, filter.getMinimumWidth(), filter.getMinimumHeight());
                mTvMenuFilter.setCompoundDrawables(filter, null, null, null);
                break;
            case R.id.tv_menu_effect:
                showPanel(mRvEffect);
                highlightMenu(mTvMenuEffect);
                Drawable effect = AppUtils.getResources().getDrawable(R.drawable.btn_effect_pre);
                effect.setBounds(0, 0, effect.getMinimumWidth(), effect.getMinimumHeight());
                mTvMenuEffect.setCompoundDrawables(effect, null, null, null);
                // Fetches only while no list has arrived, so opening the tab again does not repeat
                // the request.
                if (mEffects == null) {
                    loadEffects();
                }
                break;
        }
    }

    /**
     * Hides all three panels and then shows the one passed in, so only that panel stays visible.
     */
    private void showPanel(View view) {
        mRyBeauty.setVisibility(View.GONE);
        mRvEffect.setVisibility(View.GONE);
        mRvFilter.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Sets every label to the unselected color and every icon to its normal version, then gives
     * the chosen label the highlight color. The caller then sets the pressed icon.
     */
    private void highlightMenu(TextView view) {
        mTvMenuBeauty.setTextColor(Color.parseColor("#f9f9f9"));
        mTvMenuEffect.setTextColor(Color.parseColor("#f9f9f9"));
        mTvMenuFilter.setTextColor(Color.parseColor("#f9f9f9"));
        view.setTextColor(Color.parseColor("#ff79b4"));
        Drawable beauty = AppUtils.getResources().getDrawable(R.drawable.btn_beautyiv_nor);
        beauty.setBounds(0, 0, beauty.getMinimumWidth(), beauty.getMinimumHeight());
        mTvMenuBeauty.setCompoundDrawables(beauty, null, null, null);
        Drawable filter = AppUtils.getResources().getDrawable(R.drawable.btn_filter_nor);
        filter.setBounds(0, 0, filter.getMinimumWidth(), filter.getMinimumHeight());
        mTvMenuFilter.setCompoundDrawables(filter, null, null, null);
        Drawable effect = AppUtils.getResources().getDrawable(R.drawable.btn_effect_nor);
        effect.setBounds(0, 0, effect.getMinimumWidth(), effect.getMinimumHeight());
        mTvMenuEffect.setCompoundDrawables(effect, null, null, null);
    }

    /**
     * Host callbacks. The level is the slider's raw progress, and the filter bitmap is null on the
     * Zego path.
     */
    public interface FilterListener {
        void onBeautyChanged(int type, int level);

        void onFilterSelected(Bitmap filter, int type);

        void onEffectSelected(String effect);
    }
}
