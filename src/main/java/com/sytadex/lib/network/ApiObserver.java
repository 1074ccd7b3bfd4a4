/*
 * Base RxJava Observer for API calls: a subclass supplies onNext, while onError centralises
 * failure handling. Only a NetworkException is acted on, and only on the main looper. An
 * ApiException cause first gets code-specific handling (captcha validation or a forced logout to
 * the login screen) and then goes to onApiFailed. Any other cause gets a localized network message
 * and goes to onNetworkError. Each hook's boolean result decides whether a toast shows the
 * message.
 */
package com.sytadex.lib.network;

import android.os.Looper;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.WelcomeActivity;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.GTValidateRequest;
import com.lormedex.feizao.config.AppLocalConfig;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppUtils;

public abstract class ApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        //do nothing
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // The stack trace is printed for every error, even the ones ignored below.
        ThrowableExtension.printStackTrace(e);
        //只需要处理 NetworkException
        if (e instanceof NetworkException) {
            final NetworkException exception = (NetworkException) e;
            //取出异常原因
            Throwable cause = exception.getCause();
            //非 mainLooper 时只打印错误日志
            if (Looper.myLooper() != Looper.getMainLooper()) {
                Logger.w("当前RxJava线程错误啦 !!!!! ");
                return;
            }
            //区分服务器错误 和网络错误
            if (cause instanceof ApiException) {
                ApiException apiException = (ApiException) cause;
                int code = apiException.getCode();

                // -300 starts captcha validation only when a current activity reference exists and
                // it is not the WelcomeActivity.
                if (code == ApiCode.CODE_FREQUENTLY_REQUEST) {
                    if (FeizaoApp.getCurrentActivity() != null && !(FeizaoApp.getCurrentActivity().get() instanceof WelcomeActivity)) {
                        GTValidateRequest.getInstance().validate(FeizaoApp.getCurrentActivity());
                    }
                } else if (code == ApiCode.CODE_UN_LOGIN) {
                    // 清除登录状态
                    AppLocalConfig.getInstance().updateLoginStatus(false);
                    // Login state is cleared before navigation, so the login screen opens already
                    // logged out.
                    NavigationUtils.toLoginActivity(FeizaoApp.appContext, true);
                }

                // Runs for every ApiException, including the -300 and -100 cases handled just
                // above, so those codes can show a toast as well.
                if (onApiFailed(apiException)) {
                    AppUtils.showToast(apiException.getMessage());
                }
            } else {
                // The message is replaced before onNetworkError runs, so an override sees the
                // localized text and not the original one.
                exception.setMessage(AppUtils.getString(R.string.net_err_not_force));

                if (onNetworkError(exception)) {
                    AppUtils.showToast(exception.getMessage());
                }
            }
        }
    }

    /**
     * Returning true shows apiException's message as a toast; override and return false to handle
     * the failure silently.
     */
    protected boolean onApiFailed(ApiException apiException) {
        return true;
    }

    /**
     * Same contract as onApiFailed: true shows the replaced network message as a toast.
     */
    protected boolean onNetworkError(NetworkException e){
        return true;
    }
}
