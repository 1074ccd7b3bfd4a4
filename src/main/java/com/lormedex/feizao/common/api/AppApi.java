/*
 * Builds the app-level API calls as RxJava Observables that do no network work until subscribed.
 * Most methods wrap a request in fromCallable or just, set its url from ApiPaths, and pass it to
 * one of this package's mapper Functions, which calls NetworkClient post or get. The response is
 * then checked or unwrapped by a transformer, and a LoggingObserver tagged with the same path logs
 * failures. getConfig, getLevelConfig and reportJpushRegistrationId also write into the shared
 * AppConfig singleton, so subscribing to them has side effects. Threading differs per method: some
 * apply SchedulerTransformer, some subscribeOn(Schedulers.io()), and getServerAddress, getConfig
 * and init apply neither.
 */
package com.lormedex.feizao.common.api;

import android.text.TextUtils;

import cn.tongdun.android.shell.FMAgent;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.common.ApiConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.api.request.DeviceRequest;
import com.lormedex.feizao.common.api.request.PushRegisterRequest;
import com.lormedex.feizao.common.api.request.VerifyRequest;
import com.lormedex.feizao.common.api.model.AddressInfo;
import com.lormedex.feizao.common.api.model.VersionInfo;
import com.lormedex.feizao.library.util.BytesCodec;
import com.lormedex.feizao.library.util.DeviceInfoUtil;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AppLevelIcon;
import com.gj.basemodule.model.MedalConfig;

import cn.lormedex.feizao.api.ApiPaths;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import tv.zenlemex.core.rx.SchedulerTransformer;
import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.network.request.NetworkRequest;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.network.response.NetworkResponseTransformer;
import tv.zenlemex.core.network.response.ObjectResponseTransformer;
import tv.zenlemex.core.util.AppUtils;

/**
 * App相关的请求接口
 */
public class AppApi {

    /**
     * 获取服务器地址
     */
    public Observable<AddressInfo> getServerAddress(String domain) {
        // Makes no network call: each subscription builds a fresh AddressInfo from the
        // ApiConfig.DOMAIN constant and a fixed backList string, on the subscribing thread.
        return Observable.fromCallable(new Callable<AddressInfo>() {
            @Override
            public AddressInfo call() throws Exception {
                AddressInfo addressInfo = new AddressInfo();
                addressInfo.addr = ApiConfig.DOMAIN;
                addressInfo.backList = "PkQEGQpPCCpBSlReSwoUQ0NiEgoVSAIDSFFed10ZC0Q4";
                return addressInfo;
            }
        });
    }

    private static NetworkRequest createAddressRequest(String domain) throws Exception {
        NetworkRequest request = new NetworkRequest();
        request.url = "http://" + domain + "/app/getAddr";
        return request;
    }

    /**
     * Casts the payload directly: a payload of another type throws ClassCastException, and a null
     * payload is returned as null.
     */
    private static AddressInfo parseAddressInfo(NetworkResponse httpResult) throws Exception {
        return (AddressInfo) httpResult.data;
    }

    /**
     * Mutable holder passed through reportTdDeviceInfo: key holds the raw value from
     * FMAgent.onEvent, and host is filled in later, first with the encoded key and then with its
     * RSA-encrypted form.
     */
    public static final class HostConfig {

        public String host;
        public String key;

        public HostConfig(String host, String key) {
            this.host = host;
            this.key = key;
        }
    }

