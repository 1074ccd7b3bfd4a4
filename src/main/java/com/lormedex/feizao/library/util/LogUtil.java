/*
 * Wraps logging so that messages go out as "[tag][message]", optionally with the class, method and
 * line of a stack frame added. Two static switches gate the output. verboseEnabled guards the
 * logVerbose, logDebug, logInfo and logWarn methods. debugEnabled guards logDebug2, logError and
 * the unflagged path of logFlagged. The static initializer sets both switches to true and
 * initializes Logger before any method runs. Location lookups either search the current stack for
 * a class name or read a fixed frame of a given throwable, and two upload methods send log files
 * through ReportHelper, deleting each file once its report emits.
 */
package com.lormedex.feizao.library.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.DateUtils;
import com.lormedex.feizao.common.api.ReportHelper;
import com.sytadex.lib.network.EmptyObserver;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.NetworkUtils;

/**
 * 日志工具类
 */
public class LogUtil {

    /**
     * 详细信息
     */
    public static final int LEVEL_VERBOSE = 0;
    /**
     * 调试信息
     */
    public static final int LEVEL_DEBUG = 1;
    /**
     * 一般信息
     */
    public static final int LEVEL_INFO = 2;
    /**
     * 警告信息
     */
    public static final int LEVEL_WARN = 3;
    /**
     * 错误信息
     */
    public static final int LEVEL_ERROR = 4;
    private static final int INTERNAL_LEVEL_0 = 0;
    private static final int INTERNAL_LEVEL_1 = 1;
    private static final int INTERNAL_LEVEL_2 = 2;
    private static final int INTERNAL_LEVEL_3 = 3;

    /**
     * show all log
     */
    public static boolean verboseEnabled = true;

    /**
     * show debug log
     */
    public static boolean debugEnabled = true;

    public static void logVerbose(String tag, String message) {
        if (verboseEnabled) {
            Logger.verbose(tag, formatMessage(tag, message));
        }
    }

    /**
     * With a class, the first stack frame whose class name contains that class's name supplies the
     * location; a null class falls back to the plain "[tag][message]" form.
     */
    public static void logVerbose(Class<?> clazz, String tag, String message) {
        if (verboseEnabled) {
            if (clazz != null) {
                Logger.verbose(tag, formatLogMessage(getCallerInfo(clazz.getName()),tag, message));
            } else {
                Logger.verbose(tag, formatMessage(tag, message));
            }
        }
    }

    public static void logDebug(String tag, String message) {
        if (verboseEnabled) {
            Logger.debug(tag, formatMessage(tag, message));
        }
    }


    public static void logDebug(Class<?> clazz, String tag, String message) {
        if (verboseEnabled) {
            if (clazz != null) {
                Logger.debug(tag, formatLogMessage(getCallerInfo(clazz.getName()),tag, message));
            } else {
                Logger.debug(tag, formatMessage(tag, message));
            }
        }
    }

    public static void logInfo(String tag, String message) {
        if (verboseEnabled) {
            Logger.info(tag, formatMessage(tag, message));
        }
    }

    /**
     * Goes straight to android.util.Log rather than Logger, so the throwable is logged without the
     * bracketed tag formatting.
     */
    public static void logWarn(String tag, Throwable throwable) {
        if (verboseEnabled) {
            Log.w(tag, throwable);
        }
    }

    public static void logInfo(Class<?> clazz, String tag, String message) {
        if (verboseEnabled) {
            if (clazz != null) {
                Logger.info(tag, formatLogMessage(getCallerInfo(clazz.getName()),tag, message));
            } else {
                Logger.info(tag, formatMessage(tag, message));
            }
        }
    }

    /**
     * The location comes from the third frame of cause's stack trace through getThrowableLocation;
     * a null cause logs without a location.
     */
    public static void logInfo(Throwable cause, String tag, String message) {
        if (verboseEnabled) {
            if (cause != null) {
                Logger.info(tag, formatLogMessage(getThrowableLocation(cause),tag, message));
            } else {
                Logger.info(tag, formatMessage(tag, message));
            }
        }
    }

