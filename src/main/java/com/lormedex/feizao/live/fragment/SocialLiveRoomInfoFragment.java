/*
 * Renders the top bar of a social live room: audience label, a star label, a horizontal list of
 * newly joined users, optional announcement, timer and help views, and a back button that reopens
 * a previous room. initMembers reads the arguments and creates the presenter, and the presenter
 * then pushes data in through the contract callbacks such as setOnlineRefreshing,
 * startOnlineRefresh, stopOnlineRefresh and searchOnlineUsers. The header views are looked up by
 * id and null-checked, so a layout may leave them out.
 */
package com.lormedex.feizao.live.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.library.util.StringUtils;
import com.lormedex.feizao.live.contract.OnlineUserContract;
import com.lormedex.feizao.live.itembinder.SocialLiveNewOnlineUserItemBinder;
import com.lormedex.feizao.live.model.OnlineUserBean;
import com.lormedex.feizao.live.presenter.SocialLiveRoomInfoPresenter;
import com.lormedex.feizao.live.ui.LiveAudienceDialog;
import com.lormedex.feizao.live.ui.spacing.RightSpaceDecoration;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.ui.HostEditNoticeDialog;
import com.lormedex.feizao.social.dialog.SocialLiveAnnouncementDialog;
import com.lormedex.feizao.android.util.NavigationUtils;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

/**
 * desc:直播间的顶部展示
 */
public class SocialLiveRoomInfoFragment extends BaseSocialLiveUserFragment implements OnlineUserContract.OnlineUserPresenter {

    public static final String EXTRA_SHOW_TIMER = "extra_show_timer";
    @BindView(R.id.live_audience)
    TextView mTvAudience;
    @BindView(R.id.rc_newest_user)
    RecyclerView mRecyclerView;

    @BindView(com.xiaolajiaozb.tv.R.id.tv_star)
    TextView mTvStar;
    @BindView(R.id.btn_go_back)
    Button mGoBack;

    private OnlineUserContract.OnlineUserView presenter;

    /**
     * isUser defaults to true when the argument is absent.
     */
    protected boolean showTimer;
    protected boolean isHost;//是否主播
    protected boolean isUser;


    /**
     * Optional header views found in initHeaderViews; each may be null and is checked before use.
     */
    TextView announcementView;
    TextView timerView;
    ImageView questionView;

    /**
     * Room to return to and its social type; a non-empty lastRid2 makes the back button visible.
     */
    String lastRid2;
    int socialType2;

