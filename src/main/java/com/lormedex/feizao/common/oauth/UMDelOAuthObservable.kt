/*
 * Wraps a Umeng deleteOauth call for one platform as an RxJava Observable. The same OAuthListener
 * receives the SDK callbacks and is handed to the observer as its Disposable.
 */
package com.lormedex.feizao.common.oauth

import android.app.Activity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observable
import io.reactivex.Observer
import java.lang.ref.WeakReference

class UMDelOAuthObservable(private val umShareApi: UMShareAPI, private val platform: SHARE_MEDIA, activity: Activity) :
        Observable<OAuthResult>() {

    /**
     * Held weakly so this Observable does not keep the Activity alive; once it is collected, get()
     * passes null to deleteOauth.
     */
    private var weakReference = WeakReference(activity)

    override fun subscribeActual(observer: Observer<in OAuthResult>?) {
        val listener = OAuthListener(umShareApi, observer, true)
        observer?.onSubscribe(listener)
        umShareApi.deleteOauth(weakReference.get(), platform, listener)
    }

}
