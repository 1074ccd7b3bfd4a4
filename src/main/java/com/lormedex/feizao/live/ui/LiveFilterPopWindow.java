/*
 * PopupWindow version of the same beauty panel, fully built in its constructor. The constructor
 * inflates the layout, binds the views, sets the saved slider levels, sizes the window, opens the
 * beauty tab, builds the filter and effect lists and starts the effects request. Choices go to a
 * PopWindowFilterListener, whose filter callback receives only the bitmap. The Activity passed in
 * must be a BaseFragmentActivity because loadEffects casts it to get a lifecycle scope.
 */
package com.lormedex.feizao.live.ui;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LiveBeautyEffect;
import com.lormedex.feizao.live.ui.adapter.LiveFilterAdapter;
import com.faceunity.FURenderer;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

public class LiveFilterPopWindow extends PopupWindow {

    public static final int TYPE_WHITE = 1;
    public static final int TYPE_BEAUTY = 2;
    public static final int TYPE_BIG_EYE = 3;
    public static final int TYPE_FACE = 4;

    @BindView(R.id.seek_bar_big_eye) SeekBar mSeekBarBigEye;
    @BindView(R.id.seek_bar_face) SeekBar mSeekBarFace;
    @BindView(R.id.seek_bar_beauty) SeekBar mSeekBarBeauty;
    @BindView(R.id.seek_bar_white) SeekBar mSeekBarWhite;
    @BindView(R.id.ry_beauty) RelativeLayout mRyBeauty;
    @BindView(R.id.rv_filter) RecyclerView mRvFilter;
    @BindView(R.id.rv_effect) RecyclerView mRvEffect;
    @BindView(R.id.tv_menu_beauty) TextView mTvMenuBeauty;
    @BindView(R.id.tv_menu_filter) TextView mTvMenuFilter;
    @BindView(R.id.tv_menu_effect) TextView mTvMenuEffect;
    /**
     * Root of the inflated layout; its Resources supply the menu icons.
     */
    View mContentView;

    /**
     * Null while the constructor runs, because setListener can only be called afterwards. The
     * filter and effect callbacks call it without a null check.
     */
    private PopWindowFilterListener mListener;
    private LiveBeautyEffectAdapter mEffectAdapter;
    private Activity mActivity;
    private LiveFilterAdapter mFilterAdapter;
    private LiveRoomApi mEffectRepository;
    /**
     * Set when the first reply arrives. If it has not arrived yet, opening the effect tab starts a
     * second request.
     */
    private List<LiveBeautyEffect> mEffects;


