/*
 * Singleton source of recharge data. Each method builds its NetworkRequest inside fromCallable,
 * executes it, parses the response into the target class, unwraps data, applies
 * SchedulerTransformer and logs each event. The observables are cold: nothing is sent until
 * someone subscribes, and each subscription sends the request again.
 */
package com.lormedex.feizao.recharge;

import static cn.lormedex.feizao.api.ApiPaths.RECHARGE_CREATE_ORDER;
import static cn.lormedex.feizao.api.ApiPaths.RECHARGE_GET_LIST;
import static cn.lormedex.feizao.api.ApiPaths.buildUrl;

import com.lormedex.feizao.common.api.LoggingObserver;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;
import tv.zenlemex.core.network.response.ObjectResponseTransformer;
import tv.zenlemex.core.rx.SchedulerTransformer;

/**
 * 原生充值页的数据：余额与充值金额列表、创建充值订单
 */
public class RechargeManager {

    private static final RechargeManager INSTANCE = new RechargeManager();

    public static RechargeManager getInstance() {
        return INSTANCE;
    }

    private RechargeManager() {
    }

    /**
     * 余额、天猫地址与充值金额列表
     */
    public Observable<RechargeBalance> getRechargeBalance() {
        // The cast fixes the element type as NetworkRequest for the flatMap that follows. The URL
        // is built only when a subscriber arrives.
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            request.url = buildUrl(RECHARGE_GET_LIST);
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<RechargeBalance>(RechargeBalance.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(RECHARGE_GET_LIST));
    }

    /**
     * 按金额创建充值订单
     */
    public Observable<RechargeOrder> createOrder(String money) {
        return Observable.fromCallable((Callable<NetworkRequest>) () -> {
            NetworkRequest request = new NetworkRequest();
            // Example: money "30" gives the create-order URL followed by "?money=30". The amount
            // is appended as passed.
            request.url = buildUrl(RECHARGE_CREATE_ORDER) + "?money=" + money;
            return request;
        }).flatMap(NetworkClient.getInstance()::execute)
                .compose(new ObjectResponseTransformer<RechargeOrder>(RechargeOrder.class))
                .map(response -> response.data)
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(RECHARGE_CREATE_ORDER));
    }
}
