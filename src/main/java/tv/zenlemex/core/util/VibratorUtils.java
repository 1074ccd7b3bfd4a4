/*
 * Vibrates the device through the Activity's Vibrator service, for a duration or a pattern.
 */
package tv.zenlemex.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

@SuppressWarnings("ALL")
public class VibratorUtils {

	public static void vibrate3(Activity context,long milliseconds){
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    public static void vibratePattern(Activity context,long[] pattern,boolean isRepeat){
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 1 loops from pattern[1], skipping the initial delay; -1 plays once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }
}
