package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AuditMenuBean;
import com.gj.rong.activity.RongConversationActivity;
import com.lormedex.feizao.R;
import com.lormedex.feizao.user.api.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** Job: the conversation list on the main screen's message tab. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageTest {

    private MainActivity main;

    private void logIn(String mobile) throws Exception {
        AccountScreens.openSession();
        value(UserApi.getInstance().resetLoginPassword(mobile, "abc123"));
        // as the login screen does after logging in: the user's info, with the IM token
        value(UserApi.getInstance().fetchUserInfoConfig());
        AppConfig.getInstance().menus = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the message tab and returns its conversation list once loaded. */
    private RecyclerView openMessageTab() throws InterruptedException {
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(main.getString(R.string.main_tab_message))) {
                tabs.getChildAt(i).performClick();
            }
        }
        Fragment[] tab = new Fragment[1];
        runUntil(() -> (tab[0] = main.getSupportFragmentManager().findFragmentByTag(AuditMenuBean.AppMenu.MESSAGE)) != null
                && tab[0].getView() != null && tab[0].getView().findViewById(R.id.recycler_view) != null);
        return tab[0].getView().findViewById(R.id.recycler_view);
    }

    private static View row(RecyclerView list, String nickname) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_nickname)).getText().toString().startsWith(nickname)) {
                return row;
            }
        }
        return null;
    }

    private static View waitForRow(RecyclerView list, String nickname) throws InterruptedException {
        runUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            return row(list, nickname) != null;
        });
        return row(list, nickname);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void deliver(String from, String text) {
        RongIMClient.getInstance().deliverMessage(Conversation.ConversationType.PRIVATE, from, from, TextMessage.obtain(text));
    }

    @Test
    public void aMessageDeliveredByTheImRaisesTheUnreadCountOnTheTab() throws Exception {
        logIn("13800000002");
        deliver("10004", "one");
        RecyclerView list = openMessageTab();
        View row = waitForRow(list, "星河");
        assertEquals("1", text(row, R.id.tv_unread_count));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_unread_count).getVisibility());

        deliver("10004", "two");
        runUntil(() -> text(row(list, "星河"), R.id.tv_unread_count).equals("2"));
        assertEquals("2", text(row(list, "星河"), R.id.tv_unread_count));
        assertEquals("two", text(row(list, "星河"), R.id.tv_content));
    }

    @Test
    public void aUserWhoMayNotChatIsToldSo() throws Exception {
        // 小白 is level 3: below the level that private messages need
        logIn("13800000007");
        deliver("10001", "hello");
        RecyclerView list = openMessageTab();
        View row = waitForRow(list, "小雨");
        // the list shows only the unread count, and a tap opens no conversation
        assertEquals(main.getString(R.string.im_conversation_unnread, 1), text(row, R.id.tv_content));
        row.performClick();
        runUntil(() -> false);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
