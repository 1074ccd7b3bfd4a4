package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.run;
import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.lormedex.feizao.R;
import com.lormedex.feizao.fansmedal.model.LiveFansGift;
import com.lormedex.feizao.fansmedal.network.FansMedalApi;
import com.lormedex.feizao.live.activities.LiveMediaPlayerActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.live.ui.GiftPanelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import tv.zenlemex.core.network.exception.NetworkException;

/**
 * The day's fans gifts in the viewer's room: a fan holding medals gets a fans gift a day for each
 * medal into the package; the room's gift button shows a dot, and the gift panel's package tab
 * tells what came in its popup.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomFansGiftTest {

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
    public void aFanGetsTheDaysFansGiftsIntoThePackageAndThePanelTellsIt() throws Exception {
        // the popup shows once a day: a day it has not shown yet
        AppConfig.getInstance().fansMedalShowDate = null;
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");
        int medals = value(FansMedalApi.getInstance().fetchMedalList(null, 0, 100)).list.size();
        View dot = room.findViewById(R.id.live_gift_unread);
        runUntil(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());

        room.findViewById(R.id.playing_rl_gift).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        // the panel turns to its gifts tab once they are in
        View pack = panel.findViewById(R.id.playing_gifts_guard);
        runUntil(() -> pack.getVisibility() != View.VISIBLE);
        panel.findViewById(R.id.gift_switch_guard).performClick();
        PopupWindow popup = fansGiftPopup(RoomGiftTest.panelView(panel));
        assertTrue("the fans gift popup does not show", popup.isShowing());
        assertEquals(FANS_GIFT + " x" + medals,
                ((TextView) popup.getContentView().findViewById(R.id.tv_fans_gift_name)).getText().toString());
        assertEquals(medals, fansGifts());
    }

    @Test
    public void theFansGiftsComeOnceADayAndNotWithoutAMedal() throws Exception {
        ProfileScreens.logIn("13800000006");
        LiveFansGift first = value(FansMedalApi.getInstance().fetchLiveFansGifts());
        int held = fansGifts();
        LiveFansGift again = value(FansMedalApi.getInstance().fetchLiveFansGifts());
        assertEquals(first.count, again.count);
        assertEquals(held, fansGifts());

        // an anchor who never sent a gift holds no medal: refused, and no fans gift comes
        ProfileScreens.logIn("13800000003");
        run(FansMedalApi.getInstance().fetchLiveFansGifts()).assertError(NetworkException.class);
        assertEquals(0, fansGifts());
    }

    /** How many fans gifts the logged-in user's package holds. */
    private static int fansGifts() throws Exception {
        for (LiveGift gift : value(LiveRoomApi.getInstance().getPackage()).packageItemsets) {
            if (FANS_GIFT.equals(gift.name)) {
                return gift.num;
            }
        }
        return 0;
    }

    private static PopupWindow fansGiftPopup(GiftPanelView panel) throws Exception {
        Field field = GiftPanelView.class.getDeclaredField("fansGiftPopWindow");
        field.setAccessible(true);
        return (PopupWindow) field.get(panel);
    }
}