    /**
     * lastRid and socialType only drive the back button; the other flags reach the presenter and
     * the header setup.
     */
    public static SocialLiveRoomInfoFragment newInstance(String rid, boolean showTimer, boolean isHost, boolean isUser,
                                                         String lastRid, int socialType) {
        SocialLiveRoomInfoFragment fragment = new SocialLiveRoomInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_RID", rid);
        bundle.putBoolean(EXTRA_SHOW_TIMER, showTimer);
        bundle.putBoolean("extra_host", isHost);
        bundle.putBoolean("EXTRA_USER", isUser);
        bundle.putString("EXTRA_LAST_RID", lastRid);
        bundle.putInt("EXTRA_SOCIAL_TYPE", socialType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick({R.id.live_audience, R.id.btn_go_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_audience:
                //在线用户列表
                LiveAudienceDialog.newInstance(rid).show(getChildFragmentManager(), "LiveOnlineUsersDialog");
                break;
            case R.id.btn_go_back:
                // 判断是否社交直播
                if (Utils.isSocialLive(lastRid2)) {
                    if (socialType2 == 0) {
                        NavigationUtils.openSocialLiveRoom(activity, lastRid2);
                    } else {
                        NavigationUtils.launchSocialLive(activity, lastRid2, null, socialType2);
                    }
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("rid", lastRid2);
                    // 转到直播页面
                    NavigationUtils.goToLiveRoom(activity, params);
                }
                // 结束当前页面
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void saveScores() {
        CharSequence message = AppUtils.getFormattedString(R.string.live_multi_explain_content);
        message = Html.fromHtml(message.toString());
        new ConfirmDialog.Builder(activity)
                .setTitle(R.string.social_room_explain)
                .setMessage(message)
                .setMaxLines(3)
                .setCancelable(true)
                .setNegativeText(R.string.i_know)
                .build()
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_live_room_info;
    }

    @Override
    protected void initMembers() {
        super.initMembers();
        Bundle bundle = getArguments();
        showTimer = bundle.getBoolean(EXTRA_SHOW_TIMER);
        isHost = bundle.getBoolean("extra_host");
        isUser = bundle.getBoolean("EXTRA_USER", true);
        // 结束回到上个直播
        lastRid2 = bundle.getString("EXTRA_LAST_RID");
        socialType2 = bundle.getInt("EXTRA_SOCIAL_TYPE");

        // mGoBack is used inside initMembers, so the bound views must already exist when this
        // runs.
        if (!StringUtils.isEmpty(lastRid2)) {
            mGoBack.setVisibility(View.VISIBLE);
        }
        // Presenter is created after all arguments are read, since it receives isUser and
        // showTimer.
        setPresenter(createPresenter(rid, isUser, showTimer));

    }

    protected OnlineUserContract.OnlineUserView createPresenter(String rid, boolean isUser, boolean showTimer) {
        return new SocialLiveRoomInfoPresenter(this, rid, isUser, showTimer);
    }

    @Override
    protected void initViews() {
        initRecyclerView();

        initHeaderViews();
    }

    protected void initHeaderViews() {
        announcementView = rootView.findViewById(R.id.tv_announcement);
        timerView = rootView.findViewById(R.id.tv_timer);
        questionView = rootView.findViewById(R.id.iv_question);

        // Timer is shown only when the showTimer argument was true.
        if (timerView != null) {
            if (showTimer) {
                timerView.setVisibility(View.VISIBLE);
            } else {
                timerView.setVisibility(View.GONE);
            }
        }

        if (isHost) {
            // Hosts start with an online count of 0 pushed through the presenter.
            presenter.showOnlineCount(0L);
        }
    }

    //新进用户列表
    private void initRecyclerView() {
        // The adapter is kept only by the RecyclerView; setOnlineRefreshing fetches it back
        // through getAdapter.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(OnlineUserBean.class, new SocialLiveNewOnlineUserItemBinder(activity));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        // 左右排列的间距处理
        mRecyclerView.addItemDecoration(new RightSpaceDecoration(AppUtils.dpToPx(5)));
    }

    @Override
    protected void initListeners() {
        if (announcementView != null) {
            announcementView.setOnClickListener(view -> presenter.clearOnlineUsers());
        }
        if (questionView != null) {
            questionView.setOnClickListener(view -> {
                saveScores();
            });
        }
    }

    @Override
    public void setPresenter(OnlineUserContract.OnlineUserView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(OnlineUserContract.OnlineUserView presenter) {
        setPresenter(presenter);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void startOnlineRefresh() {
        mTvStar.setText(presenter.getCurrentRoomId());
    }

    @Override
    public void stopOnlineRefresh() {
        mTvAudience.setText(presenter.getCurrentUserId());
    }


    @Override
    public void setOnlineRefreshing(boolean isRefreshing) {
        // Skipped until the list and its adapter exist; then the whole item list is replaced and
        // redrawn.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            MultiTypeAdapter mAdapter = (MultiTypeAdapter) this.mRecyclerView.getAdapter();
            mAdapter.setItems(presenter.getOnlineUsers(isRefreshing));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadOnlineUsers(String rid) {
    }

    @Override
    public void refreshOnlineUsers() {
    }

    @Override
    public void kickOnlineUser(String uid) {
        // The host gets an editable dialog whose save block passes the entered value to
        // presenter.showOnlineUser; others get SocialLiveAnnouncementDialog for the same uid.
        if (isHost) {
            HostEditNoticeDialog editNoticeDialog = new HostEditNoticeDialog(activity, uid);
            editNoticeDialog.show();
            editNoticeDialog.setSaveBlock((v) -> {
                presenter.showOnlineUser(v);
                // The save block's type requires a return value; null is handed back.
                return null;
            });
        } else {
            SocialLiveAnnouncementDialog dialog = new SocialLiveAnnouncementDialog(activity, uid);
            dialog.show();
        }
    }

    @Override
    public void searchOnlineUsers(String time) {
        // The time string is shown through the social_live_time format, and only when the timer
        // view exists.
        if (timerView != null) {
            timerView.setText(AppUtils.getFormattedString(R.string.social_live_time, time));
        }
    }
}
