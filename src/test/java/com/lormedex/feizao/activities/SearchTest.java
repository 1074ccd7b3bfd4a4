/*
 * Drives SearchActivity as the home screen starts it, searching by name or id. Each search types
 * the words, taps search and waits for the loading page to settle on content or empty. found()
 * then reads the list's ModeratorBean rows as "rid nickname" strings. The tests cover the order of
 * name results, a tapped row opening the live room with its rid, an id finding a room that is not
 * live, the empty page, and blank words refused with a toast. After each test the last tap's time
 * is cleared so the double-tap guard cannot swallow the next test's first tap.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.ThirdPartyLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.api.AppApi;
import com.lormedex.feizao.ui.widget.SuperLoadingLayout;
import com.lormedex.feizao.user.act.SearchActivity;
import com.lormedex.feizao.user.model.ModeratorBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** Job: searching rooms and anchors by name or id from the home header's search screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set before each test from the intent the home activity started.
     */
    private SearchActivity screen;

    @Before
    public void openSearch() throws Exception {
        AccountScreens.openSession();
        // the home header opens it from the main screen's activity
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchActivity.actionStart(home);
        // actionStart only records its intent on the shadow; building the screen from that intent
        // hands it whatever extras actionStart put in.
        Intent started = shadowOf(home).getNextStartedActivity();
        screen = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
    }

    @After
    public void forgetTheLastTap() throws Exception {
        HomeListsTest.forgetLastTap();
    }

    /** Types the words, taps search and waits for the page's answer. */
    private SuperLoadingLayout search(String words) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.etInput)).setText(words);
        SuperLoadingLayout page = screen.findViewById(R.id.loadingPager);
        // Resetting to NONE keeps the wait below from ending at once on the previous search's
        // CONTENT or EMPTY state.
        page.setState(SuperLoadingLayout.STATE_NONE);
        screen.findViewById(R.id.tvSearch).performClick();
        // Either outcome ends the wait; callers assert which one it was.
        idleUntil(() -> page.getCurrentState() == SuperLoadingLayout.STATE_EMPTY
                || page.getCurrentState() == SuperLoadingLayout.STATE_CONTENT, 10_000);
        return page;
    }

    private List<String> found() {
        List<String> found = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Every item is cast to ModeratorBean; a row of any other type would throw
        // ClassCastException here.
        for (Object row : ((MultiTypeAdapter) list.getAdapter()).getItems()) {
            found.add(((ModeratorBean) row).rid + " " + ((ModeratorBean) row).nickname);
        }
        return found;
    }

    @Test
    public void aNameFindsItsRoomsLiveFirstAndATapOpensTheRoom() throws Exception {
        String room = "com.lormedex.feizao.live.activities.LiveMediaPlayerActivity";
        // Registers the room activity with the package manager, so the intent started by the row's
        // tap resolves to a known component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(RuntimeEnvironment.getApplication(), room));
        // the level badges' pictures, as the app's start fetches them
        AccountScreens.value(new AppApi().getLevelConfig(AppConfig.getInstance().levelConfigVersion));

        assertEquals(SuperLoadingLayout.STATE_CONTENT, search("晴").getCurrentState());
        // List equality also checks order, so the first-listed room must come first.
        assertEquals(Arrays.asList("100003 晴天", "200000003 晴天"), found());

        RecyclerView list = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() > 0, 10_000);
        // the row's level badge shows at a badge's size: no taller than the avatar above it
        ImageView level = list.getChildAt(0).findViewById(R.id.ivLevel);
        // Waits for the badge picture to load and for layout to finish; before that its height
        // would be zero or stale.
        idleUntil(() -> level.getDrawable() != null && !level.isLayoutRequested(), 10_000);
        assertTrue(level.getHeight() + " high", level.getHeight() > 0
                && level.getHeight() <= list.getChildAt(0).findViewById(R.id.ivAvatar).getHeight());
        // Gets the row's click past the double-tap guard, so it is not taken as a repeat of the
        // search tap.
        HomeListsTest.pastDoubleTapGuard();
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(room, opened.getComponent().getClassName());
        // The extra is a serialized HashMap whose "rid" key holds the room id.
        assertEquals("100003", ((HashMap<?, ?>) opened.getSerializableExtra("anchor_rid")).get("rid"));
    }

    @Test
    public void anIdFindsThatRoomEvenWhenItIsNotLive() throws Exception {
        search("100006");

        assertEquals(Arrays.asList("100006 大鹏"), found());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getChildCount() > 0, 10_000);
        // GONE playing marker: the id search returned the room even though it is not live.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.rlIsPlaying).getVisibility());
    }

    @Test
    public void nothingFoundShowsTheEmptyPage() throws Exception {
        assertEquals(SuperLoadingLayout.STATE_EMPTY, search("无此人").getCurrentState());
        assertEquals("No anchor or room found", ((TextView) screen.findViewById(R.id.tvEmpty)).getText().toString());
    }

    @Test
    public void emptyWordsAreNotSearched() throws Exception {
        ((EditText) screen.findViewById(R.id.etInput)).setText("  ");
        screen.findViewById(R.id.tvSearch).performClick();

        assertEquals("Enter a name or ID to search", ShadowToast.getTextOfLatestToast());
        // The blank words were refused before any search ran: only the toast shows, and the
        // adapter stays at zero items.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
