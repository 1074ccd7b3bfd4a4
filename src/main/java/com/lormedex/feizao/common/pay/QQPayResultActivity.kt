/*
 * Receives the QQ wallet payment callback intent, hands it to a QQPayDelegate for recharge
 * payments, and closes at once without showing any screen.
 */
package com.lormedex.feizao.common.pay

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * QQ 钱包支付的结果页：QQ 以 callbackScheme（mqqwalletQQ_APP_ID）把支付结果交到这里，结果经 RxPay 发出
 */
class QQPayResultActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        QQPayDelegate(PAY_TYPE_RECHARGE).handleIntent(intent)
        finish()
    }

    /**
     * Handles delivery to an instance that is already running.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        QQPayDelegate(PAY_TYPE_RECHARGE).handleIntent(intent)
        finish()
    }
}
