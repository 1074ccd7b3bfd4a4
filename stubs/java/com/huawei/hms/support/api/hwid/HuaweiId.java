// Stand-in for Huawei HMS's HuaweiId (com.huawei.hms.support.api.hwid). No Huawei account service
// is here: each sign-in through a connected client makes up a new identity (uid, open id, access
// token, display name) and answers with it, so the app's own Huawei login then runs through its
// server calls. A client that is not connected gets a failed result.
package com.huawei.hms.support.api.hwid;

import android.app.Activity;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

import java.security.SecureRandom;
import java.util.UUID;

public final class HuaweiId {
    public static final Api<HuaweiIdSignInOptions> SIGN_IN_API = new Api<>("HuaweiID.API");

    private static final int STATUS_NOT_CONNECTED = -1;
    private static final SecureRandom RANDOM = new SecureRandom();

    private HuaweiId() {
    }

    public static final class HuaweiIdApi {
        private HuaweiIdApi() {
        }

        public static PendingResult<SignInResult> signIn(Activity activity, HuaweiApiClient client) {
            if (!client.isConnected()) {
                return new PendingResult<>(new SignInResult(new Status(STATUS_NOT_CONNECTED), null));
            }
            String uid = String.valueOf(100000000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 900000000L);
            String openId = UUID.randomUUID().toString().replace("-", "");
            String accessToken = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            SignInHuaweiId id = new SignInHuaweiId(uid, openId, accessToken, "Huawei" + uid.substring(uid.length() - 4), null, 0);
            return new PendingResult<>(new SignInResult(Status.SUCCESS, id));
        }
    }
}
