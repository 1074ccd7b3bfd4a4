/*
 * Builds UserAction records and passes them to ReportHelper right away: logRoomEvent, and logEvent
 * through it, go to reportStat, while the HTTP, timed and CPU/memory methods go to reportPfm. Each
 * reporting method fills a fresh UserAction.Info with only the fields that report needs and stamps
 * the action with the current time in whole seconds. Nothing is kept between calls apart from the
 * singleton. The user id comes from UserInfoConfig, and the device id, where one is added, comes
 * from DeviceInfoUtil using the context from AppUtils.
 */
package com.lormedex.feizao.common.Analytics;

import com.lormedex.feizao.common.api.ReportHelper;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.DeviceInfoUtil;
import com.lormedex.feizao.model.UserAction;

import tv.zenlemex.core.util.AppUtils;

/**
 * Statistics and performance logger
 */
public class StatLogger {
    private static StatLogger instance;

    private StatLogger() {
    }

    /**
     * Lazy singleton creation with a second null check inside the lock, so concurrent first calls
     * build only one instance.
     */
    public static StatLogger getInstance() {
        if (instance == null) {
            synchronized (StatLogger.class) {
                if (instance == null) {
                    instance = new StatLogger();
                }
            }
        }
        return instance;
    }

    public void logPlainEvent(String s) {

    }

    /**
     * Debug/info logging for general use
     *
     * @param actionName special action labels
     */
    public void logEvent(String actionName) {
        // Passes a null room id, so the reported info carries only the uid.
        logRoomEvent(actionName, null);
    }

    public void logRoomEvent(String actionName, String rid) {
        UserAction.Info info = new UserAction.Info();
        info.roomId = rid;
        info.uid = UserInfoConfig.getInstance().id;

        // Milliseconds divided down to whole seconds, for example 1700000123456 becomes
        // 1700000123.
        long timestamp = System.currentTimeMillis() / 1000L;
        UserAction action = new UserAction(timestamp, actionName, info);
        ReportHelper.reportStat(action);
    }

    public void logEventWithExtra(String label, String extraInfo) {

    }

    public void logEventWithValue(String label, String value) {

    }

    public void logHttpStatus(long requestTime, int statusCode, String url) {
        UserAction.Info info = new UserAction.Info();
        // Request time and status code are sent as decimal strings, for example 404 becomes "404".
        info.time = String.valueOf(requestTime);
        info.httpCode = String.valueOf(statusCode);
        info.url = url;
        info.deviceId = DeviceInfoUtil.getDeviceId(AppUtils.getContext());
        long timestamp = System.currentTimeMillis() / 1000L;

        UserAction action = new UserAction(timestamp, PerfTracker.httpStatusKey, info);
        ReportHelper.reportPfm(action);
    }

    public void logTimedEvent(long elapsedTime, String eventName) {
        UserAction.Info info = new UserAction.Info();
        // The uid is filled only when the configured id is not the string "0"; otherwise the field
        // stays unset.
        if (!"0".equals(UserInfoConfig.getInstance().id))
            info.uid = UserInfoConfig.getInstance().id;
        info.time = String.valueOf(elapsedTime);
        info.deviceId = DeviceInfoUtil.getDeviceId(AppUtils.getContext());
        long timestamp = System.currentTimeMillis() / 1000L;
        UserAction action = new UserAction(timestamp, eventName, info);
        ReportHelper.reportPfm(action);
    }

    public void logTimedRoomEvent(long millis, String rid, String eventName) {
        UserAction.Info info = new UserAction.Info();
        if (!"0".equals(UserInfoConfig.getInstance().id))
            info.uid = UserInfoConfig.getInstance().id;
        info.time = String.valueOf(millis);
        // The room id is written to info.rid here, while logRoomEvent writes info.roomId.
        info.rid = rid;

        long timestamp = System.currentTimeMillis() / 1000L;
        UserAction action = new UserAction(timestamp, eventName, info);
        ReportHelper.reportPfm(action);
    }

    public void logPerformance(String cpu, String memory, String eventName) {
        UserAction.Info info = new UserAction.Info();
        // Unlike the timed events, the uid is set here without the "0" check.
        info.uid = UserInfoConfig.getInstance().id;
        info.cpu = cpu;
        info.memory = memory;
        long timestamp = System.currentTimeMillis() / 1000L;

        UserAction action = new UserAction(timestamp, eventName, info);
        ReportHelper.reportPfm(action);
    }

    public void logTimedAction(long millis, String eventName) {
        UserAction.Info info = new UserAction.Info();
        // Carries only the elapsed time, with no uid or device id.
        info.time = String.valueOf(millis);
        long timestamp = System.currentTimeMillis() / 1000L;

        UserAction action = new UserAction(timestamp, eventName, info);
        ReportHelper.reportPfm(action);
    }

    public void logTimedCommand(long elapsedTime, String command, String eventName) {
        UserAction.Info info = new UserAction.Info();
        info.uid = UserInfoConfig.getInstance().id;
        info.time = String.valueOf(elapsedTime);
        // The command string goes in the cmd field next to the uid and the elapsed time.
        info.cmd = command;
        long timestamp = System.currentTimeMillis() / 1000L;
        UserAction action = new UserAction(timestamp, eventName, info);
        ReportHelper.reportPfm(action);
    }
}