    /**
     * The slider id selects the type code; for example, moving seek_bar_white to 60 calls
     * onBeautyChanged(1, 60). Events are dropped while mListener is null.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mListener != null) {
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

    public LiveFilterPopWindow(Activity context) {
        super(context);
        mActivity = context;
        // Inflated with no parent, so the root's layout size is not applied; setWidth and
        // setHeight below set the window size.
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_live_filter, null);
        mEffectRepository = LiveRoomApi.getInstance();
        setContentView(mContentView);
        ButterKnife.bind(this, mContentView);
        mSeekBarWhite.setOnSeekBarChangeListener(mSeekBarListener);
        mSeekBarBeauty.setOnSeekBarChangeListener(mSeekBarListener);
        mSeekBarBigEye.setOnSeekBarChangeListener(mSeekBarListener);
        mSeekBarFace.setOnSeekBarChangeListener(mSeekBarListener);
        // These calls run before any listener can be set, so the restored levels are not reported
        // to the host.
        mSeekBarWhite.setProgress(UserInfoConfig.getInstance().txWhiteLevel);
        mSeekBarBeauty.setProgress(UserInfoConfig.getInstance().txBeautyLevel);
        // The cast to int drops any fraction; a stored 2.5 becomes progress 2.
        mSeekBarBigEye.setProgress((int) UserInfoConfig.getInstance().txBigEyeLevel);
        mSeekBarFace.setProgress((int) UserInfoConfig.getInstance().txFaceLevel);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is fixed at 170 dp, converted to pixels for this screen.
        setHeight(Utils.dpToPx(170));
        // Focusable, so the popup takes key input; outside-touchable, so touches beyond its
        // content are also delivered to it.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        setAnimationStyle(R.style.popwindow_live_filter);
        onViewClicked(mTvMenuBeauty);

        // initEffectList creates mEffectAdapter before it calls loadEffects, because
        // onEffectsLoaded writes into that adapter.
        initFilterList();
        initEffectList();
    }

    public void handleFaceUnity(FURenderer unity) {

    }

    private void initFilterList() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvFilter.setLayoutManager(linearLayoutManager);
        mFilterAdapter = new LiveFilterAdapter(mActivity);
        // The adapter reports a bitmap and a type; only the bitmap is forwarded, because
        // PopWindowFilterListener has no type parameter.
        mFilterAdapter.setOnFilterSelectedListener(((bitmap, type) -> {
            mListener.onFilterSelected(bitmap);
        }));
        mRvFilter.setAdapter(mFilterAdapter);
        mFilterAdapter.setSelectedIndex(UserInfoConfig.getInstance().txFilter);
    }

    private void initEffectList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvEffect.setLayoutManager(linearLayoutManager);
        mEffectAdapter = new LiveBeautyEffectAdapter(mActivity);
        // The type from the effect adapter is dropped; only the effect string reaches the host.
        mEffectAdapter.setSelectListener(((effect, type) -> mListener.onEffectSelected(effect)));
        mRvEffect.setAdapter(mEffectAdapter);
        loadEffects();
    }

    private void loadEffects() {
        // The cast throws ClassCastException when the Activity is not a BaseFragmentActivity. The
        // request is disposed when that activity is destroyed, not when the popup is dismissed.
        mEffectRepository.getBeautyEffects()
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((BaseFragmentActivity) mActivity, Lifecycle.Event.ON_DESTROY)))
            .subscribe(new ApiObserver<List<LiveBeautyEffect>>() {
                @Override
                public void onNext(List<LiveBeautyEffect> effects) {
					onEffectsLoaded(effects);
                }

				public void onEffectsLoaded(List<LiveBeautyEffect> list) {
					mEffects = list;
					// Unlike the dialog, the reply also replaces the rows shown in the effect
					// list.
					mEffectAdapter.setEffects(list);
				}
			});
    }

    public void setListener(PopWindowFilterListener listener) {
        mListener = listener;
    }

    /**
     * Tab switching works as in LiveFilterDialog: the panel is shown, labels and icons are reset,
     * then the chosen label gets its pressed icon.
     */
    @OnClick({R.id.tv_menu_beauty, R.id.tv_menu_filter, R.id.tv_menu_effect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_menu_beauty:
                showPanel(mRyBeauty);
                highlightMenu(mTvMenuBeauty);
                Drawable beauty = mContentView.getResources().getDrawable(R.drawable.btn_beautyiv_pre);
                beauty.setBounds(0, 0, beauty.getMinimumWidth(), beauty.getMinimumHeight());
                mTvMenuBeauty.setCompoundDrawables(beauty, null, null, null);
                break;
            case R.id.tv_menu_filter:
                showPanel(mRvFilter);
                highlightMenu(mTvMenuFilter);
                Drawable filter = mContentView.getResources().getDrawable(R.drawable.btn_filter_pre);
                filter.setBounds(0, 0, filter.getMinimumWidth(), filter.getMinimumHeight());
                mTvMenuFilter.setCompoundDrawables(filter, null, null, null);
                break;
            case R.id.tv_menu_effect:
                showPanel(mRvEffect);
                highlightMenu(mTvMenuEffect);
                Drawable effect = mContentView.getResources().getDrawable(R.drawable.btn_effect_pre);
                effect.setBounds(0, 0, effect.getMinimumWidth(), effect.getMinimumHeight());
                mTvMenuEffect.setCompoundDrawables(effect, null, null, null);
                // Because the constructor already started a request, this runs only when that
                // request has not yet delivered a list.
                if (mEffects == null) {
                    loadEffects();
                }
                break;
        }
    }

    /**
     * Hides all three panels before showing the requested one, leaving only that panel visible.
     */
    private void showPanel(View view) {
        mRyBeauty.setVisibility(View.GONE);
        mRvEffect.setVisibility(View.GONE);
        mRvFilter.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the colors and icons of all three labels and highlights the chosen one; the caller
     * then applies its pressed icon.
     */
    private void highlightMenu(TextView view) {
        mTvMenuBeauty.setTextColor(Color.parseColor("#f9f9f9"));
        mTvMenuEffect.setTextColor(Color.parseColor("#f9f9f9"));
        mTvMenuFilter.setTextColor(Color.parseColor("#f9f9f9"));
        view.setTextColor(Color.parseColor("#ff79b4"));
        Drawable beauty = mContentView.getResources().getDrawable(R.drawable.btn_beautyiv_nor);
        beauty.setBounds(0, 0, beauty.getMinimumWidth(), beauty.getMinimumHeight());
        mTvMenuBeauty.setCompoundDrawables(beauty, null, null, null);
        Drawable filter = mContentView.getResources().getDrawable(R.drawable.btn_filter_nor);
        filter.setBounds(0, 0, filter.getMinimumWidth(), filter.getMinimumHeight());
        mTvMenuFilter.setCompoundDrawables(filter, null, null, null);
        Drawable effect = mContentView.getResources().getDrawable(R.drawable.btn_effect_nor);
        effect.setBounds(0, 0, effect.getMinimumWidth(), effect.getMinimumHeight());
        mTvMenuEffect.setCompoundDrawables(effect, null, null, null);
    }

    /**
     * Host callbacks; level is the raw slider progress, and onFilterSelected receives no filter
     * type.
     */
    public interface PopWindowFilterListener {
        void onBeautyChanged(int type, int level);
        void onFilterSelected(Bitmap filter);
        void onEffectSelected(String effect);
    }
}
