/*
 * Gives app-wide access to an application Context stored by init, and to a main-looper Handler,
 * for resource lookups, dp/px conversion, toasts, status-bar styling and process checks. init must
 * run before any method that reaches getContext, or those calls fail on a null context. Toasts go
 * through showToastSafely, which posts to the main Handler when called off the UI thread and then
 * reuses one static Toast. The status-bar methods branch on API level: nothing below 19,
 * setStatusBarColor from 21, and on 19–20 a translucent flag plus fitsSystemWindows on the layout
 * root.
 */
package tv.zenlemex.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.List;

@SuppressWarnings("unused")
public class AppUtils {

	// ------------------------------------- Application Context ---------------------------

	@SuppressLint("StaticFieldLeak")
	private static Context context;
	private static Toast toast;

	/**
	 * Must be called before any getter below, since until then the stored context is null.
	 */
	public static void init(Context context) {
        // 防止内存泄漏
        AppUtils.context = context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	// ------------------------------------ Resources -------------------------------------

	public static Resources getResources() {
		return getContext().getResources();
	}

	public static String getString(int id) {
		return getContext().getResources().getString(id);
	}

	public static String getFormattedString(int id, Object... args) {
		return getContext().getResources().getString(id, args);
	}

	public static int getInteger2(int id) {
		return getContext().getResources().getInteger(id);
	}

	public static String[] getStringArray2(int id) {
		return getResources().getStringArray(id);
	}

	public static int getColor(int colorId) {
		return getResources().getColor(colorId);
	}

	@SuppressWarnings("deprecation")
	public static ColorStateList getColorStateList2(int id) {
		return getResources().getColorStateList(id);
	}

	// ------------------------------------- Main Thread -------------------------------


    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler(){
        return MAIN_HANDLER;
    }

	public static void runOnMainThread(Runnable r) {
		getMainHandler().post(r);
	}

	public static void runOnMainThreadDelayed(Runnable r, long delayMillis) {
		getMainHandler().postDelayed(r, delayMillis);
	}

	public static void removeCallbacks2(Runnable r) {
		getMainHandler().removeCallbacks(r);
	}

	// ------------------------------------- Screen Density ---------------------------------

	public static int pxToDp(int px) {
		// Adding 0.5 before truncation rounds to nearest for non-negative input: at density 2.0,
		// 15px gives 7.5 + 0.5 = 8.0, so 8dp.
		return (int) (px / getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(int dp) {
		// Same rounding the other way: at density 2.75, 3dp gives 8.25 + 0.5 = 8.75, truncated to
		// 8px.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}


	public static float getDimension(int id) {
		return getResources().getDimension(id);
	}

	// ------------------------------------- Others ------------------------------------

	public static String getPackageName() {
		return getContext().getPackageName();
	}

	@SuppressWarnings("deprecation")
	public static void setStatusBarColor2(Activity activity, int color) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// 如果安卓版本低于4.4，则不执行任何操作
			return;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 如果安卓版本不低于5.0，则直接修改状态栏的颜色属性
			activity.getWindow().setStatusBarColor(color);
		} else {
			// 对版本不低于4.4，低于5.0的情况，进行状态栏处理
			Window window = activity.getWindow();

			// The translucent flag lets the window draw under the status bar; the tint view added
			// next fills that strip with the chosen color.
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 创建同色的View，填充在之前设置的透明化状态栏的位置
			View tintView = createStatusBarView(activity, color);

			ViewGroup decorView = (ViewGroup) window.getDecorView();
			decorView.addView(tintView);

			ViewGroup contentView = (ViewGroup) activity
					.findViewById(android.R.id.content);
			// Expects setContentView to have run already, so the content frame's first child
			// exists and is a ViewGroup; fitsSystemWindows then pads that root by the status bar
			// height so content is not hidden under the tint view.
			ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
			rootView.setFitsSystemWindows(true);
			rootView.setClipToPadding(true);
		}
	}

	/**
	 * 创建与状态栏高度相同的View
	 */
	private static View createStatusBarView(Activity activity, int color) {
		// 获取状态栏高度
		int resourceId = activity.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		// Height comes from the platform's own status_bar_height dimension, so the tint view
		// matches the real bar on each device.
		int statusBarHeightPix = activity.getResources()
				.getDimensionPixelSize(resourceId);

		View statusBarView = new View(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				statusBarHeightPix);
		statusBarView.setLayoutParams(params);
		statusBarView.setBackgroundColor(color);
		return statusBarView;
	}

	@SuppressWarnings({ "AccessStaticViaInstance", "deprecation" })
	public static void setTransparentStatusBar(Activity activity) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// 如果安卓版本低于4.4，则不执行任何操作
			return;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 如果安卓版本不低于5.0，则直接修改状态栏的颜色属性
			activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
		} else {
			// 对版本不低于4.4，低于5.0的情况，仅透明化状态栏，不进行同色视图填充
			Window window = activity.getWindow();
			// Unlike setStatusBarColor2, no tint view is added, so the window background shows
			// through the translucent bar above the padded root.
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
			ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
			rootView.setFitsSystemWindows(true);
			rootView.setClipToPadding(true);
		}
	}

