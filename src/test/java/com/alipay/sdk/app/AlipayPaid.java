package com.alipay.sdk.app;

/**
 * Lets a test play a completed Alipay payment: the billing stand-in (PayTask) then reports the
 * order paid to the server, as Alipay's service would. Tests set it back when done.
 */
public final class AlipayPaid {

    private AlipayPaid() {
    }

    public static void set(boolean paid) {
        PayTask.paid = paid;
    }
}
