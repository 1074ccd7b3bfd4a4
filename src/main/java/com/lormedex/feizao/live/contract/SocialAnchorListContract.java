/*
 * The lifecycle-aware presenter searches by keyword and shows a list of
 * SocialLiveAnchorCameraInfoBean entries. The view only refreshes, and its interface is declared
 * before the presenter that is bound to it.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;

import java.util.List;

public interface SocialAnchorListContract {

    interface SocialAnchorListView extends Releasable {

        void refreshAnchorList();

    }

    interface SocialAnchorListPresenter extends BasePresenter<SocialAnchorListView>, LifecycleCallback<SocialAnchorListView> {

        void searchAnchorList(String keyword);

        void showAnchorList(List<SocialLiveAnchorCameraInfoBean> data);


    }

}
