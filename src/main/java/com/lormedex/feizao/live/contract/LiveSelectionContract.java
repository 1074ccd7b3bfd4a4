package com.lormedex.feizao.live.contract;

import android.support.annotation.an;
import android.support.annotation.x;

/**
 * Plain interfaces, not tied to BasePresenter or Releasable.
 */
public interface LiveSelectionContract {

    interface SelectionController {
        void selectItem(@an int position);
        void deselectItem(int position);
    }

    interface SelectionCallback {
        /**
         * This position carries a different annotation than the one in selectItem.
         */
        void onSelectionChanged(@x(a=1,b=6) int position);
    }


}
