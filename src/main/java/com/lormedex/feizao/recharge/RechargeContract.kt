/*
 * Contract between the native recharge page and RechargeCallback. The presenter loads data and
 * pushes it through View, and the view asks the presenter for the Tmall URL.
 */
package com.lormedex.feizao.recharge

import android.app.Activity

/**
 * 原生充值页
 */
interface RechargeContract {

    interface View {
        /**
         * The presenter needs this Activity to start Alipay.
         */
        fun getActivityContext(): Activity

        fun refreshBalance(balance: String)

        /**
         * 每项为 (金额, 金币数, 显示文字)
         */
        fun refreshList(data: List<Triple<String, String, String>>)

        fun setPresenter(presenter: Presenter)

        /**
         * 选择支付方式
         */
        fun showBottomSheet()
    }

    interface Presenter {
        fun start()

        fun getTmallUrl(): String?
    }
}
