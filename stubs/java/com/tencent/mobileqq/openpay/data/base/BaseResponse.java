// Stand-in for QQ Wallet open-pay SDK's BaseResponse (com.tencent.mobileqq.openpay.data.base): QQ
// Wallet's answer to a request; retCode 0 is success.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
    public int retCode;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
