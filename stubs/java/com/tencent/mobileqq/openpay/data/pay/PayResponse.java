// Stand-in for QQ Wallet open-pay SDK's PayResponse (com.tencent.mobileqq.openpay.data.pay): QQ
// Wallet's answer to a PayApi, with the order's serial number.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public class PayResponse extends BaseResponse {
    public String serialNumber;
}
