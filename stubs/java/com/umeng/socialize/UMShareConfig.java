// Stand-in for Umeng social's UMShareConfig (com.umeng.socialize): share/sign-in settings; the app
// sets how Weibo signs in (1: through the Weibo app, 2: through a web page).
package com.umeng.socialize;

public class UMShareConfig {
    private int sinaAuthType = 1;

    public void setSinaAuthType(int sinaAuthType) {
        this.sinaAuthType = sinaAuthType;
    }
}
