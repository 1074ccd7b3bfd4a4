package com.lormedex.feizao.websocket.live;

/**
 * What the live room's flower (like) socket reports, through FlowerSocketWrapper.
 */
public interface FlowerSocketCallback {

    void onOpen();

    void onError(String errorCode, String errorMsg, String cmd, String data);

    void onClose(int code, String errorMsg, int remote);

    /** A flower was sent in the room. */
    void onSendFlower();

    /** Who sent it, for the chat line. */
    void onFlowerMessage(String userId, String nickName, String userType, String userLevel,
                         String medalName, String vipLevel);
}
