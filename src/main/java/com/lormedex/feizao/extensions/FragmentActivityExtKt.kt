/*
 * Adds fragment and toolbar helpers to AppCompatActivity. The replace and add helpers both go
 * through the private transact, which opens a transaction on supportFragmentManager, applies the
 * given block and commits it. setupActionBar installs a toolbar from the layout as the action bar,
 * then configures it.
 */
package com.lormedex.feizao.extensions

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

/**
 * @param frameId Activity的布局中预留给Fragment的容器id,FragmentTransaction将fragment添加到指定该容器内
 */
fun AppCompatActivity.replaceFragmentInActivity(fragment: Fragment, @IdRes frameId: Int) {
    supportFragmentManager.transact {
        replace(frameId, fragment)
    }
}

/**
 * The fragment is added by tag with no container, so it gets no place in the layout.
 */
fun AppCompatActivity.addFragmentToActivity(fragment: Fragment, tag: String) {
    supportFragmentManager.transact {
        add(fragment, tag)
    }
}

fun AppCompatActivity.setupActionBar(@IdRes toolbarId: Int, action: ActionBar.() -> Unit) {
    // The cast throws if the id does not resolve to a Toolbar.
    setSupportActionBar(findViewById(toolbarId) as Toolbar)
    // The configuration block is skipped when no action bar is set.
    supportActionBar?.run {
        action()
    }
}

//FragmentManager的事务调用
private inline fun FragmentManager.transact(action: FragmentTransaction.() -> Unit) {
    // commit() schedules the transaction rather than running it immediately.
    beginTransaction().apply {
        action()
    }.commit()
}
