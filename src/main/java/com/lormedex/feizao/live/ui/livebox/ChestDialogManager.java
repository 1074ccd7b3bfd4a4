/*
 * Lazily creates one ChestGetDialog and one ChestResultDialog and reuses them, both bound to a
 * weakly held Context. While that context is gone, the show methods do nothing. The get dialog
 * shows a box and can then take countdown text. It is dismissed when its box appears in a list of
 * removed boxes. The result dialog turns an open response into a success or failure display.
 */
package com.lormedex.feizao.live.ui.livebox;

import android.content.Context;

import com.lormedex.feizao.live.model.LiveBoxBean;
import com.lormedex.feizao.live.model.LiveOpenBoxBean;
import com.lormedex.feizao.live.ui.ChestGetDialog;
import com.lormedex.feizao.live.ui.ChestResultDialog;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChestDialogManager {
    private WeakReference<Context> contextRef;

    private ChestGetDialog getDialog;
    private ChestResultDialog resultDialog;

    public ChestDialogManager(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public Context getContext() {
        return contextRef.get();
    }

    public void showBoxGetDialog(LiveBoxBean liveBoxBean) {
        if (getContext() != null) {
            // Created on first use and reused for every later box.
            if (getDialog == null) {
                getDialog = new ChestGetDialog(getContext());
            }
            getDialog.showChest(liveBoxBean);
        }
    }

    /**
     * Ignored until a get dialog has been created.
     */
    public void setGetDialogMessage(String msg) {
        if (getDialog != null) {
            getDialog.showCountdown(msg);
        }
    }

    /**
     * Same body as showBoxGetDialog.
     */
    public void showGetDialog(LiveBoxBean liveBoxBean) {
        if (getContext() != null) {
            if (getDialog == null) {
                getDialog = new ChestGetDialog(getContext());
            }
            getDialog.showChest(liveBoxBean);
        }
    }

    /**
     * Any result other than 1 shows the failure state, still with the server's msg.
     */
    public void showOpenResult(LiveOpenBoxBean openBoxBean) {
        if (getContext() != null) {
            if (resultDialog == null) {
                resultDialog = new ChestResultDialog(getContext());
            }

            // 1：成功开启
            if (openBoxBean.result == 1) {
                resultDialog.showResult(true, openBoxBean.msg);
            } else {
                resultDialog.showResult(false, openBoxBean.msg);
            }
        }
    }

    public void dismissRemovedBoxes(List<LiveBoxBean> list) {
        // Acts only while the get dialog is on screen. The scan stops at the first null entry or
        // null boxId, so later entries are not checked, and it also stops at the first boxId equal
        // to the dialog's.
        if (getDialog != null && getDialog.isShowing() && getContext() != null) {
            for (int i = 0; i < list.size(); i++) {
                LiveBoxBean liveBoxBean = list.get(i);
                if (liveBoxBean == null || liveBoxBean.boxId == null) {
                    break;
                }
                if (liveBoxBean.boxId.equals(getDialog.getBoxId())) {
                    getDialog.dismiss();
                    break;
                }
            }
        }


    }
}
