/*
 * Logs in a freshly registered account, opens the profile editor from a plain host activity, and
 * drives the screens it starts (nickname, interest tags, avatar crop, album). Each sub-screen's
 * result is handed back to the editor, and the test then checks the editor's rows and the profile
 * that fetchUserInfoConfig returns from the server. openEditor has to run first in every test,
 * because it opens the session, creates the account, loads its user info and sets the editor field
 * that every later step uses. AccountScreens and ProfileScreens do the tapping, typing, waiting
 * and result passing.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.click;
import static com.lormedex.feizao.activities.AccountScreens.opened;
import static com.lormedex.feizao.activities.AccountScreens.returnResult;
import static com.lormedex.feizao.activities.AccountScreens.toast;
import static com.lormedex.feizao.activities.AccountScreens.type;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static com.lormedex.feizao.activities.ProfileScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.social.activity.EditUserInfoActivity;
import com.lormedex.feizao.social.activity.EditUserTagsActivity;
import com.lormedex.feizao.ui.cropimage.CropImageActivity;
import com.lormedex.feizao.user.act.EditAlbumActivity;
import com.lormedex.feizao.user.act.EditNicknameActivity;
import com.lormedex.feizao.user.api.UserApi;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Job: edit my profile, from the screen the Me tab opens. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /**
     * Set by openEditor; JUnit makes a new instance for each test, so no editor carries over from
     * one test to the next.
     */
    private EditUserInfoActivity editor;

    /** A new user (nickname User and the last four digits), logged in, opens the profile editor as the Me tab does. */
    private void openEditor(String mobile) throws Exception {
        AccountScreens.openSession();
        // The nickname comes from the mobile's last four digits, so 13900000020 gives User0020,
        // which the first test reads back before changing it.
        AccountScreens.registerAccount(mobile, "abc123");
        // User info is fetched and the login flag set before the editor starts, so the editor
        // opens in the state a logged-in Me tab has.
        value(UserApi.getInstance().fetchUserInfoConfig());
        AppLocalConfig.getInstance().updateLoginStatus(true);
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        // Started for a result with request code 100 from the host; opened() then builds the
        // screen that this start asked for.
        EditUserInfoActivity.start(me, 100);
        editor = opened(me, EditUserInfoActivity.class);
        ProfileScreens.clicksEnabled();
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndShown() throws Exception {
        openEditor("13900000020");
        assertEquals("User0020", text(editor, R.id.tv_nickname));
        click(editor, R.id.rl_nickname);
        EditNicknameActivity nickname = opened(editor, EditNicknameActivity.class);
        // The spaces around the name check that what is saved and shown is the trimmed text, as
        // the assertions below expect.
        type(nickname, R.id.et_input, " 新名字 ");
        click(nickname, R.id.tv_save);

        // Save has to close the nickname screen; returnResult then delivers its result so the
        // editor updates its nickname row.
        assertTrue(nickname.isFinishing());
        returnResult(nickname, editor);
        assertEquals("新名字", text(editor, R.id.tv_nickname));
        // the Me tab shows my info from the server
        assertEquals("新名字", value(UserApi.getInstance().fetchUserInfoConfig()).nickname);
    }

    @Test
    public void chosenInterestsAreSavedAndShown() throws Exception {
        openEditor("13900000022");
        click(editor, R.id.rl_interest_tags);
        EditUserTagsActivity tags = opened(editor, EditUserTagsActivity.class);
        RecyclerView offered = tags.findViewById(R.id.recyclerView_recommend_tags);
        // The recommended tags load asynchronously, so the test waits until a row is bound before
        // reading the first one.
        AccountScreens.runUntil(() -> offered.getChildCount() > 0);
        assertEquals("唱歌", ((TextView) offered.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        offered.getChildAt(0).findViewById(R.id.tv_tag).performClick();
        // The title bar's right-hand action confirms the chosen tags and closes the screen.
        click(tags, R.id.rlRightText);

        assertTrue(tags.isFinishing());
        returnResult(tags, editor);
        FlexboxLayout shown = editor.findViewById(R.id.fl_interest_tags);
        // Exactly one chip, the single tag tapped above.
        assertEquals(1, shown.getChildCount());
        assertEquals("唱歌", ((TextView) shown.getChildAt(0)).getText().toString());
        assertEquals("唱歌", value(UserApi.getInstance().fetchUserInfoConfig()).interest.get(0).name);
    }

    @Test
    public void aPhotoFromTheAlbumIsCroppedAndUploadedAsTheAvatar() throws Exception {
        openEditor("13900000023");
        // A real 300 by 200 PNG is written to the cache so the crop screen has an image it can
        // decode.
        File photo = new File(editor.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Both storage permissions are granted up front, so choosing the gallery goes straight to
        // the pick intent.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.rl_avatar).performClick();
        ProfileScreens.tapInDialog(editor.getString(R.string.system_gallery_select));
        // A one-element array lets the polling lambda keep the intent it found, because a lambda
        // cannot assign a local variable.
        Intent[] pick = new Intent[1];
        AccountScreens.runUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
            // getNextStartedActivityForResult removes each intent it returns, so the last one seen
            // is kept; a poll that finds none leaves it unchanged.
            pick[0] = next == null ? pick[0] : next.intent;
            return pick[0] != null && "image/*".equals(pick[0].getType());
        });
        assertEquals("image/*", pick[0].getType());
        // The gallery's answer is faked with the file's Uri, as a picker would return it.
        shadowOf(editor).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        CropImageActivity crop = opened(editor, CropImageActivity.class);
        AccountScreens.drawn(crop);
        click(crop, R.id.tv_crop_ok);
        returnResult(crop, editor);
        // The avatar upload and profile save finish asynchronously, so the test waits for the
        // server's log line naming this user before it reads headPic.
        AccountScreens.runUntil(() -> AccountScreens.server.log().contains("updated profile: User0023"));
        assertTrue(value(UserApi.getInstance().fetchUserInfoConfig()).headPic.contains("/upload/"));
        // the sex row reads as before the save
        assertEquals(editor.getString(R.string.male), text(editor, R.id.tv_gender));
    }

    @Test
    public void aPhotoAddedToTheAlbumCountsInTheProfilesCompleteness() throws Exception {
        openEditor("13900000024");
        // Completeness is read from UserInfoConfig as openEditor loaded it, before any photo is
        // added.
        int before = UserInfoConfig.getInstance().full;
        editor.findViewById(R.id.rl_gallery).performClick();
        EditAlbumActivity album = opened(editor, EditAlbumActivity.class);
        album.findViewById(R.id.tv_add_photo).performClick();
        // The album's add button starts the picker with a plain start, not for a result, so the
        // plain started-activity queue is read.
        Intent pick = shadowOf(album).getNextStartedActivity();
        assertEquals("image/*", pick.getType());
        File photo = new File(album.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        RecyclerView photos = album.findViewById(R.id.recyclerView);
        // The photo counts as added once the album's adapter holds one item.
        AccountScreens.runUntil(() -> photos.getAdapter().getItemCount() == 1);
        album.findViewById(R.id.rlBack).performClick();
        returnResult(album, editor);

        int full = value(UserApi.getInstance().fetchUserInfoConfig()).full;
        // One album photo raises completeness by exactly 20; if before were 40, the server must
        // report 60.
        assertEquals(before + 20, full);
        // The prompt row shows the new value formatted into un_complete_user_info as a string.
        assertEquals(editor.getString(R.string.un_complete_user_info, "" + full), text(editor, R.id.tv_show_premise));
    }

    @Test
    public void anEmptyNicknameIsRefused() throws Exception {
        openEditor("13900000021");
        click(editor, R.id.rl_nickname);
        EditNicknameActivity nickname = opened(editor, EditNicknameActivity.class);
        // Input made only of spaces trims to nothing and must be refused.
        type(nickname, R.id.et_input, "   ");
        click(nickname, R.id.tv_save);

        assertEquals(nickname.getString(R.string.edit_nickname_empty), toast());
        assertFalse(nickname.isFinishing());
        assertEquals("User0021", value(UserApi.getInstance().fetchUserInfoConfig()).nickname);
        assertEquals("User0021", UserInfoConfig.getInstance().nickname);
        // A profile update with an empty name would log the prefix followed straight by a newline;
        // the test asserts that line is absent.
        assertFalse(AccountScreens.server.log().contains("updated profile: \n"));
    }

    @Test
    public void twoPhotosInTheAlbumShowAsTwoThumbnailsInThePhotosRow() throws Exception {
        openEditor("13900000025");
        editor.findViewById(R.id.rl_gallery).performClick();
        EditAlbumActivity album = opened(editor, EditAlbumActivity.class);
        RecyclerView added = album.findViewById(R.id.recyclerView);
        File photo = new File(album.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same file is added twice; count copies n into an effectively final local so the
        // lambda can use it.
        for (int n = 1; n <= 2; n++) {
            album.findViewById(R.id.tv_add_photo).performClick();
            shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            int count = n;
            // Each round waits until the adapter shows n photos, so the second add starts only
            // after the first has landed.
            AccountScreens.runUntil(() -> added.getAdapter().getItemCount() == count);
        }
        album.findViewById(R.id.rlBack).performClick();
        returnResult(album, editor);

        RecyclerView photos = editor.findViewById(R.id.recyclerView_gallery);
        Screens.assertApart(editor.getWindow().getDecorView(), R.id.label_gallery, R.id.iv_add_photo);
        assertEquals(2, photos.getChildCount());
        Rect first = Screens.onScreen(photos.getChildAt(0).findViewById(R.id.iv_avatar));
        Rect second = Screens.onScreen(photos.getChildAt(1).findViewById(R.id.iv_avatar));
        for (Rect shown : new Rect[]{first, second}) {
            // Each thumbnail must be at least 48 by 48 and lie wholly inside the rectangle from
            // (0,0) to (360,640).
            assertTrue("photo at " + shown, shown.width() >= 48 && shown.height() >= 48 && new Rect(0, 0, 360, 640).contains(shown));
        }
        // The second thumbnail starts at or right of the first one's right edge, so the two sit
        // side by side without overlapping.
        assertTrue(first + " meets " + second, second.left >= first.right);
    }
}
