// Stand-in for QQ Wallet open-pay SDK's BaseApi (com.tencent.mobileqq.openpay.data.base): a request
// to QQ Wallet that can check its own parameters.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public abstract boolean checkParams();
}
