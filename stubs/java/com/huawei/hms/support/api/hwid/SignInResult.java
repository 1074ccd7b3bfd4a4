// Stand-in for Huawei HMS's SignInResult (com.huawei.hms.support.api.hwid): the outcome of a
// Huawei ID sign-in, with the signed-in identity on success.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Status;

public class SignInResult {
    private final Status status;
    private final SignInHuaweiId signInHuaweiId;

    public SignInResult(Status status, SignInHuaweiId signInHuaweiId) {
        this.status = status;
        this.signInHuaweiId = signInHuaweiId;
    }

    public boolean isSuccess() {
        return status.isSuccess();
    }

    public Status getStatus() {
        return status;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return signInHuaweiId;
    }

    /**
     * The intent of a sign-in screen still to show; the stand-in never needs one.
     */
    public Intent getData() {
        return null;
    }
}
