/*
 * Splits waiting-anchor handling. The view owns data access through AutoDispose
 * ObservableSubscribeProxy streams: one carries the waiting list and one the NetworkResponse for a
 * single WaitingAnchor. The lifecycle-aware presenter loads the list, removes by position, invites
 * by room id, and starts or stops waiting.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.live.model.http.WaitingAnchor;
import com.uber.autodispose.ObservableSubscribeProxy;

import java.util.List;

import tv.zenlemex.core.network.response.NetworkResponse;

public interface WaitingAnchorContract {

    interface WaitingAnchorPresenter extends BasePresenter<WaitingAnchorView>, LifecycleCallback<WaitingAnchorView> {

        void loadWaitingAnchors();
        void removeWaitingAt(int position);
        void inviteWaitingAnchor(String roomId);
        void startWaiting();
        void stopWaiting();

    }

    interface WaitingAnchorView extends Releasable {

        /**
         * The view supplies the data through ObservableSubscribeProxy. The presenter only drives loading, removal and
         * invitation.
         */
        ObservableSubscribeProxy<List<WaitingAnchor>> fetchWaitingAnchors();
        /**
         * Yields a NetworkResponse for the one WaitingAnchor passed in, so each result belongs to
         * that anchor.
         */
        ObservableSubscribeProxy<NetworkResponse> fetchWaitingAnchorResult(WaitingAnchor anchor);
        void clearWaitingList();
        boolean isWaitingListEmpty();
        void refreshWaitingList();

    }

}