    public static void logDebug2(String tag, String message) {
        if (debugEnabled) {
            Logger.log(tag, formatMessage(tag, message));
        }
    }

    /**
     * When flag is true the raw message goes to Logger.log together with the flag, bypassing both
     * switches and the formatting; otherwise it is formatted and gated by debugEnabled.
     */
    public static void logFlagged(String tag, String msg, boolean flag) {
        if (flag) {
            Logger.log(tag, msg, flag);
        } else {
            if (debugEnabled) {
                Logger.log(tag, formatMessage(tag, msg));
            }
        }
    }

    public static void logError(String tag, Throwable throwable) {
        if (debugEnabled) {
            Log.e(tag, "", throwable);
        }
    }

    public static void logDebug2(Class<?> clazz, String tag, String message) {
        if (debugEnabled) {
            if (clazz != null) {
                Logger.log(tag, formatLogMessage(getCallerInfo(clazz.getName()),tag, message));
            } else {
                Logger.log(tag, formatMessage(tag, message));
            }
        }
    }

    /**
     * With a throwable, the location from its third stack frame heads the message and Log.e also
     * receives the throwable; with null it falls back to Logger.log with no location.
     */
    public static void logError(String tag, String message, Throwable throwable) {
        if (debugEnabled) {
            if (throwable != null) {
                Log.e(tag,formatLogMessage(getThrowableLocation(throwable),tag,message),throwable);
            } else {
                Logger.log(tag, formatMessage(tag, message));
            }
        }
    }

    public static void logError(String tag, String message) {
        if (debugEnabled) {
            Logger.error(tag, formatMessage(tag, message));
        }
    }

    /**
     * True when e is an instance of any listed java.net exception, subclasses included; null gives
     * false, and only e itself is tested, not its cause chain.
     */
    static boolean isNetworkException (Throwable e) {
        if(e == null) return false;

        return   e instanceof java.net.BindException
                || e instanceof java.net.ConnectException
                || e instanceof java.net.HttpRetryException
                || e instanceof java.net.MalformedURLException
                || e instanceof java.net.NoRouteToHostException
                || e instanceof java.net.PortUnreachableException
                || e instanceof java.net.ProtocolException
                || e instanceof java.net.SocketException
                || e instanceof java.net.SocketTimeoutException
                || e instanceof java.net.UnknownHostException
                || e instanceof java.net.UnknownServiceException
                || e instanceof java.net.URISyntaxException;
    }

    /**
     * Walks the stack of a new Throwable from the top, which starts in this method and the logging
     * wrapper, and takes the first frame whose class name contains callerClassName as a substring,
     * so inner classes such as Foo$1 also match Foo. Returns {class, file, method, line}, or null
     * when the name is null or empty or when no frame matches.
     */
    static String[] getCallerInfo(String callerClassName){

        if(callerClassName == null || TextUtils.isEmpty(callerClassName)){
            return null;
        }

        Throwable throwable = new Throwable();
        StackTraceElement[] stackElements = throwable.getStackTrace();
        String[] caller = null;
        if(stackElements != null){
            int i = 0, indexOfCaller = -1;
            for(i = 0 ; i < stackElements.length ; i++){
                String  className = stackElements[i].getClassName();
                if(className.contains(callerClassName)){
                    indexOfCaller = i;
                    break;
                }
            }

            // indexOfCaller stays -1 when nothing matches, which leaves caller null, so
            // formatLogMessage drops the location.
            if(indexOfCaller > -1){
                caller = new String[]{
                        stackElements[indexOfCaller].getClassName(),
                        stackElements[indexOfCaller].getFileName(),
                        stackElements[indexOfCaller].getMethodName(),
                        String.valueOf(stackElements[indexOfCaller].getLineNumber())
                };

            }
        }

        return caller;
    }

