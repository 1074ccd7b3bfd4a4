/*
 * Checks that a chat fragment renders one built message as a single line of text, and that
 * clicking the span over the sender's name sends that sender's nickname and id to the fragment's
 * callback. The fragment is attached to a Robolectric activity, given one message, and its list is
 * laid out so that a row exists. Then the test reads the row's text and clicks its first span.
 */
package com.lormedex.feizao.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.model.OnSendMsgBean;
import com.lormedex.feizao.ui.ChatLinkSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A chat line of the live room: it shows who said what to whom, and a tap on a name asks for that
 * user's card with the user's own name and id.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatFragmentTest {

    /**
     * Slot 0 receives the nickname and slot 1 the user id passed to onChatMessage; both stay null
     * unless a span click reaches the callback.
     */
    private final String[] tapped = new String[2];

    @Test
    public void aLineShowsTheMessageAndATapOnTheSendersNameAsksForThatUsersCard() {
        LiveChatFragment chat = new LiveChatFragment(new LiveChatFragment.ChatCallback() {
            @Override
            public void onChatMessage(String nickName, String userId, String extra, String emblem) {
                tapped[0] = nickName;
                tapped[1] = userId;
            }

            @Override
            public void onChatCommand(String url) {
            }
        });
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() below already returns the
        // inflated layout.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();

        OnSendMsgBean message = new OnSendMsgBean();
        message.fromUid = "10002";
        message.fromNickname = "阿明";
        message.toUid = "10001";
        message.toNickName = "小雨";
        message.msg = "晚上好";
        chat.appendMessage(chat.buildChatMessage(false, message));

        RecyclerView list = chat.getView().findViewById(R.id.chat_list);
        // A RecyclerView creates no children until it is measured and laid out, so without these
        // two calls getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TextView line = (TextView) list.getChildAt(0);
        assertNotNull(line);
        assertEquals("阿明 对 小雨：晚上好", line.getText().toString());

        Spanned text = (Spanned) line.getText();
        // The range 0 to 1 selects spans covering the first character, and the sender's name "阿明"
        // starts the line at index 0.
        ChatLinkSpan sender = text.getSpans(0, 1, ChatLinkSpan.class)[0];
        sender.onClick(line);
        assertEquals("阿明", tapped[0]);
        assertEquals("10002", tapped[1]);
    }
}
