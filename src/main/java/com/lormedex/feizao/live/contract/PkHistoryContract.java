package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.listener.OnPositionListener;
import com.lormedex.feizao.live.model.LivePKHistory;

import java.util.List;

public interface PkHistoryContract {

    /**
     * Also an OnPositionListener, so the presenter itself receives position callbacks.
     */
    interface PkHistoryPresenter extends BasePresenter<PkHistoryView>, OnPositionListener {

        void showPkHistory(List<LivePKHistory> historyList);  //显示PK记录
        void loadPkHistory();


    }

    interface PkHistoryView extends Releasable {

        void loadHistory();

        /**
         * Invites the anchor of roomId to a PK of the given length in seconds.
         */
        void invitePk(String roomId,String anchorUid,int time);

    }

}
