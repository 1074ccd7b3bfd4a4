/*
 * One fragment serves two guide steps, chosen by the "extra_tag_page" argument. When it is true
 * the page shows interest tags with a commit button; otherwise it shows personality tags with a
 * next button. Tags come from the presenter through showTags after onResume asks it to set them
 * up. Submitting requires at least one tag selected in TagViewBinder. showLoading() opens the
 * interest-tag page, and hideLoading() finishes this page, first posting PersonalizationDoneEvent
 * when it is the interest step.
 */
package com.lormedex.feizao.social.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.social.activity.SocialGuideChooseTagsActivity;
import com.lormedex.feizao.social.contract.TagSelectContract;
import com.lormedex.feizao.social.itemviewbinder.TagViewBinder;
import com.lormedex.feizao.social.model.Tag;
import com.lormedex.feizao.ui.widget.recyclerview.GridSpacingDecoration;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

/**
 * 选择性格标签、兴趣标签的容器
 */
public class SocialGuideChooseTagsFragment extends BaseMvpFragment implements TagSelectContract.TagSelectView {

    @BindView(R.id.tv_tags_hint)
    TextView mTvTagsHint;

    @BindView(R.id.recyclerView_tags)
    RecyclerView mRecyclerViewTags;

    @BindView(R.id.tv_choose_tags_hint)
    TextView mTvChooseTagsHint;

    @BindView(R.id.tv_skip)
    TextView mTvSkip;

    @BindView(R.id.btn_next)
    Button mBtnNext;

    @BindView(R.id.btn_commit)
    TextView mBtnCommit;

    private MultiTypeAdapter adapter;
    private TagSelectContract.TagSelectPresenter presenter;

    private TagViewBinder tagViewBinder;
    //是否是选择兴趣标签页面
    private boolean isTagPage;

    public static SocialGuideChooseTagsFragment newInstance(Bundle bundle) {
        SocialGuideChooseTagsFragment fragment = new SocialGuideChooseTagsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResult(TagSelectContract.TagSelectPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_guide_choose_tags;
    }

    @Override
    protected void initViews() {
        // Assumes newInstance received a bundle. A missing key reads as false, which gives the
        // personality-tag step.
        isTagPage = getArguments().getBoolean("extra_tag_page");
        if (isTagPage) {
            mTvChooseTagsHint.setText(R.string.choose_interest_tags);
            mBtnCommit.setVisibility(View.VISIBLE);
            mBtnNext.setVisibility(View.GONE);
        } else {
            mTvChooseTagsHint.setText(R.string.social_choose_personality_tags);
            mBtnCommit.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.VISIBLE);
        }

        initRecyclerView();
    }

    private void initRecyclerView() {
        tagViewBinder = new TagViewBinder(isTagPage);

        adapter = new MultiTypeAdapter();
        adapter.register(Tag.class, tagViewBinder);

        int screenWidth = Utils.getScreenWH(FeizaoApp.appContext)[0];
        float itemRatio = 120.0F;
        // Column spacing is 30% of the width left after two 120dp items. For example, on a
        // 1080px-wide screen where dpToPx(120) gives 360, (1080 - 720) * 0.3 = 108px between
        // columns. Rows use a fixed 15dp interval.
        int space = (int) ((screenWidth - Utils.dpToPx(itemRatio) * 2) * 0.3f);
        int interval = Utils.dpToPx(15.0F);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(2, space, interval, true);
        mRecyclerViewTags.addItemDecoration(itemDecoration);
        mRecyclerViewTags.setLayoutManager(layoutManager);
        mRecyclerViewTags.setAdapter(adapter);
    }

    @Override
    protected void onFirstVisible() {
    }

    @OnClick(R.id.tv_skip)
    public void skip() {
        // hideLoading() finishes this page in both modes, and on the interest step it also posts
        // the completion event. On the personality step, showLoading() then opens the interest-tag
        // page, so skipping moves forward one step instead of leaving the guide.
        hideLoading();
        if (!isTagPage) {
            //非兴趣标签页面点击跳过，则进入下一个页面
            showLoading();
        }
    }

    @OnClick({R.id.btn_commit, R.id.btn_next})
    public void submitTags() {
        if (!Utils.isFastDoubleClick()) {
            // The selection lives in tagViewBinder, not in the adapter items. An empty selection
            // shows the hint and sends nothing.
            if (tagViewBinder.getTags().size() == 0) {
                mTvTagsHint.setVisibility(View.VISIBLE);
            } else {
                mTvTagsHint.setVisibility(View.INVISIBLE);
                presenter.submitTags(isTagPage, tagViewBinder.getTags());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first. The presenter must already have been
        // delivered through onResult before the fragment resumes.
        presenter.setSelectable(isTagPage);
    }

    @Override
    public void showTags(List<Tag> tags) {
        // A null list leaves the current items on screen.
        if (tags != null) {
            adapter.setItems(tags);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        // Opens the interest-tag page whichever mode this fragment is in.
        SocialGuideChooseTagsActivity.startTagPage(activity);
    }

    @Override
    public boolean isSelectable() {
        return isAdded();
    }

    @Override
    public void hideLoading() {
        if (isTagPage) {
            // The event is posted only on the interest step, because that is where the guide ends.
            EventBus.getDefault().post(new HomeNearbyFragment.PersonalizationDoneEvent());
        }

        activity.finish();
    }

    @Override
    public void showMessage(String message) {
        AppUtils.showToast(message);
    }
}
