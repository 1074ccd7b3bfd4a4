/*
 * PopupWindow base that routes Handler messages to subclasses. The send and remove helpers post to
 * a handler created on the constructing thread's Looper, and that handler passes each delivered
 * message to onMessage, which subclasses override.
 */
package com.lormedex.feizao.ui.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public class BasePopupWindow extends PopupWindow {

	private static class WeakHandler extends Handler {

		/**
		 * Held weakly so queued or delayed messages do not keep the popup reachable; once it is
		 * collected, pending messages are dropped.
		 */
		private final WeakReference<BasePopupWindow> owner;

		public WeakHandler(BasePopupWindow owner) {
			this.owner = new WeakReference<BasePopupWindow>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			BasePopupWindow target = owner.get();
			if (target != null) {
				target.onMessage(msg);
			}
		}

	}

	public Context context;
	protected WeakHandler handler = new WeakHandler(this);

	public BasePopupWindow(Context ctx) {
		super();
		context = ctx;
	}

	// Message processing task
	protected void onMessage(Message msg) {
	}


	public void sendDelayedMessage(int what, long delayMillis) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(what, delayMillis);
		}
	}

	public void sendMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		} else {
			// With no handler the message is handled synchronously on the caller's thread rather
			// than dropped, unlike the other send helpers.
			onMessage(msg);
		}
	}

	protected void sendEmptyMessage(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	public void removeMessages(int what) {
		if (handler != null) {
			handler.removeMessages(what);
		}
	}

}
