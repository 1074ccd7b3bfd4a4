/*
 * Sends analytics and feedback uploads. reportPfm and reportStat are fire-and-forget. Each stamps
 * a type onto the UserAction, serialises it with Gson, and signs that JSON with a seconds
 * timestamp into a TokenRequest that a mapper posts. They subscribe on the io scheduler into an
 * EmptyObserver. reportUserInfo instead returns a deferred multipart-style upload the caller must
 * subscribe to.
 */
package com.lormedex.feizao.common.api;

import com.lormedex.feizao.common.ApiConfig;
import com.lormedex.feizao.common.SignUtil;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.api.request.FeedbackRequest;
import com.lormedex.feizao.common.api.request.TokenRequest;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.DeviceInfoUtil;
import com.lormedex.feizao.model.UserAction;
import com.sytadex.lib.network.EmptyObserver;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URLEncoder;

import tv.zenlemex.core.network.NetworkClient;
import tv.zenlemex.core.util.GsonHelper;

public class ReportHelper {

    /**
     * Returns immediately; the pipeline runs on an io thread and any response or error goes to
     * EmptyObserver.
     */
    public static void reportPfm(UserAction userAction) {
        Observable
                .just(userAction)
                .map(action -> {
                    // Writes into the caller's UserAction, so the object keeps type "pfm" after
                    // the call.
                    action.type = "pfm";
                    return GsonHelper.getInstance().toJson(action);
                })
                .map(action -> {
                    // Seconds, not milliseconds: 12345678 ms becomes "12345". The same string is
                    // signed and sent, so both sides share it.
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    String sign = SignUtil.sign(action, timestamp);
                    TokenRequest request = new TokenRequest();
                    // The TokenRequest carries only url, sign and timestamp; the JSON string feeds
                    // SignUtil.sign.
                    request.url = UrlConfig.REPORT_URL;
                    request.sign = sign;
                    request.timestamp = timestamp;
                    return request;
                })
                .flatMap(PfmReportMapper.of(NetworkClient.getInstance()))
                .subscribeOn(Schedulers.io())
                .subscribe(new EmptyObserver());
    }

    public static void reportStat(UserAction userAction) {
        Observable
                .just(userAction)
                .map(action -> {
                    // Mutates the passed UserAction as reportPfm does, leaving type "stat".
                    action.type = "stat";
                    return GsonHelper.getInstance().toJson(action);
                })
                .map(action -> {
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    String sign = SignUtil.sign(action, timestamp);
                    TokenRequest request = new TokenRequest();
                    request.url = UrlConfig.REPORT_URL;
                    request.sign = sign;
                    request.timestamp = timestamp;
                    return request;
                })
                .flatMap(StatReportMapper.of(NetworkClient.getInstance()))
                .subscribeOn(Schedulers.io())
                .subscribe(new EmptyObserver());
    }

    /**
     * Nothing is sent until the returned Observable is subscribed; subscribeOn moves the request
     * building and upload to an io thread.
     */
    public static Observable<String> reportUserInfo(String feedbackContent, String path, int fileType) {
        return Observable
                .fromCallable(() -> {
                    FeedbackRequest request1 = new FeedbackRequest();
                    request1.url = ApiConfig.baseUrl + "user/reportUserInfo";
                    // A null path sends no file, while fileType and content are still set.
                    if (path != null) {
                        File file = new File(path);
                        request1.file = file;
                    }
                    request1.fileType = fileType;
                    request1.content = feedbackContent;
                    try {
                        request1.deviceId = URLEncoder.encode(DeviceInfoUtil.getDeviceId(), "UTF-8");
                    } catch (Exception e) {
                        // the device id is optional
                    }
                    // Read when the callable runs, so the uid reflects UserInfoConfig at
                    // subscription time, not at call time.
                    request1.uid = UserInfoConfig.getInstance().id;
                    return request1;
                })
                .flatMap(UserInfoMapper.of(NetworkClient.getInstance()))
                .subscribeOn(Schedulers.io());
    }

}
