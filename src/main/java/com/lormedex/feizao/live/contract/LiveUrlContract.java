/*
 * The presenter loads, sets, plays, pauses and stops a stream by URL and follows the view's
 * lifecycle. The view answers with its current URL through getStreamUrl.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;

public interface LiveUrlContract {

    interface LiveUrlPresenter extends BasePresenter<LiveUrlView>, LifecycleCallback<LiveUrlView> {

        void loadStreamUrl();
        void setStreamUrl(String streamUrl);
        void playStream();
        void pauseStream();
        void stopStream();

    }

    interface LiveUrlView extends Releasable {

        String getStreamUrl();

    }
}