    /**
     * Reads index 2, the third frame from the top of the throwable's trace; traces with fewer than
     * three frames give null.
     */
    static String[] getThrowableLocation(Throwable e){

        String[] caller = null;
        if (e == null) {
            return caller;
        }
        StackTraceElement[] stackElements = e.getStackTrace();
        if(stackElements != null && stackElements.length > 2){
            caller = new String[]{
                    stackElements[2].getClassName(),
                    stackElements[2].getFileName(),
                    stackElements[2].getMethodName(),
                    String.valueOf(stackElements[2].getLineNumber())

            };
        }

        return caller;
    }

    /**
     * Captures the full printed stack trace in a string; null input returns null.
     */
    static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return null;
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(tr, pw);
        return sw.toString();
    }

    static String formatLogMessage(String[] locationInfo, String tag, String message) {

        StringBuffer sb = new StringBuffer();
        sb.append("[" + tag + "]");
        if (locationInfo != null) {
            sb.append("[" + locationInfo[0] + "]");
            sb.append("[" + locationInfo[2] + "]");
            sb.append("[line:" + locationInfo[3] + "] \n");
        }
        sb.append("[" + message + "]");

        return sb.toString();
    }

    static String formatMessage(String tag, String message) {

        StringBuffer sb = new StringBuffer();
        sb.append("[" + tag + "]").append("[" + message + "]");

        return sb.toString();
    }


    static{
        // Runs once when the class loads, so Logger.init has received the external data directory
        // before the first logging call.
        verboseEnabled = true;
        debugEnabled = true;
        Logger.init(AppConstants.EXTERNAL_DATA_DIR);
    }

    /**
     * Reports each file in the LIVE_DIR log folder of external storage with type 2; listFiles
     * returns null for a missing folder, which skips the loop. listFiles guarantees no order, so
     * which files come before one without an underscore can vary.
     */
    public static void uploadLogFiles(){
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+AppConstants.LIVE_DIR + "/log/").listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                final File file = files[i];
                if(file.getName().indexOf("_")<0){
                    // stop at the first file without a "_" in its name
                    return;
                }
                // The deletion sits in doOnNext, so a report that errors or completes without
                // emitting leaves the file on disk.
                ReportHelper.reportUserInfo(null, file.getPath(), 2)
                            .doOnNext(result -> {
                                file.delete();
                            })
                            .subscribe(new EmptyObserver());
            }
        }
    }

    /**
     * Does nothing unless NetworkUtils reports the network type as exactly "WIFI".
     */
    public static void uploadLiveLogFiles(){
        if(! TextUtils.equals("WIFI", NetworkUtils.getNetworkType(FeizaoApp.appContext))){
            return ;
        }
        File[] files = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+AppConstants.EXTERNAL_DATA_DIR + "/log/").listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                final File file = files[i];
                if(file.getName().indexOf("_")<0){
                    // stop at the first file without a "_" in its name
                    return;
                }
                // Takes the name up to the first underscore, e.g. a name of the form
                // yyyy-MM-dd_x.log yields its yyyy-MM-dd part.
                String fileName = file.getName().substring(0,file.getName().indexOf("_"));
                try {
                    // A prefix that does not parse as yyyy-MM-dd throws ParseException, which
                    // skips that file and goes on with the loop.
                    Date fileDate = new SimpleDateFormat("yyyy-MM-dd").parse(fileName);
                    Date currentDate = new Date();
                    Log.e("", "uploadLiveLogFile --- "+file.getPath()+"   "+file.getAbsolutePath());
                    // DateUtils.isToday receives the prefix string, not the parsed Date; today's
                    // file is left in place.
                    if (!DateUtils.isToday(fileName)) {
                        // 上传非当天日志
                        ReportHelper.reportUserInfo(null, file.getPath(), 1)
                                .doOnNext(result -> {
                                    file.delete();
                                })
                                .subscribe(new EmptyObserver());
                    }
                } catch (ParseException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }
}