    /**
     * 上传新用户极光推送注册id
     */
    public Observable<NetworkResponse> reportJpushRegistrationId(String registrationId) {
        // An empty id is dropped by the filter, so the Observable completes without emitting,
        // sends no request and leaves the registration flag unchanged; a null id never reaches the
        // filter, because RxJava 2 Observable.just throws NullPointerException on null.
        return Observable.just(registrationId)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s)
                            throws Exception {
                        return !TextUtils.isEmpty(s);
                    }
                })
                .map(new Function<String, PushRegisterRequest>() {
                    @Override
                    public PushRegisterRequest apply(String s)
                            throws Exception {
                        PushRegisterRequest request = new PushRegisterRequest();
                        request.registrationId = s;
                        request.url = ApiPaths.buildUrl(ApiPaths.APP_REPORT_JPUSH_REGISTRATION_ID);
                        return request;
                    }
                })
                .flatMap(HostRequestMapper.create(NetworkClient.getInstance()))
                .compose(new NetworkResponseTransformer())
                .doOnNext(new Consumer<NetworkResponse>() {
                    // Runs only when a response gets through NetworkResponseTransformer; an error
                    // signal skips doOnNext, so the flag is left unchanged.
                    @Override
                    public void accept(NetworkResponse networkResponse) throws Exception {
                        // 请求成功后更新标识
                        AppConfig.getInstance().updateJpushRegistrationStatus(true);
                    }
                })
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.APP_REPORT_JPUSH_REGISTRATION_ID));
    }

    /**
     * 上报设备信息
     */
    public Observable<NetworkResponse> reportDeviceInfo() {
        // The device id, MAC and IMEI are read inside the callable, so these reads and the
        // encryption happen at subscription time on the io thread chosen by subscribeOn, not when
        // reportDeviceInfo is called.
        return Observable.fromCallable(new Callable<DeviceRequest>() {
            @Override
            public DeviceRequest call() throws Exception {
                String deviceId = DeviceInfoUtil.getDeviceId(AppUtils.getContext());
                String mac = DeviceInfoUtil.getMac(AppUtils.getContext());
                String imei = DeviceInfoUtil.getImei(AppUtils.getContext());
                DeviceRequest request = new DeviceRequest();
                // Each field is encrypted separately with the key cached in FeizaoApp under
                // "public_key", so that value must be cached before subscription.
                request.deviceId = Utils.rsaEncrypt((String) FeizaoApp.getCachedValue("public_key"), deviceId);
                request.mac = Utils.rsaEncrypt((String) FeizaoApp.getCachedValue("public_key"), mac);
                request.imei = Utils.rsaEncrypt((String) FeizaoApp.getCachedValue("public_key"), imei);
                request.url = ApiPaths.buildUrl(ApiPaths.APP_REPORT_DEVICE_ID);
                return request;
            }
        })
                .flatMap(BodyRequestMapper.of(NetworkClient.getInstance()))
                .compose(new NetworkResponseTransformer())
                .subscribeOn(Schedulers.io())
                .doOnEach(new LoggingObserver(ApiPaths.APP_REPORT_DEVICE_ID));
    }

    /**
     * 获取配置信息
     */
    public Observable<AppConfig> getConfig() {
        // Neither subscribeOn nor SchedulerTransformer is applied, so the callable and the flatMap
        // run on whichever thread subscribes.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.APP_GET_CONFIG);
                return request;
            }
        })
                .flatMap(RequestMapper.of(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(AppConfig.class))
                .map(new Function<NetworkResponse<AppConfig>, AppConfig>() {
                    @Override
                    public AppConfig apply(NetworkResponse<AppConfig> userInfoHttpResult) throws Exception {
                        // RxJava 2 map rejects null results, so a response with null data fails
                        // the stream with NullPointerException instead of emitting.
                        return userInfoHttpResult.data;
                    }
                })
                // 将config存回AppConfig实例
                .map(new Function<AppConfig, AppConfig>() {
                    @Override
                    public AppConfig apply(AppConfig appConfig) throws Exception {
                        // The singleton is updated before the value is emitted, so subscribers
                        // already see the new settings in AppConfig when onNext arrives; the
                        // object emitted is the fetched one, not the singleton.
                        AppConfig.getInstance().updateInfo(appConfig);
                        return appConfig;
                    }
                })
                .doOnEach(new LoggingObserver(ApiPaths.APP_GET_CONFIG));
    }

    /**
     * 获取层次图标配置信息
     */
    public Observable<AppLevelIcon> getLevelConfig(final String httpUrl) {
        // The NetworkRequest is created once, when getLevelConfig is called, so each
        // resubscription reuses that same instance and sets its url again.
        return Observable.just(new NetworkRequest())
                .map(new Function<NetworkRequest, NetworkRequest>() {
                    @Override
                    public NetworkRequest apply(
                            NetworkRequest networkRequest)
                            throws Exception {
                        networkRequest.url = ApiPaths.buildUrl(ApiPaths.APP_GET_LEVEL_CONFIG);
                        return networkRequest;
                    }
                })
                .flatMap(LevelIconRequestMapper.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(AppLevelIcon.class))
                .map(new Function<NetworkResponse<AppLevelIcon>, AppLevelIcon>() {
                    @Override
                    public AppLevelIcon apply(NetworkResponse<AppLevelIcon> appLevelIconHttpResult)
                            throws Exception {
                        return appLevelIconHttpResult.data;
                    }
                })
                .doOnNext(new Consumer<AppLevelIcon>() {
                    @Override
                    public void accept(AppLevelIcon appLevelIcon) throws Exception {
                        // httpUrl plays no part in the request; it is only passed to
                        // parseLevelConfigInfo together with the parsed icons, once the response
                        // has been unwrapped.
                        AppConfig.getInstance().parseLevelConfigInfo(appLevelIcon, httpUrl);
                    }
                })
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.APP_GET_LEVEL_CONFIG));
    }

    /**
     * 检查App升级
     */
    public Observable<VersionInfo> getLatestVersion() {
        // Posts through ListRequestMapper and, unlike getConfig, stores nothing; the VersionInfo
        // goes straight to the subscriber.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.APP_GET_LATEST_VERSION);
                return request;
            }
        })
                .flatMap(ListRequestMapper.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(VersionInfo.class))
                .map(new Function<NetworkResponse<VersionInfo>, VersionInfo>() {
                    @Override
                    public VersionInfo apply(NetworkResponse<VersionInfo> stringHttpResult)
                            throws Exception {
                        return stringHttpResult.data;
                    }
                })
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.APP_GET_LATEST_VERSION));
    }

    /**
     * 初始化请求
     */
    public Observable<NetworkResponse> init() {
        // Unlike the config getters, no ObjectResponseTransformer is applied, so the result stays a
        // NetworkResponse.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.APP_INIT);
                return request;
            }
        })
                .flatMap(ExtraRequestMapper.create(NetworkClient.getInstance()))
                .compose(new NetworkResponseTransformer())
                .doOnEach(new LoggingObserver(ApiPaths.APP_INIT));
    }

    /**
     * 上报同盾设备信息
     */
    public Observable<NetworkResponse> reportTdDeviceInfo() {
        // The stages run in order on the io thread chosen by subscribeOn: fetch the key, encode
        // it, RSA-encrypt the encoded string, then build the request, and each map relies on the
        // field the previous stage set.
        return Observable.fromCallable(new Callable<HostConfig>() {
            @Override
            public HostConfig call() throws Exception {
                // If FMAgent.onEvent returns null, fromCallable fails with NullPointerException
                // and the stream errors before any request is built.
                String key = FMAgent.onEvent(AppUtils.getContext());
                return new HostConfig(null, key);
            }
        }).map(new Function<HostConfig, HostConfig>() {
            @Override
            public HostConfig apply(HostConfig hostConfig)
                    throws Exception {
                // The key's UTF-8 bytes go through BytesCodec.encode, and this encoded string, not
                // the raw key, is what the next stage encrypts.
                String encoded = BytesCodec.encode(hostConfig.key.getBytes("UTF-8"));
                hostConfig.host = encoded;
                return hostConfig;
            }
        }).map(new Function<HostConfig, HostConfig>() {
            @Override
            public HostConfig apply(HostConfig hostConfig)
                    throws Exception {
                // Overwrites host in place, so after this step the encoded form is gone and only
                // the encrypted value remains.
                hostConfig.host =
                        Utils.rsaEncrypt((String) FeizaoApp.getCachedValue("public_key"), hostConfig.host);
                return hostConfig;
            }
        }).map(new Function<HostConfig, VerifyRequest>() {

            @Override
            public VerifyRequest apply(HostConfig hostConfig)
                    throws Exception {
                VerifyRequest request = new VerifyRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.APP_REPORT_TD_DEVICE_INFO);
                // verify carries the encrypted encoding and tdDeviceInfo the raw key, so one
                // request sends both forms of the same value.
                request.verify = hostConfig.host;
                request.tdDeviceInfo = hostConfig.key;
                return request;
            }
        })
                .flatMap(EncryptedRequestMapper.create(NetworkClient.getInstance()))
                .compose(new NetworkResponseTransformer())
                .subscribeOn(Schedulers.io())
                .doOnEach(new LoggingObserver(ApiPaths.APP_REPORT_TD_DEVICE_INFO));
    }

    /**
     * 获取勋章配置
     */
    public Observable<MedalConfig> getMedalConfig() {
        // Posts through MedalRequestMapper and passes the payload to the subscriber through
        // SchedulerTransformer without storing it anywhere.
        return Observable.fromCallable(new Callable<NetworkRequest>() {
            @Override
            public NetworkRequest call() throws Exception {
                NetworkRequest request = new NetworkRequest();
                request.url = ApiPaths.buildUrl(ApiPaths.APP_GET_MEDALS_CONFIG);
                return request;
            }
        })
                .flatMap(MedalRequestMapper.create(NetworkClient.getInstance()))
                .compose(new ObjectResponseTransformer<>(MedalConfig.class))
                .map(new Function<NetworkResponse<MedalConfig>, MedalConfig>() {
                    @Override
                    public MedalConfig apply(NetworkResponse<MedalConfig> medalConfigHttpResult)
                            throws Exception {
                        return medalConfigHttpResult.data;
                    }
                })
                .compose(new SchedulerTransformer<>())
                .doOnEach(new LoggingObserver(ApiPaths.APP_GET_MEDALS_CONFIG));
    }
}
