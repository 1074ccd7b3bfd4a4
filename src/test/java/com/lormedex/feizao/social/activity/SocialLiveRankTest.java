/*
 * Opens a session with the shared StubServer, records three gifts, and opens
 * SocialLiveRankActivity for room 200000001 from the intent that start() fires on a host activity.
 * It then polls the activity's view tree until a shown RecyclerView has rows, and compares their
 * nicknames with the expected order.
 */
package com.lormedex.feizao.social.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.api.AppApi;
import com.sytadex.lib.network.ApiHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.observers.TestObserver;
import stubserver.Gifts;
import stubserver.StubServer;

/**
 * Job: the multi-anchor room's rank, opened as the voice room's star button opens it
 * (SocialLiveRankActivity.start): today's contributors to the room's host, the highest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h720dp")
public class SocialLiveRankTest {

    @Test
    public void todaysContributorsToTheRoomRankByCoins() throws Exception {
        StubServer.shared();
        ApiHelper.getInstance().setup(RuntimeEnvironment.getApplication());
        runUntil(() -> !TextUtils.isEmpty(ApiHelper.getInstance().getCookie("PHPSESSID")));
        TestObserver<?> init = new AppApi().init().test();
        runUntil(init::isTerminated);
        // Two gifts go to 10001 (120 coins from 10006, 80 from 10002) and 900 go to 10003; the two
        // expected names match the two givers to 10001, with the 120-coin giver first.
        Gifts.send("10006", "10001", 120);
        Gifts.send("10002", "10001", 80);
        Gifts.send("10006", "10003", 900);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SocialLiveRankActivity.start(host, "200000001");
        // Robolectric records the intent instead of launching it, so the activity below is built
        // from that same intent and gets its extras.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SocialLiveRankActivity.class.getName(), intent.getComponent().getClassName());
        SocialLiveRankActivity rank = Robolectric.buildActivity(SocialLiveRankActivity.class, intent).setup().get();

        List<String> names = new ArrayList<>();
        // names is cleared and read again on each pass so that only the latest scan counts; the
        // loop ends once any row shows.
        runUntil(() -> {
            names.clear();
            names.addAll(nicknames(rank.findViewById(android.R.id.content)));
            return !names.isEmpty();
        });
        assertEquals("[大鹏, 阿杰]", names.toString());
    }

    /** The nicknames of the first rank list that shows rows. */
    private static List<String> nicknames(View view) {
        // Depth-first: a shown RecyclerView yields the nicknames of its attached children, which
        // are its laid-out rows and not every adapter item; other groups are searched child by
        // child and stop at the first child that yields names.
        List<String> names = new ArrayList<>();
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                // Every row must hold a tvNickname view, or getText throws on null.
                TextView nickname = list.getChildAt(i).findViewById(R.id.tvNickname);
                names.add(nickname.getText().toString());
            }
            return names;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount() && names.isEmpty(); i++) {
                names.addAll(nicknames(group.getChildAt(i)));
            }
        }
        return names;
    }

    /**
     * The same polling as in the other tests: up to ten seconds, returning silently on timeout.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
