/*
 * Thin static wrapper over android.util.Log. Only log(tag, message, true) also writes to a file,
 * and only after init has set the folder. The file write is synchronized, so lines from different
 * threads don't interleave within the file.
 */
package tv.zenlemex.core.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes to logcat; {@link #log(String, String, boolean)} with true also appends the line to the
 * day's file "yyyy-MM-dd_log.txt" under the external storage folder given to {@link #init}, in
 * its "log" subfolder.
 */
public class Logger {

    private static File logDir;

    public static void init(String dir) {
        // For example, init("demo") gives the folder demo/log under the external storage root.
        logDir = new File(Environment.getExternalStorageDirectory(), dir + File.separator + "log");
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * The file write runs on the calling thread before this method returns.
     */
    public static void log(String tag, String message, boolean toFile) {
        Log.d(tag, message);
        if (toFile) {
            writeToFile(tag, message);
        }
    }

    private static synchronized void writeToFile(String tag, String message) {
        // If init has not been called or the folder can't be created, the line goes to logcat
        // only.
        if (logDir == null || !(logDir.isDirectory() || logDir.mkdirs())) {
            return;
        }
        Date now = new Date();
        // The name uses the current date in the default time zone, so each calendar day gets its
        // own file.
        File file = new File(logDir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + "_log.txt");
        // Opened in append mode, so earlier lines of the day are kept.
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            // A failed write is only warned about in logcat and never reaches the caller.
            Log.w(tag, "log file not written", e);
        }
    }
}
