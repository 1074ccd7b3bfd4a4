package com.lormedex.feizao.live.ui.livebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;

import com.lormedex.feizao.live.model.LiveBoxBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The room's treasure boxes wait in the order they came; the one at the head counts down the time
 * that has passed since it was queued, never below zero.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveBoxQueueTest {

    @Test
    public void boxesComeInTheOrderTheyArrivedAndTheHeadCountsDownTheTimePassed() {
        LiveBoxQueue queue = new LiveBoxQueue();
        queue.enqueueAll(Arrays.asList(box("a", 5000), box("b", 8000), box("c", 1000)));

        SystemClock.sleep(3000);
        LiveBoxBean head = queue.peekRefreshed();
        assertEquals("a", head.boxId);
        assertEquals(2000, head.leftTime);

        // a box the server no longer lists leaves the queue wherever it is
        queue.removeAll(Collections.singletonList(box("c", 0)));
        assertEquals("a", queue.poll().boxId);
        LiveBoxBean next = queue.peekRefreshed();
        assertEquals("b", next.boxId);
        assertEquals(5000, next.leftTime);

        SystemClock.sleep(6000);
        assertEquals(0, queue.peekRefreshed().leftTime);
        assertEquals("b", queue.poll().boxId);
        assertNull(queue.peekRefreshed());
    }

    private static LiveBoxBean box(String id, long leftTime) {
        LiveBoxBean box = new LiveBoxBean();
        box.boxId = id;
        box.leftTime = leftTime;
        return box;
    }
}
