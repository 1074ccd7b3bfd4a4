/*
 * Process-wide singleton holding a resettable timestamp, plus string constants used as event names
 * in performance reports. StatLogger.logHttpStatus sends httpStatusKey as its event name.
 */
package com.lormedex.feizao.common.Analytics;

/**
 * Performance Tracker
 */
public class PerfTracker {

    /**
     * Volatile so that, with the double-checked locking below, a thread that sees a non-null
     * instance also sees it fully constructed.
     */
    private static volatile PerfTracker instance;

    private PerfTracker() {
    }

    public static PerfTracker getInstance() {
        if (instance == null) {
            synchronized (PerfTracker.class) {
                // Checked again under the lock so two threads that both passed the first check
                // cannot create two instances.
                if (instance == null) {
                    instance = new PerfTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Only the timestamp is cleared; the key constants are fixed.
     */
    public void reset() {
        timestamp = 0;
    }

    public long timestamp = 0;

    /**
     * Event-name keys; the string values are what reaches the report, not the Java names.
     */
    public final static String openAppTimeKey = "openAppTime";
    public final static String httpStatusKey = "httpStatus";
    public final static String enterRoomTimeKey = "enterRoomTime";
    public final static String pushStreamTimeKey = "pushStreamTime";
    public final static String deviceInfoKey = "deviceInfo";
    public final static String webPageLoadKey = "webPageLoad";
    public final static String messageLatencyKey = "messageLatency";
    public final static String roomStayTimeKey = "roomStayTime";
    public final static String roomStayTimeKeyAlt = "roomStayTime";
}
