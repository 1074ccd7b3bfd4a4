// Stand-in for RongCloud IMLib's IRongCallback (io.rong.imlib): the send callback that the
// stand-in RongIMClient reports a sent message through (stored, then sent or failed).
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
