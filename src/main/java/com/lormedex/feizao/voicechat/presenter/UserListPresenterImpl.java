/*
 * Loads recommended voice-chat users page by page and keeps the accumulated rows for the view,
 * using the same paging flow as RecordListPresenterImpl. release() and loadUsers(true) request
 * page 0, and loadUsers(false) requests the stored page. Each response goes through appendUsers,
 * which rebuilds or extends the list and tells the view whether to dismiss or reload and which
 * position code to show.
 */
package com.lormedex.feizao.voicechat.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.contract.RecommendVoiceChatUsersContract;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import me.drakeet.multitype.Items;

public class UserListPresenterImpl implements RecommendVoiceChatUsersContract.Presenter {

    private VoiceChatApi voiceChatModel;

    private RecommendVoiceChatUsersContract.View2 view;

    private Items items;

    private int page;
    private int pageSize = 20;

    public UserListPresenterImpl(RecommendVoiceChatUsersContract.View2 view) {
        this.view = view;
        this.voiceChatModel = new VoiceChatApi();
        // Here the model already exists when the view receives the presenter, so a request started
        // from onResult can run.
        view.onResult(this);
    }

    @Override
    public void release() {
        loadUsers(true);
    }

    @Override
    public void loadUsers(final boolean refresh) {
        int requestPage = refresh ? 0 : page;
        voiceChatModel.getVoiceChatUsers(requestPage, pageSize)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<VoiceChatUser>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error reports position 2 and leaves the stored rows and page
                        // untouched.
                        view.onPosition(2);
                    }

                    @Override
                    public void onNext(List<VoiceChatUser> result) {
                        appendUsers(refresh, requestPage, result);
                    }
                });
    }

    private void appendUsers(boolean refresh, int requestPage, List<VoiceChatUser> result) {
        Items temp;
        if (refresh || 0 == requestPage) {
            temp = new Items();
        } else {
            temp = items == null ? new Items() : new Items(items);
        }
        // page advances even when the response is empty, so the next loadUsers(false) moves past a
        // page that returned nothing.
        page = requestPage + 1;
        if (result != null && !result.isEmpty()) {
            if (refresh) {
                view.dismiss();
            } else {
                view.reload();
            }
            temp.addAll(result);
            view.onPosition(3);
            items = temp;
            view.setItems(items);
        } else {
            // Example: a refresh that returns an empty list dismisses and reports position 1 while
            // the previous items stay in place. An empty later page only calls reload.
            if (refresh) {
                view.dismiss();
                view.onPosition(1);
            } else {
                view.reload();
            }
        }
    }
}
