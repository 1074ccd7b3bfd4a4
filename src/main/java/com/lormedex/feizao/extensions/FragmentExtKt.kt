/*
 * Provides the same fragment helpers for a Fragment. They work through its childFragmentManager,
 * so every added fragment is nested under the calling fragment, including through
 * addFragmentToActivity.
 */
package com.lormedex.feizao.extensions

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction

/**
 * @param frameId Fragment的布局中预留给Fragment的容器id,FragmentTransaction将fragment添加到指定该容器内
 */
fun Fragment.replaceFragmentInFragment(fragment: Fragment, @IdRes frameId: Int) {
    childFragmentManager.transact {
        replace(frameId, fragment)
    }
}

fun Fragment.addFragmentToActivity(fragment: Fragment, tag: String) {
    childFragmentManager.transact {
        add(fragment, tag)
    }
}

//FragmentManager的事务调用
private inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    // commit() only schedules the transaction, so changes appear later, not by the time this
    // returns.
    beginTransaction().apply {
        action()
    }.commit()
}
