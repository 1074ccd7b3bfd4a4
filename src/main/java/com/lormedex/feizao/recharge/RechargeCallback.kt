/*
 * Call start first to load the balance and amount list. An amount event stores money and opens the
 * payment sheet. A payment event then creates an order for that amount and starts WeChat Pay or
 * Alipay with the order's ids.
 */
package com.lormedex.feizao.recharge

import com.lormedex.feizao.common.pay.AlipayDelegate
import com.lormedex.feizao.common.pay.PAY_TYPE_RECHARGE
import com.lormedex.feizao.common.pay.WechatPayDelegate
import com.sytadex.lib.network.ApiObserver
import org.greenrobot.eventbus.Subscribe

/**
 * 原生充值页的逻辑：载入余额与金额列表；选定金额后选择支付方式，创建订单并支付。
 * 页面把它注册到 EventBus，金额与支付方式的选择经 EventBus 送来
 */
class RechargeCallback(private val manager: RechargeManager,
                       private val view: RechargeContract.View) : RechargeContract.Presenter {

    private var tmallUrl: String? = null
    /**
     * The last amount selected. It stays null until an item event arrives, and payment events
     * before that are dropped.
     */
    private var money: String? = null

    override fun start() {
        manager.rechargeBalance.subscribe(object : ApiObserver<RechargeBalance>() {
            override fun onNext(balance: RechargeBalance) {
                tmallUrl = balance.tmall
                // A missing coin balance is shown as "0".
                view.refreshBalance(balance.myCoin ?: "0")
                // Amounts are sorted by numeric value, and keys that are not numbers count as 0.
                // Example: "100", "6", "30" sort to 6, 30, 100, where string order would give 100,
                // 30, 6. Key "6" with value "60" shows as "60金币  ¥6".
                view.refreshList((balance.money ?: emptyMap<String, String>())
                        .entries.sortedBy { it.key.toDoubleOrNull() ?: 0.0 }
                        .map { Triple(it.key, it.value, "${it.value}金币  ¥${it.key}") })
            }
        })
    }

    override fun getTmallUrl(): String? = tmallUrl

    @Subscribe
    fun onRechargeItemSelected(event: RechargeItemSelectedEvent) {
        money = event.money
        view.showBottomSheet()
    }

    @Subscribe
    fun onRechargeSelected(event: RechargeSelectedEvent) {
        val money = this.money ?: return
        manager.createOrder(money).subscribe(object : ApiObserver<RechargeOrder>() {
            override fun onNext(order: RechargeOrder) {
                // The two branches cover both RechargeType entries. WeChat uses payOrderNum, while
                // Alipay uses payId and needs an activity context.
                when (event.type) {
                    RechargeType.WEI_XIN -> WechatPayDelegate(PAY_TYPE_RECHARGE).pay(order.payOrderNum)
                    RechargeType.ZHI_FU_BAO -> AlipayDelegate(view.getActivityContext(), PAY_TYPE_RECHARGE).pay(order.payId)
                }
            }
        })
    }
}
