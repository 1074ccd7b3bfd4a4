// Stand-in for QQ Wallet open-pay SDK's IOpenApi (com.tencent.mobileqq.openpay.api): the app's
// handle on QQ Wallet; made by OpenApiFactory.
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String api);

    boolean execApi(BaseApi api);

    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
