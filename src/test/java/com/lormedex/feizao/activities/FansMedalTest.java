/*
 * Logs in seeded accounts, reads their medal state straight from FansMedalApi, then opens the
 * medal screens and checks that taps change both the views and what the server reports. Each test
 * opens a session before it runs and calls AccountScreens.settle after it, even when it fails.
 * open() captures the intent that a screen's start method sends from a plain host and checks its
 * class before building that screen. medalList waits for the rows to be laid out, and wearButton
 * and medal look up rows and beans by anchor name or status. setMedalCalls counts save requests in
 * the server log, so a test can show that nothing was sent.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.activity.AnchorAboutActivity;
import com.lormedex.feizao.fansmedal.activity.SetFansMedalActivity;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.fansmedal.activity.UserFansMedalActivity;
import com.lormedex.feizao.fansmedal.model.FansMedalBean;
import com.lormedex.feizao.fansmedal.model.FansMedalListBean;
import com.lormedex.feizao.fansmedal.network.FansMedalApi;
import com.lormedex.feizao.user.api.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Jobs: my fans medals (wear one, take it off, the reminder switch), the anchor names the medal,
 * about the medal; opened as the Me tab and the prepare-to-go-live screen open them, against the
 * server stand-in's medals (from its seed gifts and medal names). The screen is tall enough for every
 * row of the medal list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h720dp")
public class FansMedalTest {

    /**
     * Runs before each test, so logIn always has an open session to work in.
     */
    @Before
    public void session() throws Exception {
        AccountScreens.openSession();
    }

    @After
    public void quiet() throws Exception {
        // Runs after every test, whether it passed or failed.
        AccountScreens.settle();
    }

    private static void logIn(String mobile) throws InterruptedException {
        // Resets the seeded account's password to a known one, then fetches its user info;
        // UserInfoConfig fields such as id are read later from this fetch.
        value(UserApi.getInstance().resetLoginPassword(mobile, "abc123"));
        value(UserApi.getInstance().fetchUserInfoConfig());
    }

    /** Starts a screen as its caller does (start(activity) from a screen of the app), set up. */
    private static <A extends Activity> A open(Class<A> screen, java.util.function.Consumer<Activity> start) {
        // A plain set-up activity supplies a real context for start(); the intent it fires is only
        // captured, not launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        start.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Fails here if start() launched a screen other than the one asked for.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built with the captured intent so any extras start() put on it reach it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<FansMedalBean> serverMedals() throws InterruptedException {
        // The first page, offset 0 and at most 20 medals, with a null first argument, as the tests
        // read it.
        return value(FansMedalApi.getInstance().fetchMedalList(null, 0, 20)).list;
    }

    /** The medal list of the screen once its rows (the reminder switch and the medals) are laid out. */
    private static RecyclerView medalList(Activity screen, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The reminder row comes first, so two medals mean three children. The class's h720dp
        // height keeps every row attached, and the assert gives a plain failure if the wait ends
        // short.
        runUntil(() -> list.getChildCount() == rows);
        assertEquals(rows, list.getChildCount());
        return list;
    }

    /** The wear button of the row of an anchor's medal. */
    private static TextView wearButton(RecyclerView list, String anchorName) {
        // Index 1 onward skips the reminder row at position 0; only laid-out children are
        // searched.
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (anchorName.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row.findViewById(R.id.tv_wear_fans_medal);
            }
        }
        // Raised when no laid-out row shows that anchor's name.
        throw new AssertionError("no row of " + anchorName);
    }

    /**
     * Returns the first medal with the given status, or null; the tests use 1 for the worn medal
     * and 0 for one not worn.
     */
    private static FansMedalBean medal(List<FansMedalBean> medals, int status) {
        for (FansMedalBean medal : medals) {
            if (medal.status == status) {
                return medal;
            }
        }
        return null;
    }

    /** Taps a view, then lets the main looper run (the app's buttons take no second tap until it has). */
    private static void tap(View view) {
        view.performClick();
        // Idling the main looper runs the tasks the click queued before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int setMedalCalls() {
        // Limit -1 keeps trailing empty parts, so a path at the very end of the log still counts;
        // a log with two occurrences splits into three parts and gives 2.
        return AccountScreens.server.log().split("/fans/setMedal", -1).length - 1;
    }

    private static String string(int id) {
        // Reads strings from the application, so no activity is needed.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void wearingAMedalTakesTheOtherOffOnTheServerAndTheListShows() throws Exception {
        logIn("13800000002");
        List<FansMedalBean> before = serverMedals();
        // The seeded account must hold one worn and at least one unworn medal; the asserts below
        // stop the test otherwise.
        FansMedalBean worn = medal(before, 1);
        FansMedalBean other = medal(before, 0);
        assertNotNull(worn);
        assertNotNull(other);

        UserFansMedalActivity screen = open(UserFansMedalActivity.class, UserFansMedalActivity::start);
        RecyclerView list = medalList(screen, 1 + before.size());
        assertEquals(string(R.string.cancel), wearButton(list, worn.anchorName).getText().toString());
        TextView wear = wearButton(list, other.anchorName);
        assertEquals(string(R.string.wear), wear.getText().toString());

        // Clearing the toast record means the check at the end sees only the toast from this wear.
        ShadowToast.reset();
        wear.performClick();
        // The wear request is asynchronous; the row counts as done once its button reads cancel.
        runUntil(() -> string(R.string.cancel).equals(wearButton(list, other.anchorName).getText().toString()));

        List<FansMedalBean> after = serverMedals();
        // The server must now report the newly chosen medal as worn and the earlier one as not
        // worn.
        assertEquals(other.id, medal(after, 1).id);
        assertEquals(worn.id, medal(after, 0).id);
        assertEquals(string(R.string.cancel), wearButton(list, other.anchorName).getText().toString());
        assertEquals(string(R.string.wear), wearButton(list, worn.anchorName).getText().toString());
        // the server's word on it
        assertEquals("佩戴成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takingTheMedalOffAndTheReminderSwitchReachTheServer() throws Exception {
        logIn("13800000006");
        FansMedalListBean before = value(FansMedalApi.getInstance().fetchMedalList(null, 0, 20));
        FansMedalBean worn = medal(before.list, 1);
        assertNotNull(worn);
        // The seed starts this account with the reminder switched on, so switching it off is a
        // real change.
        assertTrue(before.remind);

        UserFansMedalActivity screen = open(UserFansMedalActivity.class, UserFansMedalActivity::start);
        RecyclerView list = medalList(screen, 1 + before.list.size());
        // Tapping cancel on the worn medal's row takes it off.
        wearButton(list, worn.anchorName).performClick();
        runUntil(() -> string(R.string.wear).equals(wearButton(list, worn.anchorName).getText().toString()));
        // No medal keeps status 1 on the server once it is taken off.
        assertNull(medal(serverMedals(), 1));
        assertEquals(string(R.string.dont_wear_fans_medal_hint_1),
                ((TextView) screen.findViewById(R.id.tv_fans_medal_hint)).getText().toString());

        SwitchCompat remind = list.getChildAt(0).findViewById(R.id.switch_notification);
        assertTrue(remind.isChecked());
        // The tap goes to the fl_area container of the reminder row rather than to the switch
        // itself.
        list.getChildAt(0).findViewById(R.id.fl_area).performClick();
        // The switch is looked up again on every poll, since the row may be rebound after the
        // change.
        runUntil(() -> !((SwitchCompat) list.getChildAt(0).findViewById(R.id.switch_notification)).isChecked());
        assertFalse(((SwitchCompat) list.getChildAt(0).findViewById(R.id.switch_notification)).isChecked());
        assertFalse(value(FansMedalApi.getInstance().fetchMedalList(null, 0, 20)).remind);
    }

    @Test
    public void aUserWithoutMedalsIsToldWhichGiftGetsOneAndWhereToReadAboutMedals() throws Exception {
        logIn("13800000003");
        FansMedalListBean mine = value(FansMedalApi.getInstance().fetchMedalList(null, 0, 20));
        // This seeded account holds no medals, which selects the screen's empty state.
        assertTrue(mine.list.isEmpty());

        UserFansMedalActivity screen = open(UserFansMedalActivity.class, UserFansMedalActivity::start);
        TextView hint = screen.findViewById(R.id.tv_fans_medal_hint);
        // The expected hint joins the prefix, the fansGift name from the server's list, and the
        // suffix.
        String expected = string(R.string.get_fans_medal_prefix) + mine.fansGift + string(R.string.get_fans_medal_suffix);
        runUntil(() -> expected.equals(hint.getText().toString()));
        assertEquals(expected, hint.getText().toString());
        // the empty page instead of the list
        assertEquals(View.GONE, screen.findViewById(R.id.refresh_layout).getVisibility());

        // and the page about medals
        tap(screen.findViewById(R.id.rlRightText));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), page.getComponent().getClassName());
        // The page URL travels in the extra_url extra and must be the FANS_SYSTEM address.
        assertEquals(UrlConfig.getUrl(UrlConfig.FANS_SYSTEM), page.getStringExtra("extra_url"));
    }

    @Test
    public void aUserWhoIsNoAnchorCanNotNameAMedal() throws Exception {
        logIn("13800000007");
        // Cleared so the wait below reacts only to a toast from this screen.
        ShadowToast.reset();
        SetFansMedalActivity screen = open(SetFansMedalActivity.class, SetFansMedalActivity::start);
        // Loading the medal settings fails for this account; the screen's toast marks that the
        // failure was handled.
        runUntil(() -> ShadowToast.getLatestToast() != null);

        assertNotNull(ShadowToast.getTextOfLatestToast());
        // the error page instead of the form, and no saving
        View form = ((android.view.ViewGroup) screen.findViewById(R.id.loadingPager)).getChildAt(0);
        assertEquals(View.GONE, form.getVisibility());
        assertFalse(screen.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void theAnchorNamesTheMedal() throws Exception {
        logIn("13800000004");
        // This anchor starts with an empty medal name on the server.
        assertEquals("", value(FansMedalApi.getInstance().fetchMedalStyle(null)).medal);
        SetFansMedalActivity screen = open(SetFansMedalActivity.class, SetFansMedalActivity::start);
        View save = screen.findViewById(R.id.btn_save);
        // Save stays disabled until the screen has loaded the medal settings.
        runUntil(save::isEnabled);

        ((EditText) screen.findViewById(R.id.et_input)).setText("星");
        ((EditText) screen.findViewById(R.id.et_input)).setText("星星");
        // The preview shows the typed text as it is entered.
        assertEquals("星星", ((TextView) screen.findViewById(R.id.tv_fans_medal_example)).getText().toString());
        // typed on: the button that clears the name shows, with its word
        Screens.assertApart(screen.getWindow().getDecorView(), R.id.iv_cancel);
        assertTrue(Screens.showsAWord(screen.findViewById(R.id.iv_cancel)));
        // Save asks for confirmation in a dialog first; nothing is sent on this tap.
        tap(save);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        ShadowToast.reset();
        // Only the dialog's positive button sends the new name.
        confirm.findViewById(R.id.confirm_positive).performClick();
        runUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(string(R.string.set_medal_success), ShadowToast.getTextOfLatestToast());
        assertEquals("星星", value(FansMedalApi.getInstance().fetchMedalStyle(null)).medal);
        // renamed: not again for a while
        assertFalse(save.isEnabled());
        // The server's edit field reads 1 after this one rename.
        assertEquals(1, value(FansMedalApi.getInstance().fetchMedalStyle(null)).edit);
    }

    @Test
    public void aMedalNameTheScreenRefusesIsNotSent() throws Exception {
        logIn("13800000005");
        // The current name comes from the server; the screen pre-fills the input with it.
        String name = value(FansMedalApi.getInstance().fetchMedalStyle(null)).medal;
        SetFansMedalActivity screen = open(SetFansMedalActivity.class, SetFansMedalActivity::start);
        View save = screen.findViewById(R.id.btn_save);
        EditText input = screen.findViewById(R.id.et_input);
        // The wait ends once the prefill has happened and save has been enabled.
        runUntil(() -> name.equals(input.getText().toString()) && save.isEnabled());
        TextView hint = screen.findViewById(R.id.tv_setting_hint);

        // The number of setMedal requests so far is the baseline for the check at the end.
        int sent = setMedalCalls();
        // blank, and wider than 6 (3 Chinese characters or 6 letters)
        for (String text : new String[]{"  ", "ABCDEFG"}) {
            // Clearing first means the input changes even when the new text equals what was there.
            input.setText("");
            input.setText(text);
            // Before save is tapped, the hint shows the time-limit text.
            assertEquals(string(R.string.fans_medal_update_time_limit), hint.getText().toString());
            ShadowDialog.reset();
            tap(save);
            // No confirmation dialog may open; the refused text is the failure message.
            assertNull(text, ShadowDialog.getLatestDialog());
            // The tap switches the hint to the length rule.
            assertEquals(string(R.string.fans_medal_input_length), hint.getText().toString());
        }
        // The count of setMedal requests in the server log is unchanged, so neither bad name
        // reached the server.
        assertEquals(sent, setMedalCalls());
        assertEquals(name, value(FansMedalApi.getInstance().fetchMedalStyle(null)).medal);
    }

    @Test
    public void aboutTheMedalShowsMyAnchorLevelAndOpensItsPages() throws Exception {
        logIn("13800000001");
        AnchorAboutActivity screen = open(AnchorAboutActivity.class, AnchorAboutActivity::start);
        // The level label as the seeded account's anchor level renders it.
        assertEquals("主播5级", ((TextView) screen.findViewById(R.id.tv_anchor_level)).getText().toString());

        tap(screen.findViewById(R.id.tv_fans_medal));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(UrlActivity.class.getName(), page.getComponent().getClassName());
        // The badge URL is FANS_BADGE with the user id appended directly, so an id of 123 would
        // end the URL with 123.
        assertEquals(UrlConfig.getUrl(UrlConfig.FANS_BADGE) + UserInfoConfig.getInstance().id, page.getStringExtra("extra_url"));
        // The page is also flagged as a fans medal page through extra_is_fans_medal.
        assertTrue(page.getBooleanExtra("extra_is_fans_medal", false));
    }
}
