/*
 * The presenter takes box lists in three forms (initial, refreshed and appended), plus room
 * activities, an activity pair and raw JSONObject payloads. The view only has to show a web URL
 * and a title.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.live.model.LiveBoxBean;
import com.lormedex.feizao.live.model.LiveRoomActivities;
import com.lormedex.feizao.live.model.OnActivityPairInfo;

import java.util.List;

import org.json.JSONObject;

/**
 * 直播间活动模块
 */
public class LiveActivityContract {

    public interface ActivityPresenter extends BasePresenter<ActivityView> {

        void showBoxes(List<LiveBoxBean> boxBeans);  //显示宝箱
        void showBoxesRefreshed(List<LiveBoxBean> boxBeans);  //刷新宝箱
        void appendBoxes(List<LiveBoxBean> boxBeans);  //添加新的宝箱
        void showRoomActivities(LiveRoomActivities roomActivities);
        void showActivityPair(OnActivityPairInfo pairInfo);
        /**
         * Takes an org.json JSONObject directly, so reading fields from the payload is left to the
         * implementation.
         */
        void handleActivityJson(JSONObject jsonObject);

    }

    public interface ActivityView extends Releasable {

        void showWebUrl(String url);
        void showTitle(String title);
    }
}
