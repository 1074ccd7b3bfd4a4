package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.activities.LiveBaseActivity;
import com.lormedex.feizao.live.activities.LiveMediaPlayerActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LiveGift;
import com.lormedex.feizao.live.ui.GiftPanelView;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.user.api.UserApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Gifts sent from the viewer's room (LiveMediaPlayerActivity, reached from the home list): the room's
 * gift button opens the gift panel, a gift picked there and sent costs its price on the server, comes
 * back over the room's socket into the room's gift effects and chat, and the panel shows the new balance.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftTest {

    @After
    public void settle() throws Exception {
        AccountScreens.settle();
        RoomScreens.closeAll();
        HomeListsTest.forgetLastTap();
        AccountScreens.settle();
        clicksEnabled();
    }

    /**
     * ButterKnife's click listeners share one flag that a click clears and sets back from the clicked
     * view's queue; a dialog that closes on that click leaves it cleared: set it as a new run has it.
     */
    static void clicksEnabled() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Test
    public void aGiftPickedInTheRoomsPanelCostsItsPriceAndShowsInTheRoom() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000004", "100003");
        RoomScreens.joined();
        long before = Long.parseLong(UserInfoConfig.getInstance().coin);

        room.findViewById(R.id.playing_rl_gift).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        // the panel shows its tabs, gifts, balance, count and send button whole, apart and within the screen
        Screens.assertApart(panel.getWindow().getDecorView(), R.id.gift_switch_general, R.id.gift_switch_guard,
                R.id.gift_switch_fans, R.id.playing_gifts_bottom_pager, R.id.user_balance, R.id.gift_num_cur_select,
                R.id.playing_gifts_bottom_btn_send);
        assertTrue("the store shows its word", Screens.showsAWord(panel.findViewById(R.id.live_gift_ibtn_shop_bag)));
        LiveGift rose = pick(panel, R.id.playing_gifts_bottom_pager, "玫瑰");
        // the count's own number pad: its keys read and lie apart, its back keys show their words
        panel.findViewById(R.id.gift_num_cur_select).performClick();
        RecyclerView counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.send_gifts_num_lv);
        VoiceRoomTest.laidOut(counts).findViewHolderForAdapterPosition(counts.getAdapter().getItemCount() - 1).itemView.performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        Screens.assertApart(pad.getWindow().getDecorView(), R.id.giftback, R.id.giftname, R.id.playing_gifts_bottom_ll_input_num,
                R.id.giftnum1, R.id.giftnum5, R.id.giftnum9, R.id.giftnumClear, R.id.giftnum0, R.id.giftnumBack, R.id.playing_gifts_bottom_btn_complete);
        assertTrue(Screens.showsAWord((View) pad.findViewById(R.id.giftback).getParent())
                && Screens.showsAWord((View) pad.findViewById(R.id.giftnumBack).getParent()));
        pad.findViewById(R.id.giftback).performClick();
        assertFalse(pad.isShowing());
        // each gift shows its picture, the server's
        ViewGroup grid = (ViewGroup) ((ViewPager) panel.findViewById(R.id.playing_gifts_bottom_pager)).getChildAt(0);
        // the picked 玫瑰 stands out: its cell's edge is drawn where the other cells (棒棒糖) show none
        View picked = grid.getChildAt(1), candy = grid.getChildAt(0);
        assertEquals("玫瑰", ((TextView) picked.findViewById(R.id.gifts_bottom_info_name)).getText().toString());
        assertNotEquals(Screens.drawn(candy).getPixel(candy.getWidth() / 2, candy.getHeight() - 1),
                Screens.drawn(picked).getPixel(picked.getWidth() / 2, picked.getHeight() - 1));
        ImageView picture = grid.getChildAt(0).findViewById(R.id.gifts_bottom_info_img);
        runUntil(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
        panel.findViewById(R.id.playing_gifts_bottom_btn_send).performClick();

        long after = before - Long.parseLong(rose.price);
        TextView balance = panel.findViewById(R.id.user_balance);
        runUntil(() -> String.valueOf(after).equals(balance.getText().toString()));
        assertEquals(String.valueOf(after), balance.getText().toString());
        // the gift came back over the room's socket: it shows in the gift effects, who sent what
        View shown = shownGift(room);
        assertNotNull("the room's gift effects show no gift", shown);
        assertEquals(UserInfoConfig.getInstance().nickname, ((TextView) shown.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(AccountScreens.getString(R.string.send_gift, rose.name),
                ((TextView) shown.findViewById(R.id.tv_gift_name)).getText().toString());
        // the banner's fill keeps its white name and yellow gift readable
        View fill = shown.findViewById(R.id.rl_bg_gift), screen = room.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 360, 640);
        int behind = Screens.drawn(fill).getPixel(fill.getWidth() / 2, fill.getHeight() - 1);
        assertTrue(Screens.contrast(behind, ((TextView) shown.findViewById(R.id.tv_nickname)).getCurrentTextColor()) >= 4.5
                && Screens.contrast(behind, ((TextView) shown.findViewById(R.id.tv_gift_name)).getCurrentTextColor()) >= 4.5);
        // the room's chat says who sent how many of which gift
        String line = UserInfoConfig.getInstance().nickname + " 送了1个" + rose.name;
        runUntil(() -> RoomScreens.chatLines(room).contains(line));
        assertTrue(RoomScreens.chatLines(room).toString(), RoomScreens.chatLines(room).contains(line));
        value(UserApi.getInstance().fetchUserInfoConfig());
        assertEquals(after, Long.parseLong(UserInfoConfig.getInstance().coin));
    }

    @Test
    public void aPackageGiftFromThePanelsPackageTabTakesItsItemAndNoCoins() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000004", "100003");
        RoomScreens.joined();
        String coins = UserInfoConfig.getInstance().coin;
        // the system tells a receiver of connectivity the network's state as it registers: the room loads the package then
        room.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        room.findViewById(R.id.playing_rl_gift).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.gift_switch_guard).performClick();
        LiveGift heart = pick(panel, R.id.playing_gifts_guard_pager, "爱心");
        int had = heart.num;
        panel.findViewById(R.id.playing_gifts_bottom_btn_send).performClick();

        // the panel's package counts the item off once the gift came back over the room's socket
        GiftPanelView view = panelView(panel);
        runUntil(() -> held(view.packageBean.packageItemsets, heart.pkgItemsetId) == had - 1);
        assertEquals(had - 1, held(view.packageBean.packageItemsets, heart.pkgItemsetId));
        assertNotNull("the room's gift effects show no gift", shownGift(room));
        assertEquals(had - 1, held(value(LiveRoomApi.getInstance().getPackage()).packageItemsets, heart.pkgItemsetId));
        value(UserApi.getInstance().fetchUserInfoConfig());
        assertEquals(coins, UserInfoConfig.getInstance().coin);
    }

    /** How many of the package entry pkgItemsetId the package holds. */
    private static int held(List<LiveGift> items, String pkgItemsetId) {
        for (LiveGift gift : items) {
            if (pkgItemsetId.equals(gift.pkgItemsetId)) {
                return gift.num;
            }
        }
        return 0;
    }

    @Test
    public void aBoxSentInTheRoomShowsThereAndAnotherViewerOpensItForCoins() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000004", "100003");
        RoomScreens.joined();
        room.findViewById(R.id.playing_rl_gift).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        LiveGift box = pick(panel, R.id.playing_gifts_bottom_pager, "宝箱");
        panel.findViewById(R.id.playing_gifts_bottom_btn_send).performClick();
        Dialog word = ShadowDialog.getLatestDialog();
        ((EditText) word.findViewById(R.id.et_chest_command)).setText("芝麻开门");
        clicksEnabled();
        word.findViewById(R.id.btn_send_chest).performClick();
        // the box shows in the room that sent it
        View shown = room.findViewById(R.id.live_box_layout);
        runUntil(() -> shown.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // its count shows whole, clear of the screen's edge
        Screens.assertApart(room.getWindow().getDecorView(), R.id.tv_live_box_count);
        Rect count = Screens.onScreen(room.findViewById(R.id.tv_live_box_count));
        assertTrue("the box's count at " + count, count.right <= 356);

        // another viewer comes into the room, finds the box and opens it
        RoomScreens.closeAll();
        int extraInfos = extraInfos();
        LiveMediaPlayerActivity other = RoomScreens.enterFromHome("13800000002", "100003");
        long before = Long.parseLong(UserInfoConfig.getInstance().coin);
        View boxes = other.findViewById(R.id.live_box_layout);
        // the room loads its extra info (with the box list) twice: both lists are in before the box is opened
        runUntil(() -> extraInfos() >= extraInfos + 2);
        runUntil(() -> boxes.getVisibility() == View.VISIBLE);
        boxes.performClick();
        long share = Long.parseLong(box.price) / 5;
        runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_result_name) != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获得" + share + "金币",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_result_name)).getText().toString());
        assertEquals(View.GONE, boxes.getVisibility());
        value(UserApi.getInstance().fetchUserInfoConfig());
        assertEquals(before + share, Long.parseLong(UserInfoConfig.getInstance().coin));
    }

    @Test
    public void aBoxSentWithNoWordTypedCarriesTheWordFieldsHint() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000004", "100003");
        RoomScreens.joined();
        room.findViewById(R.id.playing_rl_gift).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        pick(panel, R.id.playing_gifts_bottom_pager, "宝箱");
        panel.findViewById(R.id.playing_gifts_bottom_btn_send).performClick();
        Dialog word = ShadowDialog.getLatestDialog();
        clicksEnabled();
        word.findViewById(R.id.btn_send_chest).performClick();

        String sent = "\"word\":\"" + AccountScreens.getString(R.string.live_chest_sent_command_hind) + "\"";
        runUntil(() -> AccountScreens.server.log().contains(sent));
        assertTrue(AccountScreens.server.log().contains(sent));
        assertFalse(word.isShowing());
        panel.dismiss();
    }

    private static int extraInfos() {
        return AccountScreens.server.log().split("/getExtraInfo -> ", -1).length;
    }

    @Test
    public void theRoomsHotRankShowsItsAnchorsPlace() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000004", "100003");
        String expected = value(LiveRoomApi.getInstance().getHotRank("10003")).nextRank;

        room.findViewById(R.id.hot_rank_now_rank).performClick();
        Field field = LiveBaseActivity.class.getDeclaredField("hotRankPopup");
        field.setAccessible(true);
        View popup = ((PopupWindow) field.get(room)).getContentView();
        TextView place = popup.findViewById(R.id.hot_rank_num);
        runUntil(() -> expected.equals(place.getText().toString()));
        assertEquals(expected, place.getText().toString());
        assertEquals("晴天", ((TextView) popup.findViewById(R.id.hot_rank_nick_name)).getText().toString());
        assertEquals(expected, ProfileScreens.text(room, R.id.hot_rank_now_rank));
    }

    /** Taps the gift named name on the first page of the panel's pager pagerId; returns the gift the panel selected. */
    static LiveGift pick(Dialog panel, int pagerId, String name) throws InterruptedException {
        ViewPager pager = panel.findViewById(pagerId);
        View screen = panel.getWindow().getDecorView();
        runUntil(() -> {
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
            return pager.getAdapter() != null && pager.getChildCount() > 0
                    && ((ViewGroup) pager.getChildAt(0)).getChildCount() > 0;
        });
        ViewGroup grid = (ViewGroup) pager.getChildAt(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            String shown = ((TextView) item.findViewById(R.id.gifts_bottom_info_name)).getText().toString();
            // a package gift shows its count after its name
            if (shown.equals(name) || shown.startsWith(name + " x")) {
                item.performClick();
                return panelView(panel).selectedGift;
            }
        }
        throw new AssertionError("no " + name + " in the panel");
    }

    static GiftPanelView panelView(Dialog panel) {
        View view = panel.findViewById(R.id.playing_gifts_bottom_pager);
        while (!(view instanceof GiftPanelView)) {
            view = (View) view.getParent();
        }
        return (GiftPanelView) view;
    }

    /** The gift line of the room's gift effects that shows, once one shows. */
    static View shownGift(LiveMediaPlayerActivity room) throws InterruptedException {
        View[] shown = new View[1];
        runUntil(() -> {
            for (int id : new int[]{R.id.item_gift_group1, R.id.item_gift_group2, R.id.item_gift_group3}) {
                if (room.findViewById(id).getVisibility() == View.VISIBLE) {
                    shown[0] = room.findViewById(id);
                    return true;
                }
            }
            return false;
        });
        return shown[0];
    }
}
