/*
 * Shared contract for platform login: an install check plus an authorization stream.
 */
package com.lormedex.feizao.common.oauth

import io.reactivex.Observable

interface IOAuthInterface {

    fun isAppInstall(): Boolean

    fun start(): Observable<OAuthResult>
}
