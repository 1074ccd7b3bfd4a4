/*
 * A single no-argument onTick hook that passes no data per tick.
 */
package com.lormedex.feizao.live.ui.livebox;

public interface BoxCountdownListener {
    void onTick();
}
