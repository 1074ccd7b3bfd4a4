// Stand-in for the app's back end: coin recharge. /recharge/getList answers the balance and the
// amounts on sale; /recharge/createOrder (and the …Social and yunzhi paths, from an amount) make an
// unpaid order of the logged-in user; /recharge/alipayApp, /recharge/wxpay and /recharge/qqWalletPay
// answer what the payment app needs for that order. The balance rises only when the payment service
// reports the order paid at /recharge/alipayNotify (the notify_url of the Alipay order string).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class RechargePaths {

    /** coins per yuan */
    private static final long RATE = 10;
    /** the amounts on sale, in yuan */
    private static final String[] MONEY = {"6", "30", "98", "298", "588"};

    private RechargePaths() {
    }

    static void register(StubServer server) {
        server.path("/recharge/getList", call -> {
            Store.User user = call.user();
            Map<String, String> money = new LinkedHashMap<>();
            for (String yuan : MONEY) {
                money.put(yuan, String.valueOf(Long.parseLong(yuan) * RATE));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("myCoin", String.valueOf(user.coin));
            data.put("money", money);
            return data;
        });

        server.path("/recharge/createOrder", call -> orderIds(newOrder(call, call.param("money"))));

        server.path("/recharge/alipayApp/*", call -> alipay(call, order(call, call.param("payId"))));
        server.path("/recharge/alipayAppSocial/*", call -> alipay(call, newOrder(call, call.param("money"))));
        server.path("/recharge/wxpay", call -> wechat(order(call, call.param("onumber"))));
        server.path("/recharge/wxpaySocial", call -> wechat(newOrder(call, call.param("money"))));
        server.path("/recharge/qqWalletPay", call -> qq(order(call, call.param("onumber"))));
        server.path("/recharge/yunzhiApp", call -> orderIds(newOrder(call, call.param("money"))));

        // the payment service's report: a paid order adds its coins to the balance, once
        server.path("/recharge/alipayNotify", call -> {
            Store.Order order = call.server.store.orders.get(call.param("out_trade_no"));
            if (order == null) {
                throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有订单 " + call.param("out_trade_no"));
            }
            if ("TRADE_SUCCESS".equals(call.params.get("trade_status")) && !order.paid) {
                order.paid = true;
                call.server.store.users.get(order.uid).coin += order.coin;
                call.server.log("order " + order.number + " paid: uid " + order.uid + " +" + order.coin + " coins");
            }
            return "success";
        });
    }

    private static Store.Order newOrder(StubServer.Call call, String money) throws StubServer.ApiError {
        Store.User user = call.user();
        long yuan;
        try {
            yuan = Long.parseLong(money);
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "金额不对 " + money);
        }
        if (yuan <= 0) {
            throw new StubServer.ApiError(StubServer.ApiError.PARAM, "金额不对 " + money);
        }
        Store store = call.server.store;
        Store.Order order = new Store.Order(String.valueOf(store.orders.size() + 1),
                "R" + System.currentTimeMillis() + Store.randomHex(4), user.uid, money, yuan * RATE);
        store.orders.put(order.number, order);
        call.server.log("order " + order.number + " (payId " + order.payId + ") uid " + user.uid + ": ¥" + money + " for " + order.coin + " coins");
        return order;
    }

    /** An order of the logged-in user, by its order number or its payId. */
    private static Store.Order order(StubServer.Call call, String id) throws StubServer.ApiError {
        Store.User user = call.user();
        for (Store.Order order : call.server.store.orders.values()) {
            if ((order.number.equals(id) || order.payId.equals(id)) && order.uid.equals(user.uid)) {
                if (order.paid) {
                    throw new StubServer.ApiError(StubServer.ApiError.PARAM, "订单已支付 " + id);
                }
                return order;
            }
        }
        throw new StubServer.ApiError(StubServer.ApiError.PARAM, "没有订单 " + id);
    }

    private static Map<String, Object> orderIds(Store.Order order) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("payId", order.payId);
        data.put("payOrderNum", order.number);
        return data;
    }

    /** The order string handed to the Alipay SDK as it is. */
    private static Map<String, Object> alipay(StubServer.Call call, Store.Order order) {
        String str = "out_trade_no=" + order.number + "&total_amount=" + order.money + "&subject=" + order.coin + "coins"
                + "&notify_url=" + call.base + "/recharge/alipayNotify";
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("str", str + "&sign=" + Crypto.sha256(str));
        return data;
    }

    private static Map<String, Object> wechat(Store.Order order) {
        String nonce = Store.randomHex(8);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("partnerid", "stubserver");
        data.put("prepayid", "wx" + order.number);
        data.put("package", "Sign=WXPay");
        data.put("noncestr", nonce);
        data.put("timestamp", timestamp);
        data.put("sign", Crypto.sha256("wx" + order.number + nonce + timestamp));
        return data;
    }

    private static Map<String, Object> qq(Store.Order order) {
        String nonce = Store.randomHex(8);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tokenId", "qq" + order.number);
        data.put("nonce", nonce);
        data.put("bargainorId", "stubserver");
        data.put("sig", Crypto.sha256("qq" + order.number + nonce + timestamp));
        data.put("sigType", "HMAC-SHA256");
        data.put("timestamp", timestamp);
        return data;
    }
}
