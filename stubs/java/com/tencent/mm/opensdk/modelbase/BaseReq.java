// Stand-in for WeChat OpenSDK's BaseReq (com.tencent.mm.opensdk.modelbase): a request the app sends
// to WeChat; getType() tells which command.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
