package com.lormedex.feizao.library.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.lormedex.feizao.common.api.ReportHelper;
import com.lormedex.feizao.library.util.FileUtils;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.library.util.StringUtils;
import com.sytadex.lib.network.EmptyObserver;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告.
 * 
 */
public class CrashHandler implements UncaughtExceptionHandler {
	/**
	 * The instance of crash handler.
	 */
	private static CrashHandler INSTANCE = new CrashHandler();
	/**
	 * The tag name used for logging.
	 */
	private static final String TAG = CrashHandler.class.getSimpleName();
	/**
	 * System default UncaughtException handler
	 */
	private UncaughtExceptionHandler defaultHandler;

	/**
	 * Application context, used for accessing resources.
	 */
	private Context context;

	/**
	 * File name extension of the crash log file.
	 */
	private String logSuffix = ".log";

	/**
	 * Max number of crash log files can be saved.
	 */
	private static final int MAX_LOG_FILES = 4;

	private String crashDir;

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

	/**
	 * Key-value pairs holding device info such as model, os version and app
	 * version, those informations will be part of the crash log.
	 */
	private Map<String, String> deviceInfo = new HashMap<String, String>();

	/**
	 * Private constructor for singleton.
	 */
	private CrashHandler() {
	}

	/**
	 * Singleton method used to get crash handler instance.
	 * 
	 * @return The instance of crash handler.
	 */
	public static CrashHandler getInstance() {
		// Created eagerly at class load, so every caller shares this one handler and its
		// accumulated deviceInfo map.
		return INSTANCE;
	}

	/**
	 * Handles initialization.
	 * 
	 * @param context
	 *            Application context.
	 */
	public void init(Context context) {
		this.context = context;
		crashDir = FileUtils.getDirPath(this.context, "crash");
		// Keep the previous default handler before installing this one; it is the fallback when
		// handleCrash reports failure.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	private static final int DELAY_MILLIS = 1000;

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Delegate only when handling failed and a previous handler exists; every other path,
		// including a null throwable, ends by killing this process.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// Gives the report started in handleCrash a moment before the process is killed;
				// an interrupt is only logged and the kill goes ahead at once.
				Thread.sleep(DELAY_MILLIS);
			} catch (InterruptedException e) {
				LogUtil.logError(TAG, e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	private boolean handleException(Throwable ex) {
		// A null throwable counts as handled, so no report is built and the process is simply
		// killed.
		if (ex == null) {
			return true;
		}
		LogUtil.logError(TAG, ex);
		// This looper thread never quits; it runs until killProcess ends the process.
		new Thread() {
			@Override
			public void run() {
				// 在新线程中启动消息循环
				Looper.prepare();
				Looper.loop();
			}
		}.start();
		return handleCrash(ex);
	}

	/**
	 * Handles crash logging.
	 * 
	 * @param ex
	 * @return whether the crash has been handled.
	 */
	public boolean handleCrash(Throwable ex) {
		// Any exception while collecting, uploading or building the report returns false, so
		// uncaughtException falls back to the previous handler. The report JSON is built twice,
		// once to upload and once to log.
		try {
			collectDeviceInfo(context);
			uploadCrash(ex);
			String errorText = buildReportJson(ex);
			LogUtil.logInfo(TAG, "errorText : \n" + errorText);
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * List crash log files.
	 * 
	 * @param context
	 * @return Array of crash log files.
	 */
	public File[] listCrashFiles(Context context) {
		// crashDir is set only by init. listFiles returns null when the directory is missing or
		// unreadable.
		File parentDir = new File(crashDir);
		return parentDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(logSuffix);
			}
		});
	}

	/**
	 * Collects device information, such as os version etc.
	 * 
	 * @param context
	 */
	private void collectDeviceInfo(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pi != null) {
				// A missing versionName is stored as the text "null".
				String versionName = pi.versionName == null ? "null"
						: pi.versionName;
				String versionCode = pi.versionCode + "";
				deviceInfo.put("versionName", versionName);
				deviceInfo.put("versionCode", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.logError(TAG, e);
		}
		LogUtil.logVerbose(TAG,
				"device information--------------------------------->");
		// Reads every declared field of Build with get(null). A field that throws, for example on
		// a null value, is logged and skipped so the rest are still recorded.
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				deviceInfo.put(field.getName(), field.get(null).toString());
				LogUtil.logVerbose(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				LogUtil.logError(TAG, e);
			}
		}
		LogUtil.logVerbose(TAG,
				"device information---------------------------------<");
	}

	/**
	 * Sends crash log to server.
	 * 
	 * @param ex
	 * @return Always null.
	 */
	public String uploadCrash(Throwable ex) {
		String errorText = buildReportJson(ex);
		ReportHelper.reportUserInfo(errorText, null, 0)
				.subscribe(new EmptyObserver());
		return null;
	}

	/**
	 * Shape: {"Header": {device info pairs}, "Body": {"Logs": [{Level, Message, StackTrace,
	 * DateTime}]}}. With a null throwable, Body is an empty object.
	 */
	private String buildReportJson(Throwable ex) {
		JSONObject jsonObject = new JSONObject();
		JSONObject header = new JSONObject();
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();

			try {
				header.put(key, value);
			} catch (JSONException e) {
				LogUtil.logDebug2(TAG, e.getMessage());
			}
		}

		JSONObject tmpObj = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject1 = new JSONObject();

		if (null != ex) {
			String stackString = getStackTraceString(ex);
			try {
				tmpObj.put("Level", 4);
				tmpObj.put("Message", StringUtils.encode(ex.toString()));
				tmpObj.put("StackTrace", StringUtils.encode(stackString));
				tmpObj.put("DateTime", currentTimeString());
				jsonArray.put(tmpObj);
				jsonObject1.put("Logs", jsonArray);
			} catch (JSONException e) {
				LogUtil.logDebug2(TAG, e.getMessage());
			}
		}

		try {
			jsonObject.put("Header", header);
			jsonObject.put("Body", jsonObject1);
		} catch (JSONException e) {
			LogUtil.logDebug2(TAG, e.getMessage());
		}

		return jsonObject.toString();
	}

	/**
	 * Gets the stack traces of the exception and of each of its causes in
	 * turn, followed by the cause and a separator line.
	 * 
	 * @param t
	 * @return Stack trace string.
	 */
	public static String getStackTraceChain(Throwable t) {
		// Example with t caused by c: t's frames one per line, then c.toString(), a separator,
		// then c's frames and a final separator. The first frame gets no leading newline.
		String st = "";
		while (true) {
			if (t == null) {
				break;
			}
			StackTraceElement[] elem = t.getStackTrace();
			for (int i = 0; i < elem.length; i++) {
				if ("".equals(st)) {
					st = st + elem[i];
				} else {
					st = st + "\n" + elem[i];
				}
			}
			if (t.getCause() != null) {
				st += "\n" + t.getCause().toString();
			}
			st += "\n===============================";
			t = t.getCause();
		}
		return st;
	}

	/**
	 * Gets the stack trace string.
	 * 
	 * @param throwable
	 * @return Stack trace string.
	 */
	public static String getStackTraceString(Throwable throwable) {
		StringWriter result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable, printWriter);
		printWriter.close();
		return result.toString();
	}

	private String currentTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
