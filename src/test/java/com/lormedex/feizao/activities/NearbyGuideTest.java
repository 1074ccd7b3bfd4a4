/*
 * Drives the main screen under Robolectric to the home tab's nearby page, then follows each guide
 * screen that page starts. It checks the outcome against what UserApi and SocialApi report
 * afterwards. The sex-and-birthday and avatar steps are opened for a result; the bio and two tag
 * screens appear only on a later entry, once lastEnterNearbyCount has risen. Helpers keep one
 * order: nearby() sets the page up, openedForResult or bioScreen waits for the next started screen
 * and builds it from that intent, and tap() passes the double-tap guard, clicks and drains the
 * main looper. Setup clears stored user state and fakes a location fix through system properties,
 * which teardown clears.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.click;
import static com.lormedex.feizao.activities.AccountScreens.opened;
import static com.lormedex.feizao.activities.AccountScreens.returnResult;
import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.type;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gj.basemodule.model.AuditMenuBean;
import com.lormedex.feizao.R;
import com.lormedex.feizao.adapters.HomePagerAdapter;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.TimeFormatter;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.fragments.LiveFragment;
import com.lormedex.feizao.social.activity.SocialGuideBioActivity;
import com.lormedex.feizao.social.activity.SocialGuideChooseTagsActivity;
import com.lormedex.feizao.social.activity.SocialGuideCompleteInfoActivity;
import com.lormedex.feizao.social.activity.SocialGuideUploadAvatarActivity;
import com.lormedex.feizao.social.dialog.InterestUsersDialog;
import com.lormedex.feizao.social.fragment.HomeNearbyFragment;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.ui.cropimage.CropImageActivity;
import com.lormedex.feizao.user.api.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Jobs: the social guide the nearby tab leads to (sex and birthday, avatar, then on a later entry
 * bio, personality and interest tags), and the interested-users dialog shown to a woman who has
 * not yet agreed to be shown to them.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyGuideTest {

    @Before
    public void located() throws Exception {
        // a device where the app has kept nothing yet
        UserInfoConfig.logout();
        AccountScreens.openSession();
        ProfileScreens.clicksEnabled();
        // The fix is faked through these two system properties so the nearby page has a position
        // to list from; teardown clears them so a later test that expects no fix does not inherit
        // one.
        System.setProperty("amap.latitude", "31.2304");
        System.setProperty("amap.longitude", "121.4737");
        // Location and storage are granted up front, so neither the nearby page nor the album pick
        // stops at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void noFixAndNoLastTap() throws Exception {
        // Clearing the fix and the remembered last tap keeps the next test from starting with a
        // location or with a tap time the double-tap guard would reject.
        System.clearProperty("amap.latitude");
        System.clearProperty("amap.longitude");
        HomeListsTest.forgetLastTap();
    }

    /** The main screen with its home tab's nearby page chosen in the header. */
    private static MainActivity nearby() throws InterruptedException {
        // setup() runs the whole create-start-resume cycle, and runUntil then polls until the home
        // fragment, found by its menu tag, has a view; the one-element array carries the found
        // fragment out of the lambda.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveFragment[] home = new LiveFragment[1];
        runUntil(() -> (home[0] = (LiveFragment) main.getSupportFragmentManager().findFragmentByTag(AuditMenuBean.AppMenu.HOME)) != null
                && home[0].getView() != null);
        RecyclerView menu = home[0].getView().findViewById(R.id.recyclerView_menu);
        // The header menu needs at least three items before the one at index 2 can be clicked.
        runUntil(() -> menu.getChildCount() > 2);
        menu.getChildAt(2).findViewById(R.id.tv_name).performClick();
        ViewPager pager = home[0].getView().findViewById(R.id.live_pager);
        // Returns only once the pager's third page is a HomeNearbyFragment, so callers can then
        // wait on what that page starts.
        runUntil(() -> ((HomePagerAdapter) pager.getAdapter()).getFragment(2) instanceof HomeNearbyFragment);
        return main;
    }

    /** The screen that main opened for a result, set up. */
    private static <A extends Activity> A openedForResult(Activity main, Class<A> expected) throws InterruptedException {
        // Polls for the next screen started for a result, checks its class, and builds it from the
        // same intent so its extras reach it.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        runUntil(() -> (next[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(expected.getName(), next[0].intent.getComponent().getClassName());
        // Nothing else may be queued behind it, so a second screen started at the same time fails
        // here instead of being consumed by a later call.
        assertEquals(null, shadowOf(main).peekNextStartedActivityForResult());
        return Robolectric.buildActivity(expected, next[0].intent).setup().get();
    }

    /** The bio screen that the nearby tab opens on a later entry, set up. */
    private static SocialGuideBioActivity bioScreen(MainActivity main) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so screens started before the bio
        // screen are consumed and skipped until one names SocialGuideBioActivity.
        runUntil(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            if (started != null && started.getComponent() != null
                    && started.getComponent().getClassName().equals(SocialGuideBioActivity.class.getName())) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return Robolectric.buildActivity(SocialGuideBioActivity.class, next[0]).setup().get();
    }

    private static UserInfoConfig me() throws InterruptedException {
        // value waits for the server's reply; the tests call this before nearby() with the result
        // ignored, so the fetch happens before the main screen is built.
        return value(UserApi.getInstance().fetchUserInfoConfig());
    }

    @Test
    public void finishingTheGuideStoresAvatarSexBioAndTagsOnTheServer() throws Exception {
        // a new account whose sex is not set yet
        value(UserApi.getInstance().verifyOldPassword("13900000031"));
        // The code sent to the number is read back with lastCode and passed to bindEmail before
        // registerAccount, leaving an account with no sex set.
        value(UserApi.getInstance().bindEmail(AccountScreens.lastCode("13900000031")));
        value(UserApi.getInstance().registerAccount("abc123", "User0031", null, 0));
        me();
        MainActivity main = nearby();

        // sex and birthday
        SocialGuideCompleteInfoActivity info = openedForResult(main, SocialGuideCompleteInfoActivity.class);
        // the two choices show their pictures; the one chosen shows its check
        assertNotNull(((ImageView) info.findViewById(R.id.iv_male)).getDrawable());
        assertNotNull(((ImageView) info.findViewById(R.id.iv_female)).getDrawable());
        // Choosing male must show the male check and keep the female check hidden.
        tap(info.findViewById(R.id.iv_male));
        assertTrue(info.findViewById(R.id.iv_check_male).isShown());
        assertNotNull(((ImageView) info.findViewById(R.id.iv_check_male)).getDrawable());
        assertFalse(info.findViewById(R.id.iv_check_female).isShown());
        // each circle carries its word, and the chosen one its check on it
        Screens.assertApart(info.getWindow().getDecorView(), R.id.tv_word_female, R.id.tv_word_male);
        assertEquals("Male", ((TextView) info.findViewById(R.id.tv_word_male)).getText().toString());
        Rect male = Screens.onScreen(info.findViewById(R.id.iv_male));
        assertTrue(male.contains(Screens.onScreen(info.findViewById(R.id.tv_word_male))));
        assertTrue(male.contains(Screens.onScreen(info.findViewById(R.id.iv_check_male))));
        // the picker closed without a date leaves the birthday to choose
        tap(info.findViewById(R.id.tv_choose_birthday));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // click does not go through tap, so the double-tap guard has to be passed by hand first.
        HomeListsTest.pastDoubleTapGuard();
        click(info, R.id.btn_next);
        assertEquals(info.getString(R.string.must_input_birthday_1), ((TextView) info.findViewById(R.id.tv_input_hint)).getText().toString());
        assertFalse(info.isFinishing());
        ProfileScreens.clicksEnabled();
        tap(info.findViewById(R.id.tv_choose_birthday));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 6 means July; the server later reports this date
        // as 1996-07-09.
        picker.updateDate(1996, 6, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeListsTest.pastDoubleTapGuard();
        click(info, R.id.btn_next);
        // next finishes the screen only once a birthday is set; its result is then handed to main
        // before waiting for the avatar step.
        runUntil(info::isFinishing);
        returnResult(info, main);

        // the avatar, picked from the album and cropped
        SocialGuideUploadAvatarActivity avatar = openedForResult(main, SocialGuideUploadAvatarActivity.class);
        // A real 200x200 PNG is written to the cache so the crop screen has an image it can
        // decode.
        File photo = new File(avatar.getCacheDir(), "me.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // commit opens a choice dialog, and its gallery entry starts the album pick for a result.
        tap(avatar.findViewById(R.id.btn_commit));
        ProfileScreens.tapInDialog(avatar.getString(R.string.system_gallery_select));
        Intent[] pick = new Intent[1];
        runUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(avatar).getNextStartedActivityForResult();
            // Each poll removes the intent it returns, so the last non-null one is kept.
            pick[0] = next == null ? pick[0] : next.intent;
            return pick[0] != null;
        });
        // The album's reply is faked with the photo's file URI, which leads the avatar screen to
        // open the crop screen.
        shadowOf(avatar).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        CropImageActivity crop = opened(avatar, CropImageActivity.class);
        // The crop view is waited on until drawn before it is confirmed.
        AccountScreens.drawn(crop);
        HomeListsTest.pastDoubleTapGuard();
        click(crop, R.id.tv_crop_ok);
        returnResult(crop, avatar);
        runUntil(avatar::isFinishing);
        returnResult(avatar, main);

        // the list comes; on the next entry the tab asks for the bio and the tags
        runUntil(() -> UserInfoConfig.getInstance().lastEnterNearbyCount > 0);
        SocialGuideBioActivity bio = bioScreen(nearby());
        // the bio field spans the screen, to tap and type into
        android.view.View field = bio.findViewById(R.id.et_bio);
        // The field must be wider than half the root view; the message carries its actual width on
        // failure.
        assertTrue(field.getWidth() + " wide", field.getWidth() > field.getRootView().getWidth() / 2);
        type(bio, R.id.et_bio, "爱看电影");
        HomeListsTest.pastDoubleTapGuard();
        click(bio, R.id.btn_commit);
        runUntil(bio::isFinishing);

        // Each tag screen is opened by the one before: the personality screen moves on with
        // btn_next, and the interest screen ends the guide with btn_commit.
        SocialGuideChooseTagsActivity personality = opened(bio, SocialGuideChooseTagsActivity.class);
        chooseFirstTag(personality);
        HomeListsTest.pastDoubleTapGuard();
        click(personality, R.id.btn_next);
        runUntil(personality::isFinishing);
        SocialGuideChooseTagsActivity interests = opened(personality, SocialGuideChooseTagsActivity.class);
        chooseFirstTag(interests);
        HomeListsTest.pastDoubleTapGuard();
        click(interests, R.id.btn_commit);
        runUntil(interests::isFinishing);

        UserInfoConfig me = me();
        // sex is 1 after iv_male was chosen, headPic containing /upload/ shows the cropped picture
        // reached the server, and each tag list's first entry is what chooseFirstTag picked.
        assertEquals(1, me.sex);
        assertEquals("1996-07-09", me.birthday);
        assertTrue(me.headPic.contains("/upload/"));
        assertEquals("爱看电影", me.signature);
        assertEquals("开朗", me.character.get(0).name);
        assertEquals("唱歌", me.interest.get(0).name);
    }

    @Test
    public void aPickedTagStillLooksPickedAfterLeavingTheAppAndComingBack() throws Exception {
        // a man with his avatar, on his second visit to nearby, skips the bio, picks a tag, leaves the app and comes back
        AccountScreens.registerAccount("13900000032", "abc123");
        File photo = File.createTempFile("avatar", ".png");
        Files.write(photo.toPath(), new byte[]{1});
        // editUserInfo is given sex "1", a birthday and a one-byte file, so the first guide steps
        // are done and nearby goes on to the bio screen.
        value(SocialApi.getInstance().editUserInfo("1", "1996-07-09", photo));
        me();
        // This first entry only gets the visit counted; the second nearby() is the one that opens
        // the bio screen.
        nearby();
        runUntil(() -> UserInfoConfig.getInstance().lastEnterNearbyCount > 0);
        SocialGuideBioActivity bio = bioScreen(nearby());
        // Skipping the bio starts the tag screen straight away, so its intent is taken at once
        // without polling.
        tap(bio.findViewById(R.id.tv_skip));
        ActivityController<SocialGuideChooseTagsActivity> screen = Robolectric.buildActivity(
                SocialGuideChooseTagsActivity.class, shadowOf(bio).getNextStartedActivity()).setup();
        chooseFirstTag(screen.get());
        RecyclerView tags = screen.get().findViewById(R.id.recyclerView_tags);
        TextView picked = tags.getChildAt(0).findViewById(R.id.tv_tag);
        // The colour and the Drawable object are captured before leaving so they can be compared
        // after returning.
        int pickedColour = picked.getCurrentTextColor();
        Drawable pickedBackground = picked.getBackground();

        // The controller walks the screen through the same lifecycle calls as leaving the app and
        // returning; settle lets any rebinding finish.
        screen.pause().stop().restart().start().resume();
        AccountScreens.settle();

        TextView shown = tags.getChildAt(0).findViewById(R.id.tv_tag);
        assertEquals("text colour of the picked tag", pickedColour, shown.getCurrentTextColor());
        // assertSame requires the very same Drawable instance, not only an equal one.
        assertSame("background of the picked tag", pickedBackground, shown.getBackground());
    }

    private static void tap(android.view.View view) {
        // Passes the guard, clicks, then idles the main looper so posted work such as dialogs is
        // shown before the next assertion.
        HomeListsTest.pastDoubleTapGuard();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseFirstTag(Activity screen) throws InterruptedException {
        RecyclerView tags = screen.findViewById(R.id.recyclerView_tags);
        // The tags come from the server, so the list is waited on until its first row exists.
        runUntil(() -> tags.getChildCount() > 0);
        tap(tags.getChildAt(0));
    }

    @Test
    public void aWomanIsShownTheUsersInterestedInHerAndAgreeingIsStored() throws Exception {
        // 小白 has a follower, 阿杰
        ProfileScreens.logIn("13800000002");
        // A follow of user 10007 is added from the first account before logging in as the second.
        value(UserApi.getInstance().addAttention("10007"));
        ProfileScreens.logIn("13800000007");
        // Marking the avatar step as passed today lets nearby show the dialog instead of the
        // avatar screen.
        UserInfoConfig.getInstance().updateLastEnterUploadAvatarTime(TimeFormatter.getToday());
        nearby();

        Dialog[] dialog = new Dialog[1];
        runUntil(() -> (dialog[0] = ShadowDialog.getLatestDialog()) instanceof InterestUsersDialog);
        RecyclerView users = dialog[0].findViewById(R.id.recyclerView);
        // The expected row count is read from getAuthInfo, and the dialog's adapter is waited on
        // until it reaches that count.
        int interested = value(SocialApi.getInstance().getAuthInfo()).size();
        runUntil(() -> users.getAdapter().getItemCount() == interested);
        assertEquals(interested, users.getAdapter().getItemCount());
        ((CheckBox) dialog[0].findViewById(R.id.cb_check)).setChecked(true);
        tap(dialog[0].findViewById(R.id.tv_say_hi));
        runUntil(() -> !dialog[0].isShowing());

        assertTrue(value(SocialApi.getInstance().getConfig()).auth);
    }
}
