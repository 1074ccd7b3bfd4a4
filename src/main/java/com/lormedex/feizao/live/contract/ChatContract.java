/*
 * Describes how the chat presenter turns room events into styled text. Builders fed beans for
 * login, gift and sent-message events, or plain strings, return SpannableString or
 * SpannableStringBuilder values, and the show methods then display that text, either appended or
 * at a given position. ChatView declares nothing beyond Releasable, so every chat operation sits
 * on the presenter side.
 */
package com.lormedex.feizao.live.contract;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.live.model.OnLoginBean;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.OnSendMsgBean;

public interface ChatContract {

    interface ChatPresenter extends BasePresenter<ChatView> {
        SpannableString buildTextSpan(String text);
        SpannableStringBuilder buildLoginMessage(OnLoginBean onLoginBean,String isSuper);
        SpannableStringBuilder buildGiftMessage(OnSendGifBean onSendGifBean);
        SpannableStringBuilder buildMessageWithName(CharSequence name, String nick);
        /**
         * Each buildFormattedMessage suffix equals its parameter count: 4, 5, 7 or 10. The keyN
         * strings are interleaved with user id, nickname, coin and timeline values, and the
         * 10-argument form takes two user id and nickname pairs.
         */
        SpannableStringBuilder buildFormattedMessage4(String key1, String userId, String key2, String text);
        SpannableStringBuilder buildFormattedMessage5(String key1, String userId, String nickname, String key2, String text);
        SpannableStringBuilder buildFormattedMessage7(String key1, String userId, String nickname, String key2, String timeline, String key3, String text);
        SpannableStringBuilder buildFormattedMessage10(String key1, String userId, String nickname, String userId2, String nickname2, String key2, String coins, String key3, String timeline, String key4);
        SpannableStringBuilder buildSendMessage(boolean privateMsg, OnSendMsgBean onSendMsgBean);
        SpannableString buildEmojiText(String nick);
        void showMessage(CharSequence message);
        void showMessageAt(CharSequence message,int position);  //指定位置添加数据
        void showNotice(String notice);
        void showWarning(String content);  //显示警告

    }

    interface ChatView extends Releasable {

    }

}
