/*
 * Shows a custom bonus message as a short toast near the bottom of the screen, reusing one static
 * Toast. Each show inflates a fresh layout, sets the text and swaps that layout into the shared
 * toast. cancel hides the toast and drops the instance, so the next show builds a new one.
 */
package com.lormedex.feizao.common.toast;

import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;

import tv.zenlemex.core.util.AppUtils;

/**
 * bonus toast
 */

public class BonusToast {
    private static Toast toast;

    public static void show(CharSequence content) {
        View layout

                = LayoutInflater.from(FeizaoApp.appContext).inflate(R.layout.toast_bouns_layout, null);
        TextView bonusContent = (TextView) layout.findViewById(R.id.bonus_toast_content);
        bonusContent.setText(content);
        // Duration and gravity are set only when the toast is created: short length, 150 dp up
        // from the bottom edge.
        if (toast == null) {
            toast = new Toast(FeizaoApp.appContext);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, AppUtils.dpToPx(150));
        }
        toast.setView(layout);
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            // Cleared so the next show creates a new Toast instead of reusing the cancelled one.
            toast = null;
        }
    }
}
