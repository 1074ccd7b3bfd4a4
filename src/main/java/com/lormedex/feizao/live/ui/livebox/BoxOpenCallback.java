/*
 * Reports the result of opening a box: the result bean on success, or a code and reason on
 * failure.
 */
package com.lormedex.feizao.live.ui.livebox;

import com.lormedex.feizao.live.model.LiveOpenBoxBean;

public interface BoxOpenCallback {
    void onOpenSuccess(LiveOpenBoxBean openBoxBean);

    void onOpenFailed(int code, String reason);
}
