/*
 * Gathers the app's RxJava schedulers in one object, so callers choose IO, Android main-thread or
 * new-thread work from a single place.
 */
package com.lormedex.feizao.common

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// 统一管理schedulers
object AppSchedulers {

val io: Scheduler = Schedulers.io()

val ui = AndroidSchedulers.mainThread()

val newThread: Scheduler = Schedulers.newThread()
}
