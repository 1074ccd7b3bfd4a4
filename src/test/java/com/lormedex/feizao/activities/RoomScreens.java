package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AuditMenuBean;
import com.lormedex.feizao.adapters.HomePagerAdapter;
import com.lormedex.feizao.R;
import com.lormedex.feizao.home.fragment.HomeHotFragment;
import com.lormedex.feizao.live.activities.LiveMediaPlayerActivity;
import com.lormedex.feizao.model.AnchorBean;
import com.lormedex.feizao.fragments.LiveFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The live room as a viewer reaches it: the main screen's home tab, its hot list, a tap on a room.
 */
final class RoomScreens {

    /** The rooms a test opened, so that they leave the server's room when it ends. */
    private static final List<ActivityController<LiveMediaPlayerActivity>> opened = new ArrayList<>();
    /** How many room inits the server had sent before the last room opened. */
    private static int initsBefore;

    private RoomScreens() {
    }

    /** Closes the rooms this test opened (their sockets leave the room) and their dialogs. */
    static void closeAll() {
        // as Android closes a closing screen's windows: its dialogs (the gift panel) first
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        for (ActivityController<LiveMediaPlayerActivity> room : opened) {
            room.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Logs in, opens the main screen and taps the room rid on the hot list; returns the room once it shows its anchor. */
    static LiveMediaPlayerActivity enterFromHome(String mobile, String rid) throws Exception {
        ProfileScreens.logIn(mobile);
        AppConfig.getInstance().theme = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveFragment[] home = new LiveFragment[1];
        runUntil(() -> (home[0] = (LiveFragment) main.getSupportFragmentManager().findFragmentByTag(AuditMenuBean.AppMenu.HOME)) != null
                && home[0].getView() != null);
        ViewPager pager = home[0].getView().findViewById(R.id.live_pager);
        HomeHotFragment hot = (HomeHotFragment) ((HomePagerAdapter) pager.getAdapter()).getFragment(0);
        RecyclerView list = hot.getView().findViewById(R.id.recyclerView);
        int[] row = {-1};
        runUntil(() -> list.getAdapter() != null && (row[0] = indexOf(list, rid)) >= 0);
        HomeListsTest.pastDoubleTapGuard();
        list.scrollToPosition(row[0]);
        runUntil(() -> list.findViewHolderForAdapterPosition(row[0]) != null);
        list.findViewHolderForAdapterPosition(row[0]).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveMediaPlayerActivity.class.getName(), intent.getComponent().getClassName());
        LiveMediaPlayerActivity room = open(intent);
        runUntil(() -> ProfileScreens.text(room, R.id.fragment_playing_other_anchor_tv_nickname).length() > 0);
        return room;
    }

    /** Opens the room that the intent starts, as Android does. */
    static LiveMediaPlayerActivity open(Intent intent) {
        initsBefore = inits();
        ActivityController<LiveMediaPlayerActivity> controller = Robolectric.buildActivity(LiveMediaPlayerActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Waits until the room's socket has been let in by the server (it sent the room's init). */
    static void joined() throws InterruptedException {
        runUntil(() -> inits() > initsBefore);
    }

    private static int inits() {
        return AccountScreens.server.log().split("\"cmd\":\"onInitRoom\"", -1).length;
    }

    /** The lines the room's chat list holds, each as its row shows it. */
    static List<String> chatLines(Activity room) {
        RecyclerView list = room.findViewById(R.id.chat_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            lines.add(((TextView) holder.itemView).getText().toString());
        }
        return lines;
    }

    private static int indexOf(RecyclerView list, String rid) {
        int i = 0;
        for (Object row : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            if (row instanceof AnchorBean && String.valueOf(((AnchorBean) row).rid).equals(rid)) {
                return i;
            }
            i++;
        }
        return -1;
    }
}
