/*
 * Splits selection into a controller that selects or deselects positions and a callback told of
 * changes.
 */
package com.lormedex.feizao.live.contract;

import android.support.annotation.StringRes;
import android.support.annotation.IntRange;

public interface LiveSelectionContract {

    interface SelectionController {
        void selectItem(@StringRes int position);
        void deselectItem(int position);
    }

    interface SelectionCallback {
        /**
         * Lint accepts only 1 to 6 inclusive here.
         */
        void onSelectionChanged(@IntRange(from=1,to=6) int position);
    }


}