	@SuppressLint("ShowToast")
	private static void showToastNow(String text, int duration) {
		// Created once with the application context, then only its text changes, so a new message
		// replaces the one on screen instead of queuing; the duration passed on later calls is not
		// applied.
		if (toast == null) {
			toast = Toast.makeText(getContext(), text, duration);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

    /**
     * 时长为short
     * @see #showToastSafely(String, int)
     */
    public static void showToast(String text) {
        showToastSafely(text, Toast.LENGTH_SHORT);
    }

	/**
	 * 安全地显示Toast的方法，如果调用处不在主线程里，会提交到主线程显示。该方法会无限重用同一个Toast，使得Toast不会同时显示多个
	 */
	public static void showToastSafely(final String text, final int duration) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text)) {
            if (!isMainThread()) {
				// Off the UI thread the show is posted to the main Handler, so showToastNow and
				// the shared Toast field are only touched on the main thread.
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						showToastNow(text, duration);
					}
				});
			} else {
				showToastNow(text, duration);
			}
		}
	}

	public static void showToastRes(@StringRes int resId) {
		showToastSafely(getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showToastRes(@StringRes int resId, int duration) {
		showToastSafely(getString(resId), duration);
	}

	public static void showFormattedToastRes(@StringRes int resId, Object... args) {
		showToastSafely(getFormattedString(resId, args), Toast.LENGTH_SHORT);
	}

	public static void showFormattedToastRes(@StringRes int resId, int duration, Object... args) {
		showToastSafely(getFormattedString(resId, args), duration);
	}

	public static boolean isMainThread() {
		// Threads without a Looper get null from myLooper, so they count as not main.
		return Looper.getMainLooper() == Looper.myLooper();
	}

	/**
	 * 返回运行中的进程里是否有以包名命名的主进程
	 */
	public static boolean isMainProcess() {
		ActivityManager am = ((ActivityManager) getContext()
				.getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am
				.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		// True as soon as any running process is named exactly the package name, which is the
		// default process name.
		for (int i = 0; i < processInfos.size(); i++) {
			ActivityManager.RunningAppProcessInfo info = processInfos.get(i);
			if (info.processName.equals(mainProcessName)) {
				return true;
			}
		}
		return false;
	}

	public static String getAppName() {
		ApplicationInfo ai = getContext().getApplicationInfo();
		// A labelRes of 0 means the label was given as a literal string, so nonLocalizedLabel is
		// used; otherwise the resource is resolved in the current locale.
		return ai.labelRes == 0 ? ai.nonLocalizedLabel.toString()
                : getString(ai.labelRes);
	}
}
