/*
 * Pairs a share presenter, which reports errors as code, message, command and extra strings,
 * shares game lists and mini app entries, and can be switched on or off, with a view that owns the
 * WebSocket connection. Through a WebSocketAddress the view starts, restarts and disconnects that
 * connection, and it receives share start and finish callbacks.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.common.share.ShareEntity;
import com.lormedex.feizao.live.model.LiveGame;
import com.lormedex.feizao.live.model.LiveMiniAppBean;
import com.lormedex.feizao.live.model.WebSocketAddress;

import java.util.List;

public interface ShareContract {

    interface SharePresenter extends BasePresenter<ShareView> {

        void onError(String piErrCode, String errorMsg, String cmd, String extra);
        void shareGames(List<LiveGame> liveGames);
        void shareMiniApp(ShareEntity shareEntity, LiveMiniAppBean miniAppBean);
        void setShareEnabled(boolean enabled);
    }

    interface ShareView extends Releasable {

        void startWebSocket(WebSocketAddress address);
        void disconnectSocket();
        void restartWebSocket(WebSocketAddress address);
        void onShareStarted();
        void onShareFinished();

    }

}
