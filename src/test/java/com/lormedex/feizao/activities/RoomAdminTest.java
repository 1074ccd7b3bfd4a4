/*
 * Drives the anchor's own camera room under Robolectric while a second, real OkHttp WebSocket
 * plays the viewer, so every room action is checked both on screen and in the commands that socket
 * receives. The listener fills `received` on OkHttp's thread and the test thread reads it, so both
 * sides lock on that list. Each test must start with liveWithAViewer, which sets `viewer` and
 * `opened`. After each test, settle closes that socket, finishes the activity and logs the anchor
 * back in.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.live.activities.LiveBaseActivity;
import com.lormedex.feizao.live.activities.LiveCameraStreamActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.RoomManager;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.ui.ChatLinkSpan;
import com.sytadex.lib.network.ApiHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The anchor manages the room from the anchor's own room (LiveCameraStreamActivity): a viewer's
 * card sets the viewer as the room's admin, the room menu's admin list unsets it; the card's manage
 * button bans the viewer from the chat, lets the viewer speak again and kicks the viewer out.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAdminTest {

    /** 小白's room (the anchor's level is under the one that plays an entrance effect) */
    private static final String RID = "100007";
    /**
     * The viewer socket's uid, matched against the uid fields of the room's replies and against
     * the user id of the tapped chat-name span.
     */
    private static final String VIEWER = "10002";

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Every JSON command the viewer socket has received, in arrival order; never cleared within a
     * test, so lookups go by the newest entry.
     */
    private final List<JSONObject> received = new ArrayList<>();
    /**
     * Both stay null if a test fails before liveWithAViewer sets them, which is why settle checks
     * them.
     */
    private WebSocket viewer;
    private LiveCameraStreamActivity opened;

    @After
    public void settle() throws Exception {
        if (viewer != null) {
            // 1000 is the WebSocket status for a normal closure.
            viewer.close(1000, null);
        }
        // Checked first so a room that already finished itself is not finished a second time.
        if (opened != null && !opened.isFinishing()) {
            opened.finish();
        }
        AccountScreens.settle();
        // the room live again, as the other tests find it
        ProfileScreens.logIn("13800000007");
        // Called only after the anchor's login above, so the push address is asked for as the
        // room's owner.
        value(LiveRoomApi.getInstance().getPushAddress(RID));
        RoomGiftTest.clicksEnabled();
    }

    @Test
    public void theAnchorSetsAViewerAsAdminFromTheCardAndUnsetsItInTheAdminList() throws Exception {
        LiveCameraStreamActivity room = liveWithAViewer();
        Dialog card = viewersCard(room);
        TextView admin = card.findViewById(R.id.tv_user_home);
        // Before the click the card's button reads as the set-admin word, so the card knows the
        // viewer is not an admin yet.
        assertEquals(AccountScreens.getString(R.string.personal_card_set_admin), admin.getText().toString());
        admin.performClick();
        // The anchor's click reaches the viewer socket as onSetAdmin; its data names the uid that
        // was set.
        runUntil(() -> received("onSetAdmin") != null);
        assertEquals(VIEWER, received("onSetAdmin").getJSONObject("data").getString("setAdminUid"));
        // admins() asks for the managers of the anchor's uid, so get(0) must be the viewer just
        // set; an empty list fails here with an index error.
        assertEquals(VIEWER, admins().get(0).uid);

        // the room menu's admin list shows the admin and unsets it
        room.findViewById(R.id.live_btn_menu).performClick();
        // menuPopWindow is private, so it is read by reflection after the menu button's click.
        PopupWindow menu = (PopupWindow) field(room, LiveCameraStreamActivity.class, "menuPopWindow");
        menu.getContentView().findViewById(R.id.tv_menu_manage).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The RecyclerView makes its rows only while laid out, so each pass measures the dialog's
        // decor view at 1080 wide and at most 1920 high and lays it out again until the server's
        // list has arrived.
        View screen = list.getWindow().getDecorView();
        runUntil(() -> {
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
            // Exactly one row: the admin set above and nobody else.
            return rows.getChildCount() == 1;
        });
        View row = rows.getChildAt(0);
        assertEquals("阿杰", ((TextView) row.findViewById(R.id.tvManagerNickname)).getText().toString());
        row.findViewById(R.id.ivCancelManager).performClick();
        runUntil(() -> received("onUnsetAdmin") != null);
        // The server's list, read again through the API, must be empty once onUnsetAdmin has come.
        assertTrue(admins().isEmpty());
    }

    @Test
    public void theAnchorBansAViewerFromTheChatThroughTheCardsManageButton() throws Exception {
        LiveCameraStreamActivity room = liveWithAViewer();
        Dialog card = viewersCard(room);
        card.findViewById(R.id.iv_tl_mananger).performClick();
        // field() looks the popup up on LiveBaseActivity because getDeclaredField does not search
        // superclasses.
        PopupWindow manage = (PopupWindow) field(room, LiveBaseActivity.class, "managePopup");
        // its kick, ban and cancel rows show their words, apart and within the screen
        Screens.assertApart(manage.getContentView().getRootView(), R.id.dialog_tv_ti,
                R.id.dialog_tv_banned, R.id.dialog_tv_cancel);
        RoomGiftTest.clicksEnabled();
        manage.getContentView().findViewById(R.id.dialog_tv_banned).performClick();
        // The ban row only asks for confirmation; the dialog's positive button sends the ban.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        runUntil(() -> received("onBan") != null);
        assertEquals(VIEWER, received("onBan").getJSONObject("data").getString("banUid"));

        // the banned viewer's chat is refused
        viewer.send("{\"cmd\":\"sendMsg\",\"data\":{\"msg\":\"还能说话吗\",\"toUid\":\"\",\"private\":\"0\"}}");
        runUntil(() -> received("sendMsg") != null);
        assertEquals("-1", received("sendMsg").getString("errno"));

        // the card knows the ban: its manage button lets the viewer speak again
        viewersCard(room, false).findViewById(R.id.iv_tl_mananger).performClick();
        RoomGiftTest.clicksEnabled();
        // The same row is clicked as for the ban, yet onUnBan is expected now, since the card was
        // opened while the ban held.
        manage.getContentView().findViewById(R.id.dialog_tv_banned).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        runUntil(() -> received("onUnBan") != null);
        assertEquals(VIEWER, received("onUnBan").getJSONObject("data").getString("unBanUid"));

        // and kicks the viewer out of the room
        viewersCard(room, false).findViewById(R.id.iv_tl_mananger).performClick();
        RoomGiftTest.clicksEnabled();
        manage.getContentView().findViewById(R.id.dialog_tv_ti).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_positive).performClick();
        // The audience count falls from 2 to 1 once the viewer is out; the condition waits for the
        // command and the count together.
        runUntil(() -> received("onTi") != null && "1".equals(ProfileScreens.text(room, R.id.live_audience)));
        assertEquals(VIEWER, received("onTi").getJSONObject("data").getString("tiUid"));
        assertEquals("1", ProfileScreens.text(room, R.id.live_audience));
    }

    @Test
    public void aViewerWhoIsNoAdminCanNotBanOrKick() throws Exception {
        LiveCameraStreamActivity room = liveWithAViewer();
        // 10007 is the anchor's uid; the viewer, who holds no admin role, tries to kick and ban
        // the anchor.
        viewer.send("{\"cmd\":\"ti\",\"data\":{\"uid\":\"10007\"}}");
        viewer.send("{\"cmd\":\"ban\",\"data\":{\"uid\":\"10007\"}}");
        runUntil(() -> received("onTi") != null && received("onBan") != null);
        assertEquals("-1", received("onTi").getString("errno"));
        assertEquals("-1", received("onBan").getString("errno"));
        // Still 2, the anchor and the viewer: neither refused command changed the room.
        assertEquals(2, Integer.parseInt(ProfileScreens.text(room, R.id.live_audience)));
    }

    /** The anchor 10007 live in the room, with the viewer 10002 in it (a second socket). */
    private LiveCameraStreamActivity liveWithAViewer() throws Exception {
        // The viewer logs in first so the PHPSESSID and uid cookies read below are the viewer's.
        ProfileScreens.logIn("13800000002");
        // The room info gives the message server's host and port the viewer's socket connects to.
        LiveRoomInfoBean info = value(LiveRoomApi.getInstance().getRoomInfo(RID));
        // The format gets host, port, session id, uid and room id, in that order.
        viewer = client.newWebSocket(new Request.Builder().url(String.format(AppConstants.WS_URL_WITH_ROOM, info.msgIp,
                info.msgPort, ApiHelper.getInstance().getCookie("PHPSESSID"), ApiHelper.getInstance().getCookie("uid"), RID))
                .build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Locked because OkHttp calls onMessage on its own thread while the test thread
                // scans the list.
                synchronized (received) {
                    try {
                        received.add(new JSONObject(text));
                    } catch (Exception e) {
                        // A frame that is not JSON is thrown from the listener as an
                        // AssertionError.
                        throw new AssertionError(e);
                    }
                }
            }
        });
        // The anchor logs in after the socket is open, so the activity built below runs as the
        // anchor.
        ProfileScreens.logIn("13800000007");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationUtils.startLiveRoom(main, RID, true, 2);
        // Robolectric only records the started intent, so the test builds the camera activity from
        // it itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        opened = Robolectric.buildActivity(LiveCameraStreamActivity.class, intent).setup().get();
        // Kept in `opened` so settle can finish it.
        LiveCameraStreamActivity room = opened;
        // the viewer's socket has seen the anchor come in (then the anchor's sockets get what the room does)
        runUntil(() -> anchorIn() && "2".equals(ProfileScreens.text(room, R.id.live_audience)));
        return room;
    }

    /**
     * True once any received onLogin command carries the anchor's uid 10007 in its data.
     */
    private boolean anchorIn() {
        synchronized (received) {
            for (JSONObject command : received) {
                if ("onLogin".equals(command.optString("cmd"))
                        && "10007".equals(command.optJSONObject("data").optString("uid"))) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The viewer says something; the anchor taps the viewer's name in the chat: the card. */
    private Dialog viewersCard(LiveCameraStreamActivity room) throws Exception {
        // say is true: a fresh public line is sent, whose name is then tapped.
        return viewersCard(room, true);
    }

    private Dialog viewersCard(LiveCameraStreamActivity room, boolean say) throws Exception {
        if (say) {
            viewer.send("{\"cmd\":\"sendMsg\",\"data\":{\"msg\":\"主播好\",\"toUid\":\"\",\"private\":\"0\"}}");
        }
        RecyclerView list = room.findViewById(R.id.chat_list);
        // One-element arrays let the lambda below hand back what it finds, since captured locals
        // must be effectively final.
        ChatLinkSpan[] name = new ChatLinkSpan[1];
        TextView[] line = new TextView[1];
        runUntil(() -> {
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Each pass creates and binds a new holder for every adapter position, so lines
                // are found without laying out the chat list.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                CharSequence text = ((TextView) holder.itemView).getText();
                // Only lines ending with the greeting count; a later match overwrites name[0], so
                // with lines at positions 2 and 5 the one at 5 is tapped.
                if (text instanceof Spanned && text.toString().endsWith("主播好")) {
                    for (ChatLinkSpan span : ((Spanned) text).getSpans(0, text.length(), ChatLinkSpan.class)) {
                        if (VIEWER.equals(span.getUserId())) {
                            name[0] = span;
                            line[0] = (TextView) holder.itemView;
                        }
                    }
                }
            }
            return name[0] != null;
        });
        assertNotNull("the viewer's line shows no name to tap", name[0]);
        // Clicking the span with its TextView opens the viewer's card, which is then the latest
        // dialog.
        name[0].onClick(line[0]);
        Dialog card = ShadowDialog.getLatestDialog();
        // The card is returned only once its manage button carries a tag; the ban and unban steps
        // above open the manage popup from that button.
        runUntil(() -> card.findViewById(R.id.iv_tl_mananger).getTag() != null);
        return card;
    }

    private List<RoomManager> admins() throws Exception {
        // Asks by the anchor's uid 10007, not by the room id.
        return value(LiveRoomApi.getInstance().getRoomManagers("10007"));
    }

    /** The last command of that name the viewer's socket received, or null. */
    private JSONObject received(String cmd) {
        synchronized (received) {
            // Walks back from the end, so with two sendMsg replies the second one is returned.
            for (int i = received.size() - 1; i >= 0; i--) {
                if (cmd.equals(received.get(i).optString("cmd"))) {
                    return received.get(i);
                }
            }
            return null;
        }
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        // The fields read here are private, so access checks are turned off first.
        field.setAccessible(true);
        return field.get(owner);
    }
}
