/*
 * Hosts HomeNearbyFragment alone in a bare FragmentActivity and checks the list it builds against
 * the server. Setup has three accounts query nearby users from set coordinates so the server
 * records their positions, then logs in the viewing account. The viewer's fix is given through
 * amap system properties only in the test that needs one, and teardown clears them. Without those
 * properties the page shows its location error and an empty list.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.lormedex.feizao.R;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.TimeFormatter;
import com.lormedex.feizao.social.api.SocialApi;
import com.lormedex.feizao.social.fragment.HomeNearbyFragment;
import com.lormedex.feizao.social.model.NearbyUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Job: the nearby tab (HomeNearbyFragment with NearbyPresenter): with location allowed and a fix,
 * it lists the server's users nearest first; with no fix it asks for location.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    /**
     * The same point serves as the tab's fix and as the direct server query, so both lists can be
     * compared.
     */
    private static final double[] HERE = {31.2304, 121.4737};

    @Before
    public void standing() throws Exception {
        // a device where the app has kept nothing yet
        UserInfoConfig.logout();
        AccountScreens.openSession();
        // The theme is fixed before any view is made, so the contrast check sees one set of
        // colours.
        AppConfig.getInstance().theme = 1;
        // three users asked for the people near them from where they are, so the server knows where they stand
        standAt("13800000005", 31.2310, 121.4740);
        standAt("13800000006", 31.3000, 121.6000);
        standAt("13800000003", 31.2500, 121.4900);
        // a man with sex and birthday set, who passed the avatar step today
        ProfileScreens.logIn("13800000002");
        // Passing the avatar step today lets the tab list users instead of starting the guide.
        UserInfoConfig.getInstance().updateLastEnterUploadAvatarTime(TimeFormatter.getToday());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void noFix() {
        System.clearProperty("amap.latitude");
        System.clearProperty("amap.longitude");
    }

    private static void standAt(String mobile, double latitude, double longitude) throws Exception {
        ProfileScreens.logIn(mobile);
        // Page 0 with 20 rows per page; the reply is awaited only so the server records the
        // position.
        value(SocialApi.getInstance().getNearbyUsers(0, 20, latitude, longitude));
    }

    private static HomeNearbyFragment show() {
        // commitNow attaches the fragment before returning, so getView() is ready for the caller.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeNearbyFragment page = HomeNearbyFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    private static List<String> uids(List<?> rows) {
        List<String> uids = new ArrayList<>();
        for (Object row : rows) {
            uids.add(((NearbyUser) row).uid);
        }
        return uids;
    }

    /** The contrast ratio of a text's colour with its background's colour at its right edge. */
    private static double contrast(TextView text) {
        Drawable background = text.getBackground();
        // The background is drawn into a bitmap of the view's size and sampled at its right edge,
        // halfway down.
        Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        background.setBounds(0, 0, text.getWidth(), text.getHeight());
        background.draw(new Canvas(bitmap));
        int under = bitmap.getPixel(text.getWidth() - 1, text.getHeight() / 2);
        int color = text.getCurrentTextColor();
        float alpha = Color.alpha(color) / 255f;
        // The text colour is blended over that pixel by its alpha: at alpha 128, pure red over
        // black gives round(255 × 0.502) = 128.
        int shown = Color.rgb(Math.round(Color.red(color) * alpha + Color.red(under) * (1 - alpha)),
                Math.round(Color.green(color) * alpha + Color.green(under) * (1 - alpha)),
                Math.round(Color.blue(color) * alpha + Color.blue(under) * (1 - alpha)));
        return Screens.contrast(shown, under);
    }

    @Test
    public void withAFixTheTabListsTheServersUsersNearestFirst() throws Exception {
        System.setProperty("amap.latitude", String.valueOf(HERE[0]));
        System.setProperty("amap.longitude", String.valueOf(HERE[1]));
        RecyclerView list = show().getView().findViewById(R.id.recyclerView);
        runUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);

        List<?> rows = ((MultiTypeAdapter) list.getAdapter()).getItems();
        // retainAll keeps only the three seeded ids, in list order, so their order can be checked
        // apart from other users.
        List<String> seeds = new ArrayList<>(uids(rows));
        seeds.retainAll(Arrays.asList("10003", "10005", "10006"));
        assertEquals(Arrays.asList("10005", "10003", "10006"), seeds);
        // The whole list must equal a direct server query from the same point.
        assertEquals(uids(value(SocialApi.getInstance().getNearbyUsers(0, 20, HERE[0], HERE[1]))), uids(rows));
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("木木", ((TextView) first.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("73m", ((TextView) first.findViewById(R.id.tv_distance)).getText().toString());
        // each card's age badge and room title read on their coloured backgrounds
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.tv_user_info, R.id.tv_bio}) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text.isShown()) {
                    // 4.5 is the usual minimum contrast ratio for normal-size text, checked only
                    // on views that are shown.
                    assertTrue(text.getText() + " at contrast " + contrast(text), contrast(text) >= 4.5);
                }
            }
        }
    }

    @Test
    public void withNoFixTheTabAsksForLocation() throws Exception {
        HomeNearbyFragment page = show();
        // The error text sits in the page's loading layout, not in the list.
        TextView error = page.mLoadingLayout.findViewById(R.id.tv_error_page);
        runUntil(() -> error.isShown());

        assertEquals(AccountScreens.getString(R.string.open_location_permission_first), error.getText().toString());
        assertEquals(0, ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(error.isShown());
    }
}
