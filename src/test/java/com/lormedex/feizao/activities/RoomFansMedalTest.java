package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.fansmedal.model.FansMedalBean;
import com.lormedex.feizao.fansmedal.model.FansMedalListBean;
import com.lormedex.feizao.fansmedal.network.FansMedalApi;
import com.lormedex.feizao.live.activities.LiveBaseActivity;
import com.lormedex.feizao.live.activities.LiveMediaPlayerActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.live.ui.LiveFansMedalLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's fans medal in the viewer's room: a viewer without it sends the fans gift from the
 * gift panel's fans tab and so holds the medal, which the room's medal panel then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomFansMedalTest {

    private static final String FANS_GIFT = "粉丝灯牌";

    @After
    public void settle() throws Exception {
        AccountScreens.settle();
        RoomScreens.closeAll();
        HomeListsTest.forgetLastTap();
        AccountScreens.settle();
        RoomGiftTest.clicksEnabled();
    }

    @Test
    public void aViewerSendsTheFansGiftFromThePanelsFansTabAndTheRoomShowsTheMedal() throws Exception {
        // 小白 holds no medal of 晴天 (10003), who named one
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000007", "100003");
        RoomScreens.joined();
        assertFalse(value(LiveRoomApi.getInstance().getRoomInfo("100003")).hasFans);
        FansMedalListBean before = value(FansMedalApi.getInstance().fetchMedalList("10003", 0, 100));
        assertTrue(before.modHasMedal);
        LiveFansMedalLayout medals = room.findViewById(R.id.panel_fans_medal);
        runUntil(() -> roomMedals(room) != null);
        assertFalse(shownMids(medals).contains("10003"));

        room.findViewById(R.id.playing_rl_gift).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.gift_switch_fans).performClick();
        // not a fan yet: the tab tells which gift makes one
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ly_fans_gift_tip).getVisibility());
        long coins = Long.parseLong(((TextView) panel.findViewById(R.id.user_balance)).getText().toString());
        LiveGift gift = RoomGiftTest.pick(panel, R.id.vp_fans_gift, FANS_GIFT);
        panel.findViewById(R.id.playing_gifts_bottom_btn_send).performClick();

        runUntil(() -> serverMedal("10003") != null);
        FansMedalBean medal = serverMedal("10003");
        assertEquals("晴天团", medal.medal);
        assertTrue(value(LiveRoomApi.getInstance().getRoomInfo("100003")).hasFans);
        assertEquals(before.leftMedal - 1, value(FansMedalApi.getInstance().fetchMedalList("10003", 0, 100)).leftMedal);
        TextView balance = panel.findViewById(R.id.user_balance);
        String after = String.valueOf(coins - Long.parseLong(gift.price));
        runUntil(() -> after.equals(balance.getText().toString()));
        assertEquals(after, balance.getText().toString());

        // the chat button loads the room's medals again: the medal panel shows the new one
        room.findViewById(R.id.live_chat).performClick();
        runUntil(() -> shownMids(medals).contains("10003"));
        assertTrue(shownMids(medals).contains("10003"));
    }

    /** The logged-in user's medal of an anchor as the server has it, or null. */
    private static FansMedalBean serverMedal(String anchor) {
        try {
            for (FansMedalBean medal : value(FansMedalApi.getInstance().fetchMedalList(null, 0, 100)).list) {
                if (anchor.equals(medal.mid)) {
                    return medal;
                }
            }
            return null;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The medal list the room loaded, or null before it came. */
    private static FansMedalListBean roomMedals(LiveMediaPlayerActivity room) {
        try {
            Field field = LiveBaseActivity.class.getDeclaredField("fansMedalList");
            field.setAccessible(true);
            return (FansMedalListBean) field.get(room);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The anchors whose medals the room's medal panel holds on its pages. */
    @SuppressWarnings("unchecked")
    private static List<String> shownMids(LiveFansMedalLayout medals) {
        List<GridView> pages;
        try {
            Field field = LiveFansMedalLayout.class.getDeclaredField("mPages");
            field.setAccessible(true);
            pages = (List<GridView>) field.get(medals);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        List<String> mids = new ArrayList<>();
        for (GridView page : pages) {
            for (int i = 0; page.getAdapter() != null && i < page.getAdapter().getCount(); i++) {
                mids.add(((FansMedalBean) page.getAdapter().getItem(i)).mid);
            }
        }
        return mids;
    }
}
