package com.lormedex.feizao.live.ui.livebox;

import com.lormedex.feizao.live.model.LiveBoxBean;

import java.util.List;

public interface BoxListCallback {
    void onBoxListLoaded(List<LiveBoxBean> boxList);

    /**
     * code and reason come from the ApiException of the failed request.
     */
    void onBoxListFailed(int code, String reason);
}
