package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.social.activity.OthersActivity;
import com.lormedex.feizao.user.api.UserApi;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Drives the profile screens: a seed user logged in, another user's profile opened as the app opens it, lists read. */
final class ProfileScreens {

    private ProfileScreens() {
    }

    /** Logs in a seed user (password abc123) through the app's requests and loads my info. */
    static void logIn(String mobile) throws Exception {
        AccountScreens.openSession();
        value(UserApi.getInstance().resetLoginPassword(mobile, "abc123"));
        value(UserApi.getInstance().fetchUserInfoConfig());
        AppLocalConfig.getInstance().updateLoginStatus(true);
    }

    /** A user's profile, opened through NavigationUtils as the lists, ranks and cards open it, once it shows. */
    static OthersActivity openProfile(String uid) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.openUserProfile(from, uid, -1);
        Intent intent = shadowOf(from).getNextStartedActivity();
        OthersActivity profile = Robolectric.buildActivity(OthersActivity.class, intent).setup().get();
        View page = profile.findViewById(R.id.scroll_view);
        runUntil(() -> page.getVisibility() == View.VISIBLE);
        clicksEnabled();
        return profile;
    }

    /**
     * ButterKnife takes one click at a time: a click turns clicks off until the main looper runs
     * what the clicked view posted, which a view of an earlier test's screen may never run.
     */
    static void clicksEnabled() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The nicknames a list screen shows, once it has loaded. */
    static List<String> nicknames(Activity list) throws InterruptedException {
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        View empty = list.findViewById(R.id.tvEmpty);
        runUntil(() -> recycler.getChildCount() > 0 || (empty != null && empty.isShown()));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.tvNickname)).getText().toString());
        }
        return names;
    }

    /** Taps the item of the open sheet or dialog that shows this text. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
