/*
 * Receives WeChat Pay's callbacks in an Activity. Each launch or new intent is handed to a
 * WechatPayDelegate built for PAY_TYPE_RECHARGE, with this activity as the event handler. onResp
 * gives the response and its pay type to checkPayResult and then closes the screen.
 */
package com.lormedex.feizao.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lormedex.feizao.common.pay.PAY_TYPE_RECHARGE
import com.lormedex.feizao.common.pay.WechatPayDelegate
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信支付的结果页：微信把支付结果交到这里，结果经 RxPay 发出
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private val delegate = WechatPayDelegate(PAY_TYPE_RECHARGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent returning the newest intent when the running activity is reused.
        setIntent(intent)
        delegate.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // 发起支付时 extData 带着 payType
        val payType = (resp as? PayResp)?.extData?.toIntOrNull() ?: PAY_TYPE_RECHARGE
        // A response that is not a PayResp falls back to PAY_TYPE_RECHARGE, as does an extData
        // that is null or not an integer (for example "abc").
        delegate.checkPayResult(resp, payType)
        finish()
    }
}
