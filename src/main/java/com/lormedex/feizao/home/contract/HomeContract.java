/*
 * Declares the home screen's presenter and view contract: the presenter loads, preloads and shows
 * banners and receives lifecycle callbacks typed on View2, which can toggle banner visibility and
 * be released.
 */
package com.lormedex.feizao.home.contract;

import com.lormedex.feizao.listener.Dismissable;
import com.lormedex.feizao.listener.OnPositionListener;
import com.lormedex.feizao.listener.Reloadable;
import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;

import java.util.List;

public interface HomeContract
{

    interface Presenter extends Reloadable, OnPositionListener, Dismissable, LifecycleCallback<View2>
    {

        void showBanners(List<Object> mListItems);

        void preload();

        void loadBanners();
    }

    interface View2 extends Releasable
    {
        void setBannerVisible(boolean show);
    }
}
