package com.lormedex.feizao.common.jsbridge

import com.lormedex.feizao.common.share.ShareEntity

/**
 * UrlFragment 的页面事件，宿主只覆写需要的方法
 */
abstract class UrlFragmentListenerAdapter {

    /** 页面设置了分享内容 */
    open fun onShareDataReceived(shareData: ShareEntity) {}

    /** 页面请求分享 */
    open fun onShareClick() {}

    /** 页面设置右上角按钮：标题与点击打开的地址 */
    open fun onRightButton(title: String, url: String) {}

    /** 页面完成操作，宿主回传结果 */
    open fun onSetResult(resultCode: Int) {}

    /** 页面请求关闭 */
    open fun onFinish() {}

    /** 收到页面标题 */
    open fun onTitleReceived(title: String) {}

    /**
     * 页面加载完成
     *
     * @param callbackString 当前页面地址
     * @param viewTitle      当前页面标题
     */
    open fun onNavigationStateChanged(canGoBack: Boolean, callbackString: String?, viewTitle: String?) {}

    /** 直播间页面：座驾体验券已用掉 */
    open fun onTicketCleared() {}

    /** 直播间页面：花掉了金币 */
    open fun onCoinChanged(balance: Int) {}

    /** 直播间页面：福利状态变化 */
    open fun onStateChanged(state: Int) {}

    /** 直播间页面：最新余额 */
    open fun onBalanceRefreshed(balance: String) {}

    /** 直播间页面：充值结束 */
    open fun onRechargeFinished(success: Boolean, result: String, ticket: String) {}

    /** 直播间页面：首充福利状态 */
    open fun onWelfareStatus(status: Int) {}
}
