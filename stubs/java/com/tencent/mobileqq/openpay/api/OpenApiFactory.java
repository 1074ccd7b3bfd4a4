// Stand-in for QQ Wallet open-pay SDK's OpenApiFactory (com.tencent.mobileqq.openpay.api). No QQ
// Wallet service is here, so no order is ever paid. QQ counts as installed (and able to pay) when
// its package is on the device; when it is not, execApi() fails. When it is, a valid PayApi comes
// back as QQ's answer does: an intent to the order's callbackScheme, inside this app, carrying a
// PayResponse "cancelled by the user" (retCode -1), which handleIntent() hands to the listener.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.base.BaseApi;
import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, String appId) {
        return new StandInApi(context.getApplicationContext());
    }

    private static final class StandInApi implements IOpenApi {
        private static final String QQ_PACKAGE = "com.tencent.mobileqq";
        private static final String EXTRA_COMMAND = "openpay_command";
        private static final String EXTRA_RET_CODE = "openpay_ret_code";
        private static final String EXTRA_RET_MSG = "openpay_ret_msg";
        private static final String EXTRA_SERIAL_NUMBER = "openpay_serial_number";
        private static final String COMMAND_PAY = "pay";
        private static final int RET_USER_CANCEL = -1;

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean isMobileQQInstalled() {
            try {
                context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isMobileQQSupportApi(String api) {
            return COMMAND_PAY.equals(api) && isMobileQQInstalled();
        }

        @Override
        public boolean execApi(BaseApi api) {
            if (!(api instanceof PayApi) || !api.checkParams() || !isMobileQQInstalled()) {
                return false;
            }
            PayApi pay = (PayApi) api;
            Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse(pay.callbackScheme + "://" + COMMAND_PAY));
            answer.setPackage(context.getPackageName());
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(EXTRA_COMMAND, COMMAND_PAY);
            answer.putExtra(EXTRA_RET_CODE, RET_USER_CANCEL);
            answer.putExtra(EXTRA_RET_MSG, "cancelled");
            answer.putExtra(EXTRA_SERIAL_NUMBER, pay.serialNumber);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IOpenApiListener listener) {
            if (intent == null || !COMMAND_PAY.equals(intent.getStringExtra(EXTRA_COMMAND))) {
                return false;
            }
            PayResponse response = new PayResponse();
            response.retCode = intent.getIntExtra(EXTRA_RET_CODE, RET_USER_CANCEL);
            response.retMsg = intent.getStringExtra(EXTRA_RET_MSG);
            response.serialNumber = intent.getStringExtra(EXTRA_SERIAL_NUMBER);
            listener.onOpenResponse(response);
            return true;
        }
    }
}
