package com.lormedex.feizao.live.activities;

import android.content.DialogInterface;
import android.view.View;

// Referenced classes of package com.lormedex.feizao.live.activities:
//            LiveBaseActivity

class LiveBaseActivity$1
    implements android.content.DialogInterface.OnDismissListener
{

    final LiveBaseActivity activity;

    /**
     * Makes bottomLayout2 and exitButton visible whenever the dialog is dismissed, however it was
     * closed.
     */
    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        activity.bottomLayout2.setVisibility(View.VISIBLE);
        activity.exitButton.setVisibility(View.VISIBLE);
    }

    LiveBaseActivity$1(LiveBaseActivity activity)
    {
        this.activity = activity;
    }
}
