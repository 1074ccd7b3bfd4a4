/*
 * Shows one ranking list with the top user in a separate header group and everyone else in a
 * scrolling list. newInstance stores the list and three display flags in the fragment arguments.
 * initData(Bundle) reads them back, builds the adapter, binds user 0 to the header views and gives
 * the remaining users to the adapter. setupAdapter uses recyclerView, so initViews must already
 * have run. The flags choose anchor or user level icons, whether a count is shown, and whether
 * that count is the hot count or the win count.
 */
package com.lormedex.feizao.fragments.ranking;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.common.Utils;
import com.gj.basemodule.utils.LevelIconHelper;
import com.lormedex.feizao.fragments.ranking.itembinder.RankNo23ViewBinderTheme6;
import com.lormedex.feizao.fragments.ranking.itembinder.RankNormalViewBinderTheme6;
import com.lormedex.feizao.model.RankUserBean;
import com.lormedex.feizao.ui.widget.CornerImageView;
import com.gj.basemodule.image.ImageLoader;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

/**
 * theme_6排行列表
 */
public class RankInternalFragmentTheme6 extends BaseFragment {

    /**
     * Argument keys that newInstance writes and initData(Bundle) reads, so both sides must use the
     * same keys.
     */
    public static final String KEY_LIST = "rank_internal_list";
    public static final String KEY_SHOW_ANCHOR_LEVEL = "extra_rank_show_anchor_level";
    public static final String KEY_SHOW_COUNT = "extra_rank_show_count";
    public static final String KEY_SHOW_HOT = "extra_rank_show_hot";

    private RecyclerView recyclerView;

    private CornerImageView photoView;
    private TextView nicknameView;
    private ImageView levelView;
    private TextView numView;
    private ViewGroup firstGroup;
    private ImageView orderView;

    private MultiTypeAdapter adapter;

    /**
     * The list may be null or empty, and then initData(Bundle) leaves the header unbound and the
     * list empty.
     */
    public static RankInternalFragmentTheme6 newInstance(ArrayList<RankUserBean> userList, boolean isAnchorLevel, boolean isShowCount, boolean isShowHot) {
        RankInternalFragmentTheme6 result = new RankInternalFragmentTheme6();
        Bundle arg = new Bundle();
        arg.putParcelableArrayList(KEY_LIST, userList);
        arg.putBoolean(KEY_SHOW_ANCHOR_LEVEL, isAnchorLevel);
        arg.putBoolean(KEY_SHOW_COUNT, isShowCount);
        arg.putBoolean(KEY_SHOW_HOT, isShowHot);
        result.setArguments(arg);
        return result;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_internal_rank_theme_6;
    }

    @Override
    protected void initListeners() {
    }

    /**
     * One bean class is mapped to two binders, and the linker picks one by adapter position. Both
     * binders get the same three flags as the header.
     */
    private void setupAdapter(final boolean isAnchorLevel, final boolean isShowCount, final boolean isShowHot) {
        this.adapter = new MultiTypeAdapter();
        this.adapter
                .register(RankUserBean.class)
                .to(
                        new RankNo23ViewBinderTheme6(getContext(), isAnchorLevel, isShowCount, isShowHot),
                        new RankNormalViewBinderTheme6(getContext(), isAnchorLevel, isShowCount, isShowHot))
                .withClassLinker((position, rankUserBean) -> {
                    // The adapter holds the list without the top user, so positions 0 and 1 are
                    // overall ranks 2 and 3. For example, with 5 users the adapter has 4 items:
                    // positions 0 and 1 use the No23 binder and positions 2 and 3 use the normal
                    // binder.
                    if (position != 0 && position != 1) {
                        return RankNormalViewBinderTheme6.class;
                    } else {
                        return RankNo23ViewBinderTheme6.class;
                    }
                });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        photoView = rootView.findViewById(R.id.item_rank_iv_photo);
        nicknameView = rootView.findViewById(R.id.item_rank_tv_nickname);
        levelView = rootView.findViewById(R.id.item_rank_iv_user_level);
        numView = rootView.findViewById(R.id.item_rank_tv_num);
        orderView = rootView.findViewById(R.id.item_rank_iv_order);
        firstGroup = rootView.findViewById(R.id.group_no1);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // With no arguments nothing is set up and adapter stays null.
        Bundle arg = getArguments();
        if (arg != null) {
            ArrayList<RankUserBean> userList = arg.getParcelableArrayList(KEY_LIST);
            boolean isAnchorLevel = arg.getBoolean(KEY_SHOW_ANCHOR_LEVEL);
            boolean isShowCount = arg.getBoolean(KEY_SHOW_COUNT);
            boolean isShowHot = arg.getBoolean(KEY_SHOW_HOT);

            this.setupAdapter(isAnchorLevel, isShowCount, isShowHot);

            // An empty or missing list leaves the header views as the layout defines them and the
            // adapter with no items.
            if (userList != null && userList.size() > 0) {
                RankUserBean user = userList.get(0);
                this.bindUser(user, isAnchorLevel, isShowCount, isShowHot);
                // Drops the header user. subList is only a view over the argument list, so it is
                // copied into a new list. A single-user list gives the adapter an empty list.
                adapter.setItems(new ArrayList<>(userList.subList(1, userList.size())));
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Fills the header group from one user, using the same flag meanings as the list binders.
     */
    private void bindUser(RankUserBean user, boolean isAnchorLevel, boolean isShowCount, boolean isShowHot) {

        orderView.setVisibility(View.VISIBLE);

        // The icon name is a prefix plus the level number. The anchor prefix and moderatorLevel
        // are used when isAnchorLevel is set, and the user prefix and level otherwise.
        String levelResourceName = isAnchorLevel ?
                LevelIconHelper.resolveLevelIconUri("user_anchor_", String.valueOf(user.moderatorLevel))
                : LevelIconHelper.resolveLevelIconUri("userlevel_", String.valueOf(user.level));

        ImageLoader.getInstance().load(context, levelView,
                levelResourceName,
                0, 0);

        ImageLoader.getInstance().load(context, photoView,
                user.headPic,
                R.drawable.bg_user_default, R.drawable.bg_user_default);

        nicknameView.setText(user.nickname);

        // The count text is formatted with R.string.count from hot_count when isShowHot is set and
        // from winCount otherwise. When counts are off, the view is GONE so it takes no space.
        if (isShowCount) {
            numView.setVisibility(View.VISIBLE);
            String num = AppUtils.getFormattedString(R.string.count, isShowHot ? user.hot_count : user.winCount);
            numView.setText(num);
        } else {
            numView.setVisibility(View.GONE);
        }

        // The whole top-user group is the click target, and repeated fast clicks are ignored.
        firstGroup.setOnClickListener(view -> {
            if (!Utils.isFastDoubleClick()) {
                // Falls back to uid when mid is empty. For example, mid "" and uid 42 open profile
                // "42".
                String targetMid = TextUtils.isEmpty(user.mid) ? String.valueOf(user.uid) : String.valueOf(user.mid);
                NavigationUtils.openUserProfile((Context) context, targetMid, -1);
            }
        });

    }

}
