/*
 * Tests the main screen's Me tab under Robolectric, logged in through the user API against the
 * stub server. A test may add photos to the server, then sets the theme on the AppConfig singleton
 * and opens the tab. It checks the fragment class the theme picked, and that the nickname, id,
 * balance and photos shown match a fresh fetch from the server. Tapping an entry is checked by the
 * activity it starts. Server log offsets taken before an action limit the request checks to what
 * came after it.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AuditMenuBean;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.activity.AnchorAboutActivity;
import com.lormedex.feizao.fansmedal.activity.UserFansMedalActivity;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.fragment.UserFragment;
import com.lormedex.feizao.social.fragment.UserFragment5;
import com.lormedex.feizao.social.fragment.UserFragmentTheme3_4;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.user.api.UserApi;
import com.sobot.chat.activity.SobotChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Job: the Me tab of the main screen (the config's menus show it), with the fragment the theme picks:
 * my info, coins and photos as the server has them, and its entries to the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MeTabTest {

    @Before
    public void session() throws Exception {
        AccountScreens.openSession();
    }

    /** What the tab still asks answers within its test, not in the next one's session. */
    @After
    public void settle() throws Exception {
        AccountScreens.settle();
    }

    /** Logs in as the login screen does (my info fetched), returns where the server's log is now. */
    private static int logIn(String mobile) throws InterruptedException {
        // value() unwraps each call's result, so the password reset and the fetch of my info are
        // done before the log is measured.
        value(UserApi.getInstance().resetLoginPassword(mobile, "abc123"));
        value(UserApi.getInstance().fetchUserInfoConfig());
        // The log's current length; substring from this offset gives only the requests made
        // afterwards.
        return AccountScreens.server.log().length();
    }

    /** Opens the main screen and taps its Me tab; returns the tab's fragment once its view is there. */
    static Fragment openMeTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        // Idling first gives the tabs their texts before they are compared.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each child of main_tabs is cast to TextView, so every tab must be a TextView; the Me
            // tab is found by its label.
            if (main.getString(R.string.main_tab_me).equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                // the open tab looks different from the others
                Bitmap before = Screens.drawn(tabs.getChildAt(i));
                tabs.getChildAt(i).performClick();
                // The Me tab's drawing must change when it is opened, compared with a bitmap taken
                // before the tap.
                assertFalse(before.sameAs(Screens.drawn(tabs.getChildAt(i))));
            }
        }
        Fragment[] tab = new Fragment[1];
        // The one-element array keeps the found fragment, since the lambda cannot assign a local
        // variable.
        runUntil(() -> (tab[0] = main.getSupportFragmentManager().findFragmentByTag(AuditMenuBean.AppMenu.MINE)) != null
                && tab[0].getView() != null);
        ProfileScreens.clicksEnabled();
        return tab[0];
    }

    /**
     * Grows by one for each photo, so every upload differs in width: 40 by 30 first, then 41 by
     * 30. It is static, so the count carries on across the tests of this run.
     */
    private static int photoWidth = 40;

    /** Adds a photo (one of its own) to my album on the server, as the album editor uploads it. */
    private static void addPhoto() throws Exception {
        // Every upload reuses and overwrites this one file in the temp directory.
        File file = new File(System.getProperty("java.io.tmpdir"), "me-tab-photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            Bitmap.createBitmap(photoWidth++, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        value(UserApi.getInstance().uploadAlbumPhoto(file));
    }

    /** The photos page of theme 5's Me tab, once it shows the server's photos after the album entry. */
    private static RecyclerView album(Fragment me, int photos) throws InterruptedException {
        RecyclerView album = me.getView().findViewById(R.id.recycler_view);
        // The album entry takes position 0, so n photos make n + 1 items. The wait lasts until the
        // last position, n, has a holder: 2 photos give 3 items, with position 2 bound.
        runUntil(() -> album.getAdapter() != null && album.getAdapter().getItemCount() == photos + 1
                && album.findViewHolderForAdapterPosition(photos) != null);
        assertEquals(photos + 1, album.getAdapter().getItemCount());
        return album;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void onTheme5TheMeTabShowsMyNicknameCoinsAndPhotosFromTheServer() throws Exception {
        logIn("13800000005");
        // a photo added after the login: only the tab's own request finds it
        addPhoto();
        int photos = value(UserApi.getInstance().fetchAlbums("10005")).size();
        assertTrue(photos > 0);
        AppConfig.getInstance().theme = 5;
        // Taken after the photo was added, so the check at the end sees only requests the opened
        // tab made.
        int logged = AccountScreens.server.log().length();

        Fragment me = openMeTab();
        assertEquals(UserFragment5.class, me.getClass());
        View page = me.getView();
        runUntil(() -> "木木".equals(text(page, R.id.tv_nickname)));
        // the achievements page shows the balance, the photos page my photos after the album entry
        ViewPager pager = page.findViewById(R.id.viewpager);
        // The balance lives in a pager page, so it is looked up through the pager and polled until
        // it is non-empty.
        runUntil(() -> !text(pager, R.id.tv_charge).isEmpty());
        RecyclerView album = album(me, photos);

        UserInfoConfig server = value(UserApi.getInstance().fetchUserInfoConfig());
        assertEquals(server.nickname, text(page, R.id.tv_nickname));
        // The id label ends with a space and the id, whatever comes before it.
        assertTrue(text(page, R.id.tv_user_id).endsWith(" 10005"));
        assertEquals(server.coin, text(pager, R.id.tv_charge));
        assertEquals(photos + 1, album.getAdapter().getItemCount());
        String asked = AccountScreens.server.log().substring(logged);
        assertTrue(asked.contains("/user/getMyInfo") && asked.contains("/gallery/getGalleryByUid"));
    }

    @Test
    public void theMeTabShowsMyInfoAndItsEntriesOpenSettingsMyFansMedalsAndPages() throws Exception {
        int logged = logIn("13800000004");
        // With theme 3 the tab is expected to use UserFragment.
        AppConfig.getInstance().theme = 3;

        Fragment me = openMeTab();
        assertEquals(UserFragment.class, me.getClass());
        View page = me.getView();
        runUntil(() -> "星河".equals(text(page, R.id.tv_nickname)));
        UserInfoConfig server = value(UserApi.getInstance().fetchUserInfoConfig());
        assertEquals(server.nickname, text(page, R.id.tv_nickname));
        assertTrue(text(page, R.id.tv_user_id).endsWith(" 10004"));
        // The balance label ends with the server's coin value after a space.
        assertTrue(text(page, R.id.tv_balance).endsWith(" " + server.coin));
        assertTrue(AccountScreens.server.log().substring(logged).contains("/user/getMyInfo"));
        // an anchor: the anchor's "about" entry (the fans medal's) shows and opens its screen
        assertEquals(View.VISIBLE, page.findViewById(R.id.group_anchor_about).getVisibility());
        page.findViewById(R.id.group_anchor_about).performClick();
        assertEquals(AnchorAboutActivity.class.getName(),
                shadowOf(me.getActivity()).getNextStartedActivity().getComponent().getClassName());
        ProfileScreens.clicksEnabled();

        page.findViewById(R.id.group_settings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(me.getActivity()).getNextStartedActivity().getComponent().getClassName());
        ProfileScreens.clicksEnabled();
        page.findViewById(R.id.group_fans_medal).performClick();
        assertEquals(UserFansMedalActivity.class.getName(),
                shadowOf(me.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // and the pages, through the web page screen
        ProfileScreens.clicksEnabled();
        page.findViewById(R.id.group_level).performClick();
        Intent level = shadowOf(me.getActivity()).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), level.getComponent().getClassName());
        // The level entry opens UrlActivity, whose extra_url must equal the level URL from
        // UrlConfig.
        assertEquals(UrlConfig.getUrl(UrlConfig.URL_LEVEL), level.getStringExtra("extra_url"));
        // and customer service, whose app key is blank here
        ProfileScreens.clicksEnabled();
        page.findViewById(R.id.group_service).performClick();
        assertEquals(SobotChatActivity.class.getName(),
                shadowOf(me.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onTheme4TheMenuGridsCustomerServiceOpensTheChat() throws Exception {
        logIn("13800000006");
        AppConfig.getInstance().theme = 4;
        Fragment me = openMeTab();
        assertEquals(UserFragmentTheme3_4.class, me.getClass());
        runUntil(() -> text(me.getView(), R.id.tv_user_id).endsWith(" 10006"));
        assertTrue(text(me.getView(), R.id.tv_user_id).endsWith(" 10006"));
        RecyclerView menus = me.getView().findViewById(R.id.recycler_view);
        // On theme 4 the menu grid has nine entries, and customer service is expected at position
        // 7, which must be bound before it can be clicked.
        runUntil(() -> menus.getAdapter().getItemCount() == 9 && menus.findViewHolderForAdapterPosition(7) != null);

        menus.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent chat = shadowOf(me.getActivity()).getNextStartedActivity();
        assertEquals(SobotChatActivity.class.getName(), chat.getComponent().getClassName());
        // who asks: level, nickname and the app's name
        ActivityController<SobotChatActivity> screen = Robolectric.buildActivity(SobotChatActivity.class, chat).setup();
        // The text is read from the first child of the content view and checked for the nickname
        // between dashes followed by the app's name.
        String shown = ((TextView) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("-大鹏-" + screen.get().getString(R.string.app_name)));
        // The chat screen is taken through pause, stop and destroy before the test ends.
        screen.pause().stop().destroy();
    }

    @Test
    public void customerServiceShowsTheUnreadCountItsBroadcastBringsAndOpensTheChat() throws Exception {
        logIn("13800000006");
        AppConfig.getInstance().theme = 5;
        Fragment me = openMeTab();
        TextView badge = me.getView().findViewById(R.id.tv_customer_unread);
        assertEquals(View.GONE, badge.getVisibility());

        // the SDK tells of an agent's messages not read yet
        me.getActivity().sendBroadcast(new Intent("sobot_unreadCountBrocast").putExtra("noReadCount", 3));
        // Receivers run on the main looper, so it is idled before the badge is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        me.getView().findViewById(R.id.group_service).performClick();
        Intent chat = shadowOf(me.getActivity()).getNextStartedActivity();
        assertEquals(SobotChatActivity.class.getName(), chat.getComponent().getClassName());
        // Opening the chat must hide the badge again.
        assertEquals(View.GONE, badge.getVisibility());
        SobotChatActivity screen = Robolectric.buildActivity(SobotChatActivity.class, chat).setup().get();
        // who asks: level, nickname and the app's name
        String shown = ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("-大鹏-" + screen.getString(R.string.app_name)));
    }

    @Test
    public void aPhotoDeletedInTheBrowserTheMeTabOpensIsDeletedOnTheServer() throws Exception {
        logIn("13800000007");
        addPhoto();
        addPhoto();
        // The server's list before the deletion; its first photo is expected to be the one
        // deleted.
        List<AlbumBean> before = value(UserApi.getInstance().fetchAlbums("10007"));
        AppConfig.getInstance().theme = 5;
        Fragment me = openMeTab();
        RecyclerView album = album(me, before.size());

        // the first photo after the album entry, full screen, deleted there
        album.findViewHolderForAdapterPosition(1).itemView.performClick();
        ImageBrowserActivity browser = AccountScreens.opened(me.getActivity(), ImageBrowserActivity.class);
        // The browser receives the URLs of all the photos, not just the one that was tapped.
        assertEquals(before.size(), browser.getIntent().getStringArrayListExtra("image_url").size());
        // the photo lies below the back arrow and the index, not under them
        int[] back = new int[2], index = new int[2], pager = new int[2];
        browser.findViewById(R.id.iv_back).getLocationInWindow(back);
        browser.findViewById(R.id.tv_index).getLocationInWindow(index);
        browser.findViewById(R.id.viewPager).getLocationInWindow(pager);
        // A non-zero height guards the layout checks below, which a zero-height view would pass
        // trivially.
        assertTrue(browser.findViewById(R.id.iv_back).getHeight() > 0);
        // The pager's top must lie at or below the bottoms of both the back arrow and the index.
        assertTrue(back[1] + browser.findViewById(R.id.iv_back).getHeight() <= pager[1]);
        assertTrue(index[1] + browser.findViewById(R.id.tv_index).getHeight() <= pager[1]);
        browser.findViewById(R.id.tv_delete).performClick();
        browser.onBackPressed();
        // After back, AccountScreens.returnResult is called with the browser and the main
        // activity; the tab's list is then expected to shrink.
        AccountScreens.returnResult(browser, me.getActivity());

        // One photo fewer plus the album entry equals the old photo count.
        runUntil(() -> album.getAdapter().getItemCount() == before.size());
        List<AlbumBean> after = value(UserApi.getInstance().fetchAlbums("10007"));
        assertEquals(before.size() - 1, after.size());
        for (AlbumBean photo : after) {
            // None of the remaining photos may carry the id of the first photo from before.
            assertTrue(photo.getId() != before.get(0).getId());
        }
        assertEquals(after.size() + 1, album.getAdapter().getItemCount());
    }
}
