// Stand-in for WeChat OpenSDK's PayResp (com.tencent.mm.opensdk.modelpay): WeChat's answer to a
// PayReq, carrying back the order's prepay id and extData.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
    public String extData;

    @Override
    public int getType() {
        return PayReq.COMMAND_PAY_BY_WX;
    }
}
