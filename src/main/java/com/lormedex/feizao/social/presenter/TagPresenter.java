/*
 * Loads the user's tags and submits changes to the tag selection through SocialApi. setSelectable
 * calls getUserTags with fixed arguments 1 and 12 and passes the list to showTags. submitTags
 * joins the given tags' ids into one comma-separated string and sends it to editUserTags as either
 * the selected or the unselected argument. Submit failures show their message through showMessage.
 */
package com.lormedex.feizao.social.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.contract.TagSelectContract;
import com.lormedex.feizao.social.model.SocialEditResult;
import com.lormedex.feizao.social.model.Tag;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;

public class TagPresenter implements TagSelectContract.TagSelectPresenter {

    private TagSelectContract.TagSelectView view;

    private SocialApi repository;

    public TagPresenter(TagSelectContract.TagSelectView view) {
        this.view = view;
        this.repository = SocialApi.getInstance();
        view.onResult(this);
    }

    @Override
    public void release() {

    }

    @Override
    public void setSelectable(boolean selectable) {
        // selectable is forwarded unchanged; failures get only ApiObserver's default handling, so
        // showTags is not called.
        repository.getUserTags(selectable, 1, 12)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<Tag>>() {
                    @Override
                    public void onNext(List<Tag> value) {
                        onTagsLoaded(value);
                    }

                    public void onTagsLoaded(List<Tag> tags) {
                        view.showTags(tags);
                    }
                });
    }

    /**
     * Joins ids in list order with commas and no trailing comma; for example, ids 4, 7 and 9 give
     * "4,7,9". A null or empty list gives null, not an empty string.
     */
    private String joinTagIds(List<Tag> tags) {
        String ids = null;
        if (tags != null && tags.size() != 0) {
            int size = tags.size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                sb.append(tags.get(i).id);
                if (i != size - 1) {
                    sb.append(",");
                }
            }
            ids = sb.toString();
        }
        return ids;
    }

    @Override
    public void submitTags(boolean selected, List<Tag> tags) {
        String selectedIds, unselectedIds;
        // Exactly one of the two id strings is filled and the other stays null; the text argument
        // and the last argument are always null here.
        if (selected) {
            selectedIds = joinTagIds(tags);
            unselectedIds = null;
        } else {
            unselectedIds = joinTagIds(tags);
            selectedIds = null;
        }
        repository.editUserTags(null, selectedIds, unselectedIds, null)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<SocialEditResult>() {
                    @Override
                    public void onNext(SocialEditResult value) {
                        onSubmitResult(value);
                    }

                    public void onSubmitResult(SocialEditResult result) {
                        // hideLoading runs after every successful submit; submitting unselected
                        // tags then also calls showLoading.
                        view.hideLoading();
                        if (!selected) {
                            view.showLoading();
                        }
                    }

                    // Both failure hooks pass the exception message to showMessage and return
                    // false to ApiObserver.
                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        view.showMessage(e.getMessage());
                        return false;
                    }

                    @Override
                    protected boolean onNetworkError(NetworkException e) {
                        view.showMessage(e.getMessage());
                        return false;
                    }
                });
    }
}
