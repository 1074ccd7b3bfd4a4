/*
 * Loads the user's tags page by page and saves a selection back to the social API. loadTags
 * requests the current page and moves the counter on only when a page arrives, appending each
 * batch to the view. saveTags joins the chosen ids into a comma list and sends it as interests or
 * labels, chosen by isLabel. An empty selection instead asks the API to delete all tags of that
 * kind. Both paths end with onTagsSaved and the result's full value.
 */
package com.lormedex.feizao.social.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.TagContract;
import com.lormedex.feizao.social.model.SocialEditResult;
import com.lormedex.feizao.social.model.Tag;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签数据管理
 */

public class TagListPresenter implements TagContract.TagPresenter {

    private TagContract.TagView view;
    private SocialApi api;
    /**
     * The next page to request, starting at 1. It grows only after a successful load, so a failed
     * request is retried with the same page. Nothing in this class resets it.
     */
    private int page = 1;
    /**
     * Number of tags asked for per request.
     */
    private final int pageSize = 12;

    public TagListPresenter(TagContract.TagView view) {
        this.view = view;
        view.onResult(this);
        this.api = SocialApi.getInstance();
    }

    @Override
    public void release() {
    }

    @Override
    public void loadTags(boolean refresh) {
        // The refresh flag is passed to the API as is; it does not reset the page counter.
        api.getUserTags(refresh, page, pageSize).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(new ApiObserver<List<Tag>>() {
            @Override
            public void onNext(List<Tag> tags) {
                // Advanced before appending, so the next call fetches the following page.
                page++;
                view.appendTags(tags);
            }
        });
    }


    /**
     * 拼接tag id
     *
     * @param tags 已选标签集合
     * @return 拼接的tag id
     */
    private String joinTagIds(List<Tag> tags) {
        String ids = null;
        // Null or empty input returns null, not an empty string.
        if (tags != null && tags.size() != 0) {
            int count = tags.size();
            StringBuilder joinedIds = new StringBuilder();
            for (int i = 0; i < count; i++) {
                Tag tag = tags.get(i);
                joinedIds.append(tag.id);
                // A comma goes only between ids, so tags with ids 3, 7 and 9 give "3,7,9".
                if (i != count - 1) {
                    joinedIds.append(",");
                }
            }
            ids = joinedIds.toString();
        }
        return ids;
    }


    /**
     * 修改标签后，保存到后台
     *
     * @param tags    已修改的标签列表
     */
    @Override
    public void saveTags(boolean isLabel, final List<Tag> tags) {
        // Nothing is selected, so that kind of tag is cleared on the server instead of sending an
        // empty list.
        if (tags == null || tags.size() == 0) {
            // 为空处理
            fetchTags(isLabel);
            return;
        }
        String labels = null;
        String interests = null;
        // A true isLabel sends the ids as interests, a false one as labels. The other slot stays
        // null.
        if (isLabel) {
            interests = joinTagIds(tags);
        } else {
            labels = joinTagIds(tags);
        }
        // Loading is shown only on this path; the delete path in fetchTags neither shows nor hides
        // it.
        view.showLoading();
        api.editUserTags(null, interests, labels, null).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(new ApiObserver<SocialEditResult>() {

            @Override
            public void onNext(SocialEditResult result) {
                view.hideLoading();
                view.onTagsSaved(tags, result.full);
            }

            @Override
            public void onError(Throwable e) {
                // The base class handles the error first, then the loading state is cleared.
                super.onError(e);
                view.hideLoading();
            }
        });
    }

    /**
     * Clears every tag of the given kind through deleteAllTags. On failure only ApiObserver's
     * default handling runs, and the view is not told.
     */
    private void fetchTags(boolean isLabel) {

        api.deleteAllTags(isLabel).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(new ApiObserver<SocialEditResult>() {

            @Override
            public void onNext(SocialEditResult result) {
                // Reports a new, empty list as the saved tags, together with the result's full
                // value.
                view.onTagsSaved(new ArrayList<Tag>(), result.full);
            }
        });
    }
}
