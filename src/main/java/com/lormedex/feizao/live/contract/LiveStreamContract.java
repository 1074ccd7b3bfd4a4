/*
 * The presenter starts, ends, enables or disables a stream and shows or updates it from a stream
 * URL and room id pair. The bound view only renders an int stream state.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.Releasable;

public interface LiveStreamContract {

    interface LiveStreamPresenter extends BasePresenter<LiveStreamView> {

        void showStreamInfo(String streamUrl, String roomId);
        void updateStreamInfo(String streamUrl, String roomId);
        void endStream();
        void startStream();
        void setStreamEnabled(boolean enable);


    }

    interface LiveStreamView extends Releasable {

        void showStreamState(int state);

    }

}
