// Stand-in for QQ Wallet open-pay SDK's IOpenApiListener (com.tencent.mobileqq.openpay.api):
// receives what IOpenApi.handleIntent finds in an intent coming back from QQ.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseResponse;

public interface IOpenApiListener {
    void onOpenResponse(BaseResponse response);
}
