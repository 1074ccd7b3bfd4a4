// Stand-in for MobTools' m.framework.utils.Utils (ShareSDK's utility class): the screen width the
// app reads.
package m.framework.utils;

import android.content.Context;

public class Utils {

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
