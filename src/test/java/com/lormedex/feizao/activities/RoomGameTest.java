/*
 * Enters room 100003 as a viewer and waits until the server's games make the room's game button
 * and its red point visible. A tap on the button opens the game list dialog fragment, whose rows
 * are made by laying its window out by hand. The row named after the dice game is then tapped. The
 * test reads the GameActivity intent Robolectric recorded and checks that its game points at the
 * stub server's dice page.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.activities.GameActivity;
import com.lormedex.feizao.live.activities.LiveMediaPlayerActivity;
import com.lormedex.feizao.live.model.LiveGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The room's games: the room's game button (with the red point of a new game) opens the game list
 * from the server; a full-screen game opens its page of the server in GameActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGameTest {

    @After
    public void settle() throws Exception {
        AccountScreens.settle();
        RoomScreens.closeAll();
        HomeListsTest.forgetLastTap();
        AccountScreens.settle();
        RoomGiftTest.clicksEnabled();
    }

    @Test
    public void theRoomsGameButtonListsTheGamesAndOpensOne() throws Exception {
        LiveMediaPlayerActivity room = RoomScreens.enterFromHome("13800000002", "100003");
        View games = room.findViewById(R.id.rl_game);
        // The game button shows only once the room has the games, hence the wait before the
        // visibility checks.
        runUntil(() -> games.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, games.getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.iv_game_unread).getVisibility());

        HomeListsTest.pastDoubleTapGuard();
        games.performClick();
        DialogFragment[] list = new DialogFragment[1];
        // Found by its tag; its view exists only after the fragment is created, so both are part
        // of the condition.
        runUntil(() -> (list[0] = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("GameListDialogFragment")) != null
                && list[0].getView() != null);
        RecyclerView rows = list[0].getView().findViewById(R.id.recycler_view);
        // As with any RecyclerView, rows come only from layout, so each pass measures the dialog's
        // decor view at 1080 by at most 1920 and lays it out.
        View screen = list[0].getDialog().getWindow().getDecorView();
        runUntil(() -> {
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            screen.layout(0, 0, screen.getMeasuredWidth(), screen.getMeasuredHeight());
            // Two rows: the games the stub server lists.
            return rows.getChildCount() == 2;
        });
        View dice = null;
        // Each row's name is compared; if two matched, the later row would be the one tapped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("猜大小".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                dice = rows.getChildAt(i);
            }
        }
        assertNotNull("the list shows no 猜大小", dice);
        HomeListsTest.pastDoubleTapGuard();
        dice.performClick();

        Intent opened = shadowOf(room).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
        LiveGame game = opened.getParcelableExtra(GameActivity.EXTRA_GAME);
        // The game's URL is built from the stub server's own address, so it holds whatever port
        // that server runs on.
        assertEquals("http://" + StubServer.shared().address() + "/h5/gameDice", game.url);
    }
}
