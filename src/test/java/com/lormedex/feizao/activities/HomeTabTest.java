/*
 * Robolectric tests of the home tab on MainActivity, logged in as 13800000002 before each test.
 * home() builds the activity, waits until the LiveFragment tagged HOME has a view and returns its
 * pager; tests read page titles from the pager's adapter, the hot page's rows through
 * HomePagerAdapter.getFragment(0), and the header's buttons and tab grid through Screens helpers
 * and sampled pixels. The theme and the config's showTabs are set before home() is called, so the
 * activity is built with them.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AuditMenuBean;
import com.lormedex.feizao.R;
import com.lormedex.feizao.adapters.HomePagerAdapter;
import com.lormedex.feizao.common.api.HomeDataService;
import com.lormedex.feizao.fragments.LiveFragment;
import com.lormedex.feizao.home.fragment.HomeHotFragment;
import com.lormedex.feizao.model.AnchorBean;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.voicechat.fragment.HomeVoiceChatFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Job: the home tab of the main screen: the theme's header lists the config's tabs and the pager
 * shows HomePagerAdapter's page for each (the hot list's rooms; the voice chat when the config has
 * "chat").
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void loggedIn() throws Exception {
        ProfileScreens.logIn("13800000002");
    }

    /** The main screen, once its first tab, home, shows its pager. */
    private static ViewPager home() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveFragment[] home = new LiveFragment[1];
        // Polls until the fragment tagged HOME exists and has a view; the cast expects that
        // fragment to be a LiveFragment.
        runUntil(() -> (home[0] = (LiveFragment) main.getSupportFragmentManager().findFragmentByTag(AuditMenuBean.AppMenu.HOME)) != null
                && home[0].getView() != null);
        return home[0].getView().findViewById(R.id.live_pager);
    }

    private static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        // One title per adapter page, in page order.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    private static List<String> rids(List<?> rows) {
        List<String> rids = new ArrayList<>();
        for (Object row : rows) {
            if (row instanceof AnchorBean) {
                rids.add(String.valueOf(((AnchorBean) row).rid));
            }
        }
        return rids;
    }

    /** The button shows the word, whole within its area. */
    private static void assertWordOn(View button, String word) {
        // The word may sit in a sibling of the button, so the button's parent is searched for a
        // shown TextView with exactly that text whose screen rect lies wholly inside the button's.
        Rect area = Screens.onScreen(button);
        ViewGroup parent = (ViewGroup) button.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView && child.isShown() && word.equals(((TextView) child).getText().toString())
                    && area.contains(Screens.onScreen(child))) {
                return;
            }
        }
        // The failure names the button by its resource entry name and gives its area.
        fail("no '" + word + "' on " + button.getResources().getResourceEntryName(button.getId()) + " at " + area);
    }

    /** The colour a tab shows at its lower left corner, below its word. */
    private static int corner(View tab) {
        // The tab must be laid out, with nonzero width and height, for the bitmap to be created;
        // drawing it lets its real pixels be compared.
        Bitmap bitmap = Bitmap.createBitmap(tab.getWidth(), tab.getHeight(), Bitmap.Config.ARGB_8888);
        tab.draw(new Canvas(bitmap));
        // Pixel (1, height - 1) is on the bottom row one in from the left edge, below the word, so
        // it samples the tab's background or marker, not its text.
        return bitmap.getPixel(1, tab.getHeight() - 1);
    }

    @Test
    public void theHomeTabShowsTheConfigsPagesTheHotRoomsAndTheVoiceChat() throws Exception {
        ViewPager pager = home();
        HomePagerAdapter adapter = (HomePagerAdapter) pager.getAdapter();

        // Five pages, in the config's order, with the hot page as the open one.
        assertEquals(Arrays.asList("Hot", "New", "Nearby", "Discover", "Voice chat"), titles(pager));
        assertEquals(0, pager.getCurrentItem());
        RecyclerView list = ((HomeHotFragment) adapter.getFragment(0)).getView().findViewById(R.id.recyclerView);
        // Waits until the hot page's list has room rows, then checks they are list 1 of
        // getAnchors' first page, in order.
        runUntil(() -> list.getAdapter() != null && rids(((MultiTypeAdapter) list.getAdapter()).getItems()).size() > 0);
        assertEquals(rids(value(HomeDataService.getInstance().getAnchors(0, null, 1, 0))),
                rids(((MultiTypeAdapter) list.getAdapter()).getItems()));

        // the header's go-live and all-tabs buttons say what they do
        View window = pager.getRootView();
        Screens.assertApart(window, R.id.tv_search, R.id.iv_rank, R.id.iv_live, R.id.recyclerView_menu, R.id.iv_expand);
        assertWordOn(window.findViewById(R.id.iv_live), window.getContext().getString(R.string.home_menu_live));
        assertWordOn(window.findViewById(R.id.iv_expand), window.getContext().getString(R.string.home_menu_expand));

        // the header's tab grid: unfold it and tap the voice chat
        View header = pager.getRootView().findViewById(R.id.recyclerView_menu);
        // Unfolding the grid should lay out one cell per page, five here, with Voice chat at index
        // 4.
        pager.getRootView().findViewById(R.id.iv_expand).performClick();
        RecyclerView menu = (RecyclerView) header;
        runUntil(() -> menu.getChildCount() == 5);
        TextView chat = menu.getChildAt(4).findViewById(R.id.tv_name);
        assertEquals("Voice chat", chat.getText().toString());
        chat.performClick();
        // Tapping the chat cell must move the pager to page 4 and create that page, a
        // HomeVoiceChatFragment.
        runUntil(() -> adapter.getFragment(4) != null && adapter.getFragment(4).getView() != null);
        assertEquals(4, pager.getCurrentItem());
        assertTrue(adapter.getFragment(4) instanceof HomeVoiceChatFragment);
        // the open page's tab looks unlike the others
        runUntil(() -> menu.getChildCount() == 5 && menu.getChildAt(4).findViewById(R.id.tv_name).isSelected());
        Screens.assertApart(window, R.id.recyclerView_menu);
        View hot = menu.getChildAt(0).findViewById(R.id.tv_name);
        assertFalse(hot.isSelected());
        // The bottom-left pixels of the selected and an unselected tab must differ, so the open
        // page can be told apart.
        assertNotEquals(corner(hot), corner(menu.getChildAt(4).findViewById(R.id.tv_name)));
    }

    @Test
    public void onTheme2TheHeadersButtonsSayWhatTheyDoAndTheOpenPagesTabStandsOut() throws Exception {
        // Theme 2 is set before home() so the header is built in that theme.
        AppConfig.getInstance().theme = 2;
        View window = home().getRootView();
        Screens.assertApart(window, R.id.recyclerView_menu, R.id.iv_search, R.id.iv_live);
        assertWordOn(window.findViewById(R.id.iv_search), window.getContext().getString(R.string.search));
        assertWordOn(window.findViewById(R.id.iv_live), window.getContext().getString(R.string.home_menu_live));
        RecyclerView menu = window.findViewById(R.id.recyclerView_menu);
        // Waits until the tab row has at least two cells and the first, Hot, is selected.
        runUntil(() -> menu.getChildCount() > 1 && menu.getChildAt(0).findViewById(R.id.tv_name).isSelected());
        Screens.assertApart(window, R.id.recyclerView_menu);
        assertEquals("Hot", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The second tab must end at or before 360 in Screens.onScreen's coordinates.
        assertTrue(Screens.onScreen(menu.getChildAt(1)).right <= 360);
        assertNotEquals(corner(menu.getChildAt(0).findViewById(R.id.tv_name)), corner(menu.getChildAt(1).findViewById(R.id.tv_name)));
    }

    @Test
    public void withoutChatInTheConfigThereIsNoVoiceChatPage() throws Exception {
        // Only hot, new and nearby stay in the config's tab keys, with no "chat"; set before
        // home() builds the pager.
        AppConfig.getInstance().tabs.showTabs = new ArrayList<>(Arrays.asList("hot", "new", "nearby"));
        ViewPager pager = home();

        assertEquals(Arrays.asList("Hot", "New", "Nearby"), titles(pager));
        assertFalse(titles(pager).contains("Voice chat"));
    }
}
