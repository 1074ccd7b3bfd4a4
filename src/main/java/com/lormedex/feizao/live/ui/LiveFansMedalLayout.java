/*
 * Shows the user's fan medals in a paged grid inside a live room and lets them wear, take off,
 * inspect or jump to a medal's room. setData either shows the empty-medal panel or merges the list
 * into mMedalList and builds GridView pages of four, each backed by a LiveMedalsAdapter over a
 * slice of that one stored list. Grid taps map page and position back to a list index, mark the
 * selection on every page's adapter and relabel the wear button. Actions go out through
 * FansEmblemCallback, and results come back through updateMedalStatus and removeMedal.
 */
package com.lormedex.feizao.live.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.adapters.IconPageAdapter;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.model.FansMedalBean;
import com.lormedex.feizao.fansmedal.model.FansMedalListBean;
import com.lormedex.feizao.live.activities.LiveBaseActivity;
import com.lormedex.feizao.live.ui.adapter.LiveMedalsAdapter;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 勋章
 */
public class LiveFansMedalLayout extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used both as values of a medal's status field and as the action passed to adornMedal; a
     * status equal to MEDAL_WEAR marks the worn medal.
     */
    public static final int MEDAL_WEAR = 1;
    public static final int MEDAL_TAKE_OFF = 2;
    @BindView(R.id.medalsViewPager)
    ViewPager mViewPager;// 每页GridView
    /**
     * Replaced by setupViewPager; pages whose adapter is null are dropped at the end of
     * refreshPages and selectDefaultMedal.
     */
    List<GridView> mPages = new ArrayList<>();
    @BindView(R.id.tv_emblem_anchor)
    TextView mTvEmblemAnchor;
    @BindView(R.id.tv_emblem_help)
    TextView mTvEmblemHelp;
    @BindView(R.id.btn_emblem_take)
    Button mBtnEmblemTake;
    @BindView(R.id.indicator)
    IconPageIndicator mPageIndicator;
    @BindView(R.id.tv_emblem_help2)
    TextView mTvEmblemHelp2;
    @BindView(R.id.ly_no_medal)
    LinearLayout mLyNoMedal;
    @BindView(R.id.tv_no_fans_msg)
    TextView mTvNoFansMsg;
    @BindView(com.xiaolajiaozb.tv.R.id.ivFansMedal)
    ImageView mIvFansMedal;

    /**
     * Medals per page, used by refreshPages, onItemClick and selectDefaultMedal, while trimPages
     * uses the literal 4.
     */
    private int mPageSize = 4;
    /**
     * Page that onItemClick uses to turn a grid position into a list index; written on both scroll
     * and selection.
     */
    private int mCurrentPage;
    private FansEmblemCallback mCallback;
    private FansMedalListBean mMedalList;
    private int mPageCount;
    private IconPageAdapter<GridView> mPagerAdapter;
    private boolean mVisible = false;
    private Context mContext;
    /**
     * Id of the last medal shown as selected; while it is null, becoming visible picks a default
     * medal.
     */
    private String mSelectedId;
    private FansMedalBean mSelectedMedal;

    public LiveFansMedalLayout(Context context) {
        super(context);
        init(context);
    }

    public LiveFansMedalLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveFansMedalLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates into this view and binds fields before anything uses them; the pager setup comes
     * last because it needs the bound pager and indicator.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_live_fans_medal, this, true);
        ButterKnife.bind(this);
        // These run after ButterKnife.bind, so they replace the debouncing listeners the binding
        // set on these three views: their clicks reach onClick, and only the wear button still
        // goes to onViewClicked.
        mTvEmblemHelp2.setOnClickListener(this);
        mTvEmblemHelp.setOnClickListener(this);
        mTvEmblemAnchor.setOnClickListener(this);
        setupViewPager();
    }

    /**
     * Gives the pager a new page list and adapter and drops the old GridViews, so the grid stays
     * empty until refreshPages runs again.
     */
    private void setupViewPager() {
        mPages = new ArrayList<>();
        mPagerAdapter = new IconPageAdapter<>(mPages, R.drawable.bg_indicator_selector);
        mViewPager.setAdapter(mPagerAdapter);
        mPageIndicator.setViewPager(mViewPager);
        mPageIndicator.setOnPageChangeListener(this);
    }


    /**
     * Set this before setData with medals: refreshPages and createAdapter call
     * mCallback.getMid() without a null check.
     */
    public void setFansEmblemCallBack(FansEmblemCallback callback) {
        mCallback = callback;
    }

    /**
     * When shown with a list but no selection, returns to the first page and picks a default
     * through onItemClick, which ignores its parent and view arguments. A first entry with status
     * 9 or no id cannot be selected, so position 1 is tried instead; an out-of-range position is
     * absorbed by onItemClick.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        mVisible = visibility == View.VISIBLE;
        if (mMedalList != null && mMedalList.list != null && mVisible && mSelectedId == null) {
            mPageIndicator.setCurrentItem(0);
            if (!mMedalList.list.isEmpty() && (mMedalList.list.get(0).status == 9 || mMedalList.list.get(0).id == null)) {
                onItemClick(null, null, 1, 0);
            } else {
                onItemClick(null, null, 0, 0);
            }
        }
    }

    public void clearData() {
        mMedalList = null;
    }


    /**
     * Data goes to the pager side when there are medals or modHasMedal is set, unless the list is
     * a lone entry with an empty rid. Example: list [X] with rid null falls to the else branch,
     * which also removes X, leaving data.list empty.
     */
    public void setData(FansMedalListBean data) {
        // 如果请求数据后，用户没有勋章数据，则显示没有勋章UI布局
        if ((data.list != null && !data.list.isEmpty() || data.modHasMedal) && (data.list == null || data.list.size() != 1 || !TextUtils.isEmpty(data.list.get(0).rid))) {
            // Reached only through modHasMedal with no list: the panel shows the fansGift count
            // and the modMedal image instead of pages.
            if (data.list == null || data.list.isEmpty()) {
                mLyNoMedal.setVisibility(VISIBLE);
                // The count is wrapped in a font tag so Html.fromHtml colours it inside the
                // formatted string.
                String count = "<font color = '#ff0071'>" + data.fansGift + "</font>";
                mTvNoFansMsg.setText(Html.fromHtml(mContext.getString(R.string.live_fans_medal_to_fans_msg2, count)));
                ImageLoader.getInstance().loadImage(FeizaoApp.appContext, mIvFansMedal, AppConfig.getInstance().usermodel_base + data.modMedal);
                mIvFansMedal.setVisibility(VISIBLE);
            } else {
                mLyNoMedal.setVisibility(GONE);
                // A non-empty stored list is merged into, not replaced; removeMedal passes the
                // stored bean itself, so there the merge runs against the same list.
                if (mMedalList != null && mMedalList.list != null && !mMedalList.list.isEmpty()) {
                    mergeMedals(data.list);
                } else {
                    mMedalList = data;
                }
                refreshPages();
            }
        } else {
            mLyNoMedal.setVisibility(VISIBLE);
            mTvNoFansMsg.setText(mContext.getString(R.string.live_fans_medal_to_fans_msg3));
            mIvFansMedal.setVisibility(GONE);
            // In this branch a one-entry list always holds an entry with empty rid; removing it
            // changes the caller's bean, which is mMedalList when called from removeMedal.
            if (data.list != null && data.list.size() == 1) {
                data.list.remove(0);
            }
        }
    }

    /**
     * Detaches adapters from pages at or beyond ceil(size / 4) so the next adapter-null sweep
     * drops them. Example: 5 medals give 5 / 4 + 1 = 2 pages, so pages from index 2 on lose their
     * adapter.
     */
    private void trimPages() {
        int pageCount = mMedalList.list.size() % 4 > 0 ? mMedalList.list.size() / 4 + 1 : mMedalList.list.size() / 4;
        for (int i = 0; i < mPages.size(); i++) {
            if (i >= pageCount) {
                mPages.get(i).setAdapter(null);
            }
        }
    }

    /**
     * Page count is the ceiling of size / mPageSize, and page i gets indices from i * mPageSize to
     * the next boundary or the list end. Example: 9 medals give 3 pages holding 0-3, 4-7 and 8.
     * Needs mMedalList with a list and a set callback.
     */
    public void refreshPages() {
        LiveMedalsAdapter adapter;
        mPageCount = mMedalList.list.size() % mPageSize > 0 ? mMedalList.list.size() / mPageSize + 1 : mMedalList.list.size() / mPageSize;
        for (int i = 0; i < mPageCount; i++) {
            // subList is a view over mMedalList.list rather than a copy.
            List<FansMedalBean> medals = mMedalList.list.subList(i * mPageSize, (i == mPageCount - 1) ? mMedalList.list.size() : i * mPageSize + mPageSize);
            // Missing pages are created with two columns and this class as tap listener; existing
            // pages keep any adapter they have and only get the new slice and room mid.
            if (i >= mPages.size()) {
                GridView pageView = new GridView(mContext);
                pageView.setNumColumns(2);
                pageView.setSelector(R.drawable.medal_gv_line);
                adapter = createAdapter(medals);
                pageView.setAdapter(adapter);
                mPages.add(pageView);
                pageView.setOnItemClickListener(this);
            } else if (mPages.size() > i) {
                if (mPages.get(i).getAdapter() == null) {
                    adapter = createAdapter(medals);
                    mPages.get(i).setAdapter(adapter);
                } else {
                    adapter = (LiveMedalsAdapter) mPages.get(i).getAdapter();
                }
                adapter.setMedals(medals);
                adapter.setCurrentRoomMid(mCallback.getMid());
            }
        }
        // Walks backwards so a removal does not shift the indices still to visit.
        for (int i = mPages.size() - 1; i >= 0; i--) {
            if (mPages.get(i).getAdapter() == null) {
                mPages.remove(i);
            }
        }
        if (mPageCount > 1) {
            mPageIndicator.setVisibility(VISIBLE);
        } else {
            mPageIndicator.setVisibility(GONE);
        }
        // Both the pager adapter and the indicator are notified so the indicator rebuilds for the
        // new page count.
        mPagerAdapter.notifyDataSetChanged();
        mPageIndicator.notifyDataSetChanged();
    }

    @NonNull
    private LiveMedalsAdapter createAdapter(List<FansMedalBean> medals) {
        LiveMedalsAdapter adapter = new LiveMedalsAdapter(mContext);
        adapter.setDefaultIconUrl(mMedalList.unUseMedal);
        adapter.addData(medals);
        adapter.setCurrentRoomMid(mCallback.getMid());
        return adapter;
    }

    /**
     * 合并数据
     */
    private void mergeMedals(List<FansMedalBean> medals) {
        if (medals != null && !medals.isEmpty()) {
            for (int i = 0; i < medals.size(); i++) {
                FansMedalBean data = medals.get(i);
                // A matching mid updates that entry in place; a stored entry with a null mid
                // matches nothing. Reaching the last entry without a match appends the new medal.
                for (int j = 0; j < mMedalList.list.size(); j++) {
                    if (mMedalList.list.get(j).mid != null && mMedalList.list.get(j).mid.equals(data.mid)) {
                        mMedalList.list.get(j).updateData(data);
                        break;
                    }
                    if (j == mMedalList.list.size() - 1) {
                        mMedalList.list.add(data);
                        break;
                    }
                }
            }
        }
    }

    /**
     * On MEDAL_WEAR the entry whose id matches becomes worn and every other worn entry is reset to
     * 0, leaving one worn medal when ids are unique; on MEDAL_TAKE_OFF every worn entry is reset.
     * selectedMedal.id must not be null since equals is called on it.
     */
    public void updateMedalStatus(FansMedalBean selectedMedal, int medalStatus) {
        for (FansMedalBean data : mMedalList.list) {
            if (selectedMedal.id.equals(data.id) && medalStatus == MEDAL_WEAR) {
                data.status = MEDAL_WEAR;
            } else {
                if (data.status == MEDAL_WEAR) {
                    data.status = 0;
                }
            }
        }
        refreshPages();
        updateButtonText(medalStatus);
    }

    /**
     * 更换勋章按钮的文本
     */
    private void updateButtonText(int medalStatus) {
        // A worn medal offers the cancel label; any other status offers the adorn label.
        if (medalStatus == MEDAL_WEAR) {
            mBtnEmblemTake.setText(mContext.getString(R.string.live_fans_medal_cancel));
        } else {
            mBtnEmblemTake.setText(mContext.getString(R.string.live_fans_medal_adorn));
        }
    }

    private void clearCallback() {
        mCallback = null;
    }


    /**
     * Of these ids only btn_emblem_take is delivered here, since init replaced the other
     * listeners. It asks the host to take off a worn medal or wear any other, passing the medal's
     * id; the status itself only changes in updateMedalStatus.
     */
    @OnClick({R.id.tv_emblem_anchor, R.id.tv_emblem_help, R.id.btn_emblem_take, R.id.tv_emblem_help2})
    public void onViewClicked(View view) {
        if (mCallback != null) {
            switch (view.getId()) {
                case R.id.tv_emblem_anchor:
                    break;
                case R.id.tv_emblem_help:
                    break;
                case R.id.btn_emblem_take:
                    if (mSelectedMedal != null) {
                        mCallback.adornMedal(mSelectedMedal.status == MEDAL_WEAR ? MEDAL_TAKE_OFF : MEDAL_WEAR, mSelectedMedal.id);
                    }
                    break;
                case R.id.tv_emblem_help2:
                    break;
            }
        }
    }


    /**
     * Scroll callbacks also overwrite the page, with the leftmost visible position during a drag.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 主播信息
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FansMedalBean medal;
        try {
            medal = mMedalList.list.get(mCurrentPage * mPageSize + position);
        } catch (Exception e) {
            return;
        }

        if (medal.status == 9) {
            AppUtils.showToast(mContext.getString(R.string.live_fans_medal_no_fans_msg2));
        } else if (medal.id != null) {
            mSelectedMedal = medal;
            showSelectedMedal();
        }
    }

    /**
     * Every page's adapter gets the selected id so the mark shows on whichever page holds it.
     * mSelectedId is written inside the loop, so with no pages it keeps its previous value.
     */
    private void showSelectedMedal() {
        mTvEmblemAnchor.setText(mContext.getString(R.string.live_fans_medal_anchor) + mSelectedMedal.anchorName);
        for (int i = 0; i < mPages.size(); i++) {
            LiveMedalsAdapter adapter = (LiveMedalsAdapter) mPages.get(i).getAdapter();
            if (adapter != null) {
                adapter.setTakenMedalId(mSelectedMedal.id);
            }
            mSelectedId = mSelectedMedal.id;
        }
        updateButtonText(mSelectedMedal.status);
    }

    /**
     * Handles the anchor label and both help labels. The anchor tap compares the user id and the
     * selected medal's mid with the room mid from getMid; only when both differ does it leave,
     * drop the list and selection id, empty the pager and have the hosting activity load the
     * medal's rid, which requires the context to be a LiveBaseActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_emblem_anchor:
                if (mSelectedMedal != null) {
                    if (UserInfoConfig.getInstance().id.equals(mCallback.getMid())) {
                        AppUtils.showToast(mContext.getString(R.string.live_fans_is_me));
                    } else if (mSelectedMedal.mid.equals(mCallback.getMid())) {
                        AppUtils.showToast(mContext.getString(R.string.you_are_in_room));
                    } else {
                        mCallback.leaveRoom();
                        // mSelectedMedal is kept because the last step still reads its rid.
                        mMedalList = null;
                        mSelectedId = null;
                        setupViewPager();
                        ((LiveBaseActivity) mContext).loadActivities(mSelectedMedal.rid);
                    }
                }
                break;
            // Opens the fans-system page for the selected medal's mid, or for the room mid when
            // nothing is selected.
            case R.id.tv_emblem_help:
            case R.id.tv_emblem_help2:
                String url;
                if (mSelectedMedal != null) {
                    url = UrlConfig.getUrl(UrlConfig.FANS_SYSTEM) + mSelectedMedal.mid;
                    UrlActivity.actionStart(mContext, url);
                } else {
                    url = UrlConfig.getUrl(UrlConfig.FANS_SYSTEM) + mCallback.getMid();
                    UrlActivity.actionStart(mContext, url);
                }
                break;
        }
    }


    /**
     * Requires mMedalList and the callback. Removes the entry by equals, reruns setData on the
     * stored bean, then detaches pages past the new count. An empty list, or a lone entry with
     * null rid, clears the selection and calls onNoMedal; otherwise a default medal is chosen.
     */
    public void removeMedal(FansMedalBean medalBean) {
        mMedalList.list.remove(medalBean);
        setData(mMedalList);
        trimPages();
        if (mMedalList.list.isEmpty()) {
            mSelectedMedal = null;
            mCallback.onNoMedal();
        } else if (mMedalList.list.size() == 1 && mMedalList.list.get(0).rid == null) {
            mSelectedMedal = null;
            mCallback.onNoMedal();
        } else {

            selectDefaultMedal();
        }
    }

    /**
     * Picks the first entry with status 1, else index 1 when the first entry has no rid, else
     * index 0; [rid null, X, Y] with none worn selects X. A lone entry with null rid would put
     * index 1 out of range, which removeMedal screens out first.
     */
    private void selectDefaultMedal() {
        // 自动设为默认点亮
        if (mMedalList.list == null || mMedalList.list.size() == 0) {
            return;
        }
        int index = -1;
        for (int i = 0; i < mMedalList.list.size(); i++) {
            if (mMedalList.list.get(i).status == 1) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            index = mMedalList.list.get(0).rid == null ? 1 : 0;
        }
        mSelectedMedal = mMedalList.list.get(index);
        showSelectedMedal();

        // Drops the pages that trimPages detached.
        for (int i = mPages.size() - 1; i >= 0; i--) {
            if (mPages.get(i).getAdapter() == null) {
                mPages.remove(i);
            }
        }
        // If the removal took the count from 9 to 8, page 2 has just been dropped, so the pager is
        // refreshed and moved to the new last page, 8 / 4 - 1 = 1.
        if (mMedalList.list.size() % mPageSize == 0) {
            mPagerAdapter.notifyDataSetChanged();
            mPageIndicator.notifyDataSetChanged();
            int page = (mMedalList.list.size() / mPageSize) - 1;
            mViewPager.setCurrentItem(page, true);
        }

    }

    /**
     * adornMedal gets MEDAL_WEAR or MEDAL_TAKE_OFF with a medal id, getMid gives the room mid
     * compared against medals and the user, leaveRoom runs before another room loads, and
     * onNoMedal fires when removal leaves nothing to show.
     */
    public interface FansEmblemCallback {
        void adornMedal(int adornOrUndress, String mid);

        String getMid();

        void leaveRoom();

        void onNoMedal();
    }
}
