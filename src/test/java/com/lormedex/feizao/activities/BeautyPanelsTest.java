/*
 * Drives the beauty and filter panels through Robolectric by clicking rows and moving seek bars.
 * It then reads the private fields of the renderer, engine or listener on the receiving end, by
 * reflection or through callbacks. Before each test, the saved choices in UserInfoConfig are
 * cleared and the cached item lists are dropped, so one test's picks cannot leak into another.
 * Persistence is checked by building a second renderer, sheet or popup after the first and reading
 * what it restores. The row helper lays a RecyclerView out by hand so that a given position has a
 * view to click.
 */
package com.lormedex.feizao.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.faceunity.FURenderer;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.ui.LiveFaceUBeautyDialog;
import com.lormedex.feizao.live.ui.LiveFilterDialog;
import com.lormedex.feizao.live.ui.LiveFilterPopWindow;
import com.lormedex.feizao.live.model.FaceUBeautyDataKt;
import com.lormedex.feizao.start.Screens;
import com.lormedex.feizao.ui.SocialLiveBeautyBottomSheetFragment;
import com.zego.videotalk.ZegoAppHelper;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The beauty and filter panels an anchor opens: what is chosen there reaches the engine stand-in
 * and is kept for the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class BeautyPanelsTest {

    /**
     * Host for every dialog and sheet shown in these tests; it is rebuilt before each test.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so fragments can be shown on the activity at
        // once.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Dropping the cached lists and saving nulls and zeros below make each test begin like a
        // first launch with nothing chosen. Without this, a choice saved by an earlier test would
        // be restored into this one.
        freshLaunch();
        UserInfoConfig config = UserInfoConfig.getInstance();
        config.updateFuScreenBeauty(null);
        config.updateFuFaceShape(null);
        config.updateFuFilter(null);
        config.updateZegoFilter(0);
        config.updateBeautyLevel(0);
        config.updateTxFilterLevel(0);
    }

    /** The lists are built once per process: a new launch starts without them. */
    private static void freshLaunch() {
        // These three names must match static fields of FaceUBeautyDataKt exactly, or
        // ReflectionHelpers fails. Nulling them makes the next use build the lists again.
        for (String list : new String[]{"fuScreenBeautyItems", "fuFaceShapeItems", "fuFilterItems"}) {
            ReflectionHelpers.setStaticField(FaceUBeautyDataKt.class, list, null);
        }
    }

    /**
     * Runs the tasks already posted to the main looper, so fragment transactions from show() and
     * work posted by clicks take effect before the next assertion.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Forces a measure and layout at a fixed 4000 by 400 pixels so the list creates row views,
     * then idles so posted work settles. findViewByPosition returns null for a position that still
     * has no view.
     */
    private static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 400);
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Reads a private field of FURenderer by name and unboxes it as a Float. A field name that
     * does not exist makes ReflectionHelpers throw.
     */
    private static float level(FURenderer renderer, String name) {
        return (Float) ReflectionHelpers.getField(renderer, name);
    }

    @Test
    public void faceUPanelSendsTheChosenFilterAndLevelsToTheRendererAndTheNextLaunchRestoresThem() {
        // The renderer is handed to the dialog before show(), so every change made in the panel is
        // written into this object.
        FURenderer renderer = new FURenderer();
        LiveFaceUBeautyDialog dialog = LiveFaceUBeautyDialog.newInstance();
        dialog.setFaceURender(renderer);
        dialog.show(activity.getSupportFragmentManager(), "beauty");
        idle();
        // The panel is a child fragment placed in containerBeauty, so it is found through the
        // dialog's child manager, not the activity's.
        Fragment container = dialog.getChildFragmentManager().findFragmentById(R.id.containerBeauty);
        View panel = container.getView();
        // One seek bar serves all three tabs. What a progress change sets depends on the tab and
        // row selected at that moment.
        SeekBar bar = panel.findViewById(R.id.seek_bar);

        panel.findViewById(R.id.tvFilter).performClick();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.filterRecyclerView).getVisibility());
        // Row 3 of the filter list sets filterName to "fennen". The bar's progress 60 then arrives
        // as level 0.6, which is progress divided by 100.
        row(panel, R.id.filterRecyclerView, 3).performClick();
        assertEquals("fennen", ReflectionHelpers.getField(renderer, "filterName"));
        bar.setProgress(60);
        assertEquals(0.6f, level(renderer, "filterLevel"), 0.001f);

        // chin runs -50..50: the bar's middle is 0
        panel.findViewById(R.id.tvFaceShape).performClick();
        row(panel, R.id.faceShapeRecyclerView, 2).performClick();
        assertEquals(-0.01f, level(renderer, "intensityChin"), 0.001f);
        // Traced on the chin scale: progress 25 is 25 − 50 = −25, which is stored as −0.25.
        bar.setProgress(25);
        assertEquals(-0.25f, level(renderer, "intensityChin"), 0.001f);

        // skin detect is on from the bar's half
        panel.findViewById(R.id.tvScreenBeauty).performClick();
        row(panel, R.id.screenBeautyRecyclerView, 0).performClick();
        // Progress 49 and 50 sit on either side of the threshold. skinDetect stays 0 below 50 and
        // becomes 1 at 50, so this level acts as a switch, not a fraction.
        bar.setProgress(49);
        assertEquals(0f, level(renderer, "skinDetect"), 0f);
        bar.setProgress(50);
        assertEquals(1f, level(renderer, "skinDetect"), 0f);

        // Only the lists are dropped. The choices above remain in UserInfoConfig, and
        // restoreFaceUData reads them into a new renderer.
        freshLaunch();
        FURenderer next = new FURenderer();
        FaceUBeautyDataKt.restoreFaceUData(next);
        assertEquals("fennen", ReflectionHelpers.getField(next, "filterName"));
        assertEquals(0.6f, level(next, "filterLevel"), 0.001f);
        assertEquals(-0.25f, level(next, "intensityChin"), 0.001f);
        assertEquals(1f, level(next, "skinDetect"), 0f);
        // blurLevel was never touched in this test, so 0.8 is the value the restored data gives it
        // when no choice was made.
        assertEquals(0.8f, level(next, "blurLevel"), 0.001f);
    }

    @Test
    public void socialBeautySheetPreviewsThroughTheEngineSendsFilterAndSmoothingAndKeepsThemForTheNextOpening() {
        // The engine the sheet talks to. Its fields previewView, previewing, filter, polishStep
        // and cameraEnabled are read to see what the sheet told it.
        ZegoLiveRoom engine = ZegoAppHelper.getLiveRoom();
        // A one-element array lets the lambda record that the apply callback ran, since a local
        // boolean cannot be assigned from inside it.
        boolean[] applied = {false};
        SocialLiveBeautyBottomSheetFragment sheet = SocialLiveBeautyBottomSheetFragment.newInstance(() -> {
            applied[0] = true;
            return null;
        });
        sheet.show(activity.getSupportFragmentManager(), "sheet");
        idle();
        View view = sheet.getView();
        // Showing the sheet starts a preview into the sheet's own video_view.
        assertSame(view.findViewById(R.id.video_view), ReflectionHelpers.getField(engine, "previewView"));
        assertTrue((Boolean) ReflectionHelpers.getField(engine, "previewing"));

        // the list shows "lomo" fifth; its engine filter is 1
        Bitmap unpicked = Screens.drawn(row(view, R.id.rc_filter, 4).findViewById(R.id.tvFilterName));
        row(view, R.id.rc_filter, 4).performClick();
        // its name now looks picked
        assertFalse(unpicked.sameAs(Screens.drawn(row(view, R.id.rc_filter, 4).findViewById(R.id.tvFilterName))));
        // List position 4 gives engine filter 1, so the position and the engine's filter value are
        // different numbers. The same value is saved as zegoFilter.
        assertEquals(1, (int) (Integer) ReflectionHelpers.getField(engine, "filter"));
        assertEquals(1, UserInfoConfig.getInstance().zegoFilter);
        ((SeekBar) view.findViewById(R.id.seek_bar_beauty)).setProgress(5);
        assertEquals(8f, (Float) ReflectionHelpers.getField(engine, "polishStep"), 0.001f);

        // Applying runs the callback, stops the preview and turns the camera off.
        view.findViewById(R.id.btApplyChat).performClick();
        idle();
        assertTrue(applied[0]);
        assertFalse((Boolean) ReflectionHelpers.getField(engine, "previewing"));
        assertFalse((Boolean) ReflectionHelpers.getField(engine, "cameraEnabled"));

        // A second sheet with a callback that does nothing, used only to check what is restored
        // when the sheet opens again.
        SocialLiveBeautyBottomSheetFragment again = SocialLiveBeautyBottomSheetFragment.newInstance(() -> null);
        again.show(activity.getSupportFragmentManager(), "sheet");
        idle();
        View reopened = again.getView();
        assertEquals(5, ((SeekBar) reopened.findViewById(R.id.seek_bar_beauty)).getProgress());
        List<Integer> marked = new ArrayList<>();
        // All 14 positions are checked, so a stale mark on any other row fails the test as surely
        // as a missing mark on row 4.
        for (int i = 0; i < 14; i++) {
            if (row(reopened, R.id.rc_filter, i).findViewById(R.id.ivFilterChoose).getVisibility() == View.VISIBLE) {
                marked.add(i);
            }
        }
        assertEquals(List.of(4), marked);
    }

    @Test
    public void anchorsFilterDialogReportsTheSavedLevelsAndTheChosenFilter() {
        // A white level saved before the dialog opens must be reported to the listener on opening,
        // without any touch.
        UserInfoConfig.getInstance().updateWhiteLevel(3);
        List<String> heard = new ArrayList<>();
        LiveFilterDialog dialog = LiveFilterDialog.newInstance(false);
        dialog.setFilterListener(new LiveFilterDialog.FilterListener() {
            @Override
            public void onBeautyChanged(int type, int level) {
                heard.add("beauty " + type + " " + level);
            }

            @Override
            public void onFilterSelected(Bitmap filter, int type) {
                heard.add("filter " + type);
            }

            @Override
            public void onEffectSelected(String effect) {
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "filter");
        idle();
        View view = dialog.getView();
        // On opening, the dialog reports the saved levels as onBeautyChanged calls; here that is
        // TYPE_WHITE with level 3.
        assertTrue(heard.contains("beauty " + LiveFilterDialog.TYPE_WHITE + " 3"));

        // Switching to the filter menu swaps the lists: rv_filter becomes visible and ry_beauty
        // becomes gone.
        view.findViewById(R.id.tv_menu_filter).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rv_filter).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ry_beauty).getVisibility());
        // The click goes to the row's ry_filter child, the tap area that holds the filter picture.
        // Position 4 reports filter type 1.
        row(view, R.id.rv_filter, 4).findViewById(R.id.ry_filter).performClick();
        assertEquals("filter 1", heard.get(heard.size() - 1));
    }

    /** A room screen of the app's kind, as the popup asks of its host. */
    public static class RoomHost extends BaseFragmentActivity {
        @Override
        protected int getLayoutId() {
            return -1;
        }

        @Override
        protected void initData(Bundle savedInstanceState) {
        }

        @Override
        public void initViews() {
        }

        @Override
        protected void initListeners() {
        }
    }

    @Test
    public void filterPopupListsTheServersEffectsAndKeepsTheChosenFilterForTheNextOpening() throws Exception {
        // A logged-in session is opened first so the popup's server requests are answered.
        // settle() at the end waits for what is still in flight.
        AccountScreens.openSession();
        RoomHost host = Robolectric.buildActivity(RoomHost.class).setup().get();
        List<Object> picked = new ArrayList<>();
        LiveFilterPopWindow popup = new LiveFilterPopWindow(host);
        popup.setListener(new LiveFilterPopWindow.PopWindowFilterListener() {
            @Override
            public void onBeautyChanged(int type, int level) {
            }

            @Override
            public void onFilterSelected(Bitmap filter) {
                // A null Bitmap is recorded as "none", so the order of picks, including the pick
                // of no filter, can be checked by index.
                picked.add(filter == null ? "none" : filter);
            }

            @Override
            public void onEffectSelected(String effect) {
            }
        });
        View view = popup.getContentView();
        RecyclerView effects = view.findViewById(R.id.rv_effect);
        // Effects load asynchronously, so the test waits until the adapter holds three entries
        // before reading any row.
        AccountScreens.runUntil(() -> effects.getAdapter().getItemCount() == 3);
        view.findViewById(R.id.tv_menu_effect).performClick();
        assertEquals("花环", ((TextView) row(view, R.id.rv_effect, 2).findViewById(R.id.tv_effect_name)).getText().toString());

        view.findViewById(R.id.tv_menu_filter).performClick();
        // Three picks in order: row 3 gives a Bitmap, row 0 gives null, and row 5 is saved last.
        // For this popup, the saved txFilter equals the list position, 5.
        row(view, R.id.rv_filter, 3).findViewById(R.id.ry_filter).performClick();
        row(view, R.id.rv_filter, 0).findViewById(R.id.ry_filter).performClick();
        row(view, R.id.rv_filter, 5).findViewById(R.id.ry_filter).performClick();
        assertTrue(picked.get(0) instanceof Bitmap);
        assertEquals("none", picked.get(1));
        assertEquals(5, UserInfoConfig.getInstance().txFilter);

        // A new popup on the same host reads txFilter back. Of the 9 rows, only row 5 may carry
        // the mark.
        View reopened = new LiveFilterPopWindow(host).getContentView();
        List<Integer> marked = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            if (row(reopened, R.id.rv_filter, i).findViewById(R.id.iv_filter_choose).getVisibility() == View.VISIBLE) {
                marked.add(i);
            }
        }
        assertEquals(List.of(5), marked);
        AccountScreens.settle();
    }
}
