/*
 * Opens UrlActivity with the recharge URL and pay type 8, and fakes the WebView's page-finished
 * callback so the activity swaps in RechargeFragment. The tests then pick the first amount and a
 * way of paying from the bottom sheet. Orders are checked by parsing the stub server's log after
 * an offset, balances by asking RechargeManager. AlipayPaid decides whether the Alipay answer is
 * paid and is reset in close. Each test registers a fresh account so its balance starts at 0.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.registerAccount;
import static com.lormedex.feizao.activities.AccountScreens.runUntil;
import static com.lormedex.feizao.activities.AccountScreens.toast;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayPaid;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.pay.PayResult;
import com.lormedex.feizao.common.pay.RxPay;
import com.lormedex.feizao.recharge.RechargeFragment;
import com.lormedex.feizao.recharge.RechargeManager;
import com.lormedex.feizao.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.observers.TestObserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * Job: recharge coins. The recharge page opened with pay type 8 (as the balance button of the "me"
 * tab does) turns into the app's own recharge screen; choosing an amount and a way of paying makes
 * an order on the server and hands it to the payment app.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    private static StubServer server;
    /**
     * Kept so close can destroy the screen the test opened.
     */
    private ActivityController<UrlActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.shared();
    }

    @Before
    public void logIn() throws Exception {
        AccountScreens.openSession();
        // Math.random()*9000 lies in [0, 9000), so the suffix is 1000 to 9999, giving an 11-digit
        // number such as 13900001234.
        registerAccount("1390000" + (int) (1000 + Math.random() * 9000), "secret1");
    }

    @After
    public void close() {
        // Reset so later tests get the unpaid answer again.
        AlipayPaid.set(false);
        if (controller != null) {
            // the screen's presenter listens on EventBus until the screen is gone
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void choosingAnAmountAndAlipayMakesAnOrderAndShowsTheUnpaidAnswer() throws Exception {
        UrlActivity page = openRecharge();
        assertEquals("0", balance(page));

        // Offset: lastOrder reads only orders made after this point.
        int from = server.log().length();
        payFirstAmountWithAlipay(page);
        runUntil(() -> toast() != null);

        // The unpaid Alipay answer reaches the user as this toast.
        assertEquals("用户中途取消", toast());
        Matcher order = lastOrder(from);
        // The order is ¥6 for 60 coins, matching the first row "60金币  ¥6".
        assertEquals("6", order.group(2));
        assertEquals("60", order.group(3));
        // Unpaid, so the balance stays 0 both on the server and on screen.
        assertEquals("0", value(RechargeManager.getInstance().getRechargeBalance()).myCoin);
        assertEquals("0", balance(page));
    }

    @Test
    public void aPaidAnswerRaisesTheBalance() throws Exception {
        // Set before paying so the Alipay answer comes back paid.
        AlipayPaid.set(true);
        UrlActivity page = openRecharge();

        int from = server.log().length();
        payFirstAmountWithAlipay(page);
        // Group 1 is the order number; the server logs that order as paid once payment lands.
        String number = lastOrder(from).group(1);
        runUntil(() -> server.log().contains("order " + number + " paid"));

        assertEquals("60", value(RechargeManager.getInstance().getRechargeBalance()).myCoin);
    }

    @Test
    public void payingWithWechatMakesAnOrderAndWechatsUnpaidAnswerReachesTheApp() throws Exception {
        ThirdPartyLoginTest.install("com.tencent.mm");
        // Subscribed before paying so the observer catches the result the entry activity posts.
        TestObserver<PayResult> results = RxPay.INSTANCE.payResultObservable().test();
        UrlActivity page = openRecharge();

        int from = server.log().length();
        choose(page, R.id.ll_wx_pay);
        assertEquals("6", lastOrder(from).group(2));
        // The wxpay request must succeed before the WeChat answer can come back as a started
        // activity.
        runUntil(() -> server.log().substring(from).contains("GET /recharge/wxpay -> errno 0"));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Peeks first so the intent stays queued, then takes it.
        runUntil(() -> app.peekNextStartedActivity() != null);
        Intent answer = app.getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();

        // The entry activity handles the answer and finishes, and the posted result must equal
        // this value.
        assertTrue(entry.isFinishing());
        results.assertValue(new PayResult(1, 4, false));
        assertEquals("0", value(RechargeManager.getInstance().getRechargeBalance()).myCoin);
    }

    private UrlActivity openRecharge() throws Exception {
        String url = UrlConfig.getUrl(UrlConfig.RECHARGE_URL + "?via=info");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UrlActivity.class)
                .putExtra("extra_url", url)
                .putExtra("extra_pay_type", 8);
        controller = Robolectric.buildActivity(UrlActivity.class, intent).setup();
        UrlActivity page = controller.get();
        // Runs the queued fragment transaction and URL load, so the WebView exists and has loaded
        // the URL.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) page.getSupportFragmentManager().findFragmentById(R.id.containerUrl).getView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // what the WebView does once the page is in
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Runs the swap to RechargeFragment that the page-finished call queued.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.containerUrl) instanceof RechargeFragment);
        assertEquals("充值", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        // Waits until the amounts are listed and the balance text is filled.
        runUntil(() -> list(page).getAdapter().getItemCount() > 0 && !balance(page).isEmpty());
        return page;
    }

    private static void payFirstAmountWithAlipay(UrlActivity page) throws Exception {
        choose(page, R.id.ll_zfb_pay);
    }

    /** Chooses the first amount, then that way of paying. */
    private static void choose(UrlActivity page, int way) throws Exception {
        RecyclerView list = list(page);
        runUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView first = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("60金币  ¥6", first.getText().toString());
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment ways = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("bottom");
        assertNotNull("no way of paying offered", ways);
        // Clears old toasts so toast() later sees only what this payment produced.
        ShadowToast.reset();
        ways.getDialog().findViewById(way).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last order the server made since that point of its log: its number, yuan and coins. */
    private static Matcher lastOrder(int from) throws InterruptedException {
        // The groups are number, yuan and coins. For example, "order A1 (payId 3) uid 42: ¥6 for
        // 60 coins" gives A1, 6 and 60.
        Pattern pattern = Pattern.compile("order (\\S+) \\(payId \\d+\\) uid \\d+: ¥(\\d+) for (\\d+) coins");
        runUntil(() -> pattern.matcher(server.log().substring(from)).find());
        Matcher matcher = pattern.matcher(server.log().substring(from));
        Matcher last = null;
        // The log may hold several orders after the offset. Each match is matched again with its
        // own matcher so its groups stay readable; the scanning matcher's groups are gone once
        // find fails at the end. The last order found wins.
        while (matcher.find()) {
            last = pattern.matcher(matcher.group());
            last.matches();
        }
        assertNotNull("no order made", last);
        return last;
    }

    private static RecyclerView list(UrlActivity page) {
        return page.findViewById(R.id.recyclerView_pay);
    }

    private static String balance(UrlActivity page) {
        return ((TextView) page.findViewById(R.id.tv_recharge_balance)).getText().toString();
    }
}
