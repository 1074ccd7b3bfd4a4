/*
 * Pairs a lifecycle-aware status presenter, which loads status and pushes status strings or
 * messages, with a view that only toggles its own visibility.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;

public interface LiveStatusContract {

    interface StatusPresenter extends BasePresenter<StatusView>, LifecycleCallback<StatusView> {

        void loadStatus();
        void showStatusMessage(String message);
        void updateStatus(String status);

    }

    interface StatusView extends Releasable {

        void setStatusVisible(boolean visible);

    }
}
