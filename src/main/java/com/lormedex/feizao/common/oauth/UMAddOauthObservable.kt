/*
 * An Observable that starts a UMShareAPI authorization for one platform on each subscription. It
 * hands the observer to an OAuthListener, which also serves as the subscription's Disposable. The
 * Activity is held through a WeakReference so a retained Observable does not keep it alive.
 */
package com.lormedex.feizao.common.oauth

import android.app.Activity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable
import io.reactivex.Observer
import java.lang.ref.WeakReference

class UMAddOauthObservable(
        private val umShareApi: UMShareAPI,
        private val platform: SHARE_MEDIA,
        activity: Activity) : Observable<OAuthResult>() {

    private var weakReference: WeakReference<Activity>

    init {
        this.weakReference = WeakReference(activity)
    }

    override fun subscribeActual(observer: Observer<in OAuthResult>?) {
        val listener = OAuthListener(umShareApi, observer)
        observer?.onSubscribe(listener)
        // The Activity is resolved only now, at subscribe time, from the weak reference.
        umShareApi.doOauthVerify(weakReference.get(), platform, listener)
    }

}
