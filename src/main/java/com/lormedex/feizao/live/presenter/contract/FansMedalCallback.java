/*
 * Receiving side of fans-medal events: each method hands one parsed model object to the
 * implementer, except onMessage, which carries only an error string.
 */
package com.lormedex.feizao.live.presenter.contract;

import com.lormedex.feizao.fansmedal.model.FansMedalBean;
import com.lormedex.feizao.fansmedal.model.FansMedalListBean;
import com.lormedex.feizao.live.model.OnBeFansBean;
import com.lormedex.feizao.live.model.OnSysMessageBean;

public interface FansMedalCallback {
    public void onFansMedalUpdate(FansMedalBean bean);

    public void onFansMedalList(FansMedalListBean bean);

    public void onBeFans(OnBeFansBean bean);

    public void onSysMessage(OnSysMessageBean bean);

    public void onFansMedalPreview(FansMedalBean bean);

    public void onFansMedalClick(FansMedalBean bean);

    public void onMessage(String errMsg);
}
