/*
 * Lets the user choose up to three interest or personality tags, depending on a boolean argument.
 * The screen has two flexbox lists: the current selection and a set of recommendations supplied by
 * a TagContract presenter. initViews fills the selected list from UserInfoConfig before asking the
 * presenter for recommendations, and appendTags then marks any recommendation that is already
 * selected. Adding and removing tags keeps both lists and the count label in step. Saving passes
 * the selection to the presenter; onTagsSaved writes the result back to UserInfoConfig and
 * finishes the activity with RESULT_OK.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.contract.TagContract;
import com.lormedex.feizao.social.itemviewbinder.DeleteTagViewBinder;
import com.lormedex.feizao.social.itemviewbinder.RecommendTagViewBinder;
import com.lormedex.feizao.social.model.Tag;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public class EditUserTagsFragment extends BaseMvpFragment implements
    TagContract.TagView {
  /**
   * Set through onResult. It must be assigned before initViews runs, because initViews calls
   * loadTags on it.
   */
  private TagContract.TagPresenter presenter;
  @BindView(R.id.recyclerView_recommend_tags)
  RecyclerView mRecyclerViewRecommend;
  @BindView(R.id.recyclerView_selected_tags)
  RecyclerView mRecyclerViewSelected;
  @BindView(R.id.tv_selected_count)
  TextView mTvSelectedCount;
  @BindView(com.xiaolajiaozb.tv.R.id.tvRightText)
  TextView mTopRightText;
  @BindView(com.sobot.chat.R.id.tvTitle)
  TextView mTopTitle;
  @BindView(com.xiaolajiaozb.tv.R.id.rlRightText)
  RelativeLayout mTopRight;
  @BindView(R.id.tv_tags_hint)
  TextView mTvTagsHint;

  /**
   * Comes from the "tag_interest" argument and decides the title, the hint, and which
   * UserInfoConfig list is read and written.
   */
  private boolean isInterestTags;
  /**
   * The same Tag objects can appear in both selectedTags and recommendTags, so changing a tag's
   * selected flag through one list changes it in the other.
   */
  private List<Tag> selectedTags = new ArrayList<>();
  private MultiTypeAdapter selectedAdapter;
  private List<Tag> recommendTags = new ArrayList<>();
  private MultiTypeAdapter recommendAdapter;
  private AlertDialog progressDialog;

  /**
   * Only callers that put "tag_interest" into args get the interest screen. If the key is absent,
   * getBoolean returns false and the screen works on personality tags.
   */
  public static EditUserTagsFragment newInstance(Bundle args) {
    EditUserTagsFragment fragment = new EditUserTagsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onResult(TagContract.TagPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public LifecycleOwner getLifecycleOwner() {
    return this;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_edit_user_tags;
  }

  @Override
  protected void initViews() {
    mTopRight.setVisibility(View.VISIBLE);
    isInterestTags = getArguments().getBoolean("tag_interest");
    if (isInterestTags) {
      mTopTitle.setText(R.string.social_interest_tags_title);
      mTvTagsHint.setText(R.string.social_my_inserest_tags);
    } else {
      mTopTitle.setText(R.string.social_personality_tags_title);
      mTvTagsHint.setText(R.string.social_my_personality_tags);
    }
    mTopRightText.setText(R.string.save);

    setupSelectedList();
    setupRecommendList();

    //show current tags, may be null
    showTags(isInterestTags ? UserInfoConfig.getInstance().interest : UserInfoConfig.getInstance().character);

    presenter.loadTags(isInterestTags);
  }

  private void setupSelectedList() {
    selectedAdapter = new MultiTypeAdapter();
    selectedAdapter.register(Tag.class,
        new DeleteTagViewBinder(new DeleteTagViewBinder.OnTagRemoveListener() {
          @Override
          public void onTagRemoved(int position) {
            if (position != -1) {
              Tag removeTag = selectedTags.get(position);

              selectedTags.remove(position);
              selectedAdapter.notifyItemRemoved(position);

              //recommendTag changed selected
              int updateIndex = -1;
              for (int i = 0; i < recommendTags.size(); i++) {
                Tag tag = recommendTags.get(i);
                // Only the first match is unmarked. The match is found with Tag.equals, not by
                // identity, so a recommendation list reloaded after selection still matches.
                if (tag.equals(removeTag)) {
                  updateIndex = i;
                  break;
                }
              }

              if (updateIndex != -1) {
                recommendTags.get(updateIndex).selected = false;
                recommendAdapter.notifyItemChanged(updateIndex);
              }

              updateSelectedCount();
            }
          }
        }));

    FlexboxLayoutManager layoutManager = createFlexboxLayoutManager();
    layoutManager.setJustifyContent(JustifyContent.FLEX_START);

    mRecyclerViewSelected.setAdapter(selectedAdapter);
    mRecyclerViewSelected.setLayoutManager(layoutManager);
  }

  private void setupRecommendList() {
    recommendAdapter = new MultiTypeAdapter();
    recommendAdapter.register(Tag.class,
        new RecommendTagViewBinder(new RecommendTagViewBinder.OnTagClickListener() {
          @Override
          public void onTagClick(int index) {
            // The limit is checked before anything changes: with three tags already selected, the
            // click only shows a toast and neither list is touched.
            if (selectedTags.size() >= 3) {
              AppUtils.showToastRes(R.string.at_most_3_tags);
            } else {
              Tag clickTag = recommendTags.get(index);

              clickTag.selected = true;
              recommendAdapter.notifyItemChanged(index);

              selectedTags.add(clickTag);
              // The new tag is appended at the end of the list, so its insert position is the last
              // index.
              selectedAdapter.notifyItemInserted(selectedTags.size() - 1);

              updateSelectedCount();
            }
          }
        }));

    FlexboxLayoutManager layoutManager = createFlexboxLayoutManager();
    layoutManager.setJustifyContent(JustifyContent.SPACE_BETWEEN);

    mRecyclerViewRecommend.setAdapter(recommendAdapter);
    mRecyclerViewRecommend.setLayoutManager(layoutManager);
  }

  /**
   * Items flow in rows and wrap onto new lines, aligned to the top of each line. Each caller then
   * sets its own justification: start for the selected list and space-between for the
   * recommendations.
   */
  private FlexboxLayoutManager createFlexboxLayoutManager() {
    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity);
    layoutManager.setFlexDirection(FlexDirection.ROW);
    layoutManager.setFlexWrap(FlexWrap.WRAP);
    layoutManager.setAlignItems(AlignItems.FLEX_START);
    return layoutManager;
  }

  @Override
  public void showTags(List<Tag> tags) {
    selectedTags.clear();
    if (tags != null) {
      selectedTags.addAll(tags);
    }
    selectedAdapter.setItems(selectedTags);
    selectedAdapter.notifyDataSetChanged();

    updateSelectedCount();
  }

  @Override
  public void appendTags(List<Tag> tags) {
    // A null result leaves the previous recommendations in place. A non-null result replaces them
    // completely, and every tag equal to a selected one is flagged so its row is drawn as
    // selected.
    if (tags != null) {
      recommendTags.clear();
      recommendTags.addAll(tags);

      if (selectedTags.size() > 0) {
        for (Tag tag : recommendTags) {
          if (selectedTags.contains(tag)) {
            tag.selected = true;
          }
        }
      }

      recommendAdapter.setItems(recommendTags);
      recommendAdapter.notifyDataSetChanged();
    }
  }

  private void updateSelectedCount() {
    // The format string receives the current number of selected tags, from 0 to 3.
    mTvSelectedCount
        .setText(getResources().getString(R.string.selected_tags_count, selectedTags.size()));
  }

  @OnClick(com.xiaolajiaozb.tv.R.id.rlBack)
  public void onBackClick() {
    activity.finish();
  }

  @OnClick(com.xiaolajiaozb.tv.R.id.rlRightText)
  public void onSaveTagsClick() {
    // The live selectedTags list itself is handed to the presenter.
    presenter.saveTags(isInterestTags, selectedTags);
  }

  @Override
  public void showLoading() {
    // The dialog is created once and reused on later calls, so repeated loading calls never stack
    // several dialogs.
    if (progressDialog == null) {
      progressDialog = Utils.showProgress(activity);
    } else if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  @Override
  public void hideLoading() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @OnClick(R.id.tv_change_tags)
  public void onChangeTagsClick() {
    // A quick second tap is ignored, so taps in quick succession do not send overlapping loadTags
    // requests. Each completed load replaces the recommendations through appendTags.
    if (Utils.isFastDoubleClick()) {
      return;
    }
    presenter.loadTags(isInterestTags);
  }

  protected void onNoDataLoaded() {

  }

  @Override
  public boolean isLastPage() {
    return isAdded();
  }

  @Override
  public void onTagsSaved(List<Tag> tags, String reward) {
    if (isInterestTags) {
      UserInfoConfig.getInstance().interest = tags;
    } else {
      UserInfoConfig.getInstance().character = tags;
    }

    Intent intent = new Intent();
    intent.putExtra("extra_full", reward);
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
