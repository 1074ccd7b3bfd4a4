/*
 * Loads voice-chat records page by page and keeps the accumulated rows for the view. release() and
 * loadRecords(true) start from page 0, while loadRecords(false) asks for the page stored after the
 * last response. Each response is merged in appendRecords, which picks dismiss or reload on the
 * view and reports a position code. Requests are disposed when the view reaches ON_DESTROY.
 */
package com.lormedex.feizao.voicechat.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.contract.VoiceChatRecordContract;
import com.lormedex.feizao.voicechat.model.VoiceChatRecord;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import me.drakeet.multitype.Items;

public class RecordListPresenterImpl implements VoiceChatRecordContract.Presenter {

    private VoiceChatApi voiceChatModel;

    private VoiceChatRecordContract.View2 view;
    /**
     * Next page to request: one past the page just answered, even when that page came back empty.
     */
    private int page;
    private Items items;

    public RecordListPresenterImpl(VoiceChatRecordContract.View2 view) {
        this.view = view;
        this.view.onResult(this);
        this.voiceChatModel = new VoiceChatApi();
    }

    @Override
    public void release() {
        loadRecords(true);
    }

    @Override
    public void loadRecords(final boolean refresh) {
        // Example: after pages 0 and 1 have loaded, page is 2, so loadRecords(false) asks for page
        // 2 and loadRecords(true) asks for page 0.
        int requestPage = refresh ? 0 : page;
        int pageSize = 20;
        voiceChatModel.getChatRecords(requestPage, pageSize)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<VoiceChatRecord>>() {
                    @Override
                    public void onNext(List<VoiceChatRecord> result) {
                        appendRecords(refresh, requestPage, result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error reports position 2 and leaves the stored rows and page
                        // untouched.
                        view.onPosition(2);
                    }
                });
    }

    private void appendRecords(boolean refresh, int requestPage, List<VoiceChatRecord> result) {
        Items temp;
        if (refresh || 0 == requestPage) {
            temp = new Items();
        } else {
            // Rows are built into a new Items and replace items only when data arrived. An empty
            // later page therefore keeps what is shown; an empty refresh reports position 1
            // without clearing it.
            temp = items == null ? new Items() : new Items(items);
        }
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
            if (refresh) {
                view.dismiss();
                view.onPosition(1);
            } else {
                view.reload();
            }
        }
    }
}
