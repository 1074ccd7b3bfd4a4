// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics). No statistics service is
// here: events, page starts/ends and activity resumes/pauses are recorded in memory, in order,
// and can be read back with getEvents().
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<String> EVENTS = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    public static void onPageStart(String page) {
        record("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd:" + page);
    }

    public static void onResume(Context context) {
        record("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause:" + context.getClass().getSimpleName());
    }

    /**
     * What has been recorded so far, oldest first, e.g. "event:qqLogin" or "pageStart:LoginActivity".
     */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    private static synchronized void record(String entry) {
        EVENTS.add(entry);
    }
}
