/*
 * Base AppCompat activity that reports page views to Umeng and lifecycle events to JPush, shows
 * toasts from any thread and gives subclasses a message handler. onCreate stores the activity,
 * sets tag to the subclass's simple name and then calls the setup() hook; onResume and onPause
 * pass that tag as the page name. Messages go through a WeakHandler that forwards them to
 * handleMessage3 while the activity can still be reached.
 */
package com.lormedex.feizao.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import tv.zenlemex.core.util.AppUtils;

/**
 * 普通的基础Activity
 */
@SuppressLint("NewApi")
public class BaseActionBarActivity extends AppCompatActivity {

    protected Activity activity;
    protected String tag = "BaseActionBarActivity";

    // 对话框
    private Dialog dialog;
    /**
     * Created during construction, so the Handler binds to the looper of the thread that builds
     * the activity, normally the main thread.
     */
    protected Handler handler = new WeakHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        // Replaces the default tag before setup() runs, so statistics record each subclass under
        // its own name.
        tag = this.getClass().getSimpleName();

        setup();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must stay paired and use the same tag.
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    /**
     * 在onCreate中调用，初始化工具和布局
     */
    protected void setup() {
    }


    /**
     * 显示消息提示内容String
     *
     * @param msg msg
     */
    public void showTips(String msg) {
        // runOnUiThread runs the toast at once on the UI thread and posts it otherwise, so
        // showTips can be called from background threads.
        runOnUiThread(new ShowTipsAction(msg));
    }

    /**
     * 显示消息提示内容Resource(资源文件)
     *
     * @param msgRes msgRes
     */
    public void showTipsRes(int msgRes) {
        runOnUiThread(new ShowTipsAction(msgRes));
    }

    private class ShowTipsAction implements Runnable {

        private Object content;

        public ShowTipsAction(Object content) {
            this.content = content;
        }

        @Override
        public void run() {
            // Content that is neither a String nor an Integer shows nothing.
            if (content instanceof String) {
                AppUtils.showToast((String) content);
            } else if (content instanceof Integer) {
                AppUtils.showToastRes((Integer) content);
            }
        }
    }

    /**
     * 处理Message
     */
    protected void handleMessage3(Message msg) {
    }

    /**
     * @see android.os.Handler#sendMessage(Message)
     */
    public void sendMessage(Message msg) {
        // handler is assigned at construction, so handleMessage3 is called directly only if a
        // subclass has set handler to null.
        if (handler != null)
            handler.sendMessage(msg);
        else
            handleMessage3(msg);
    }

    protected void sendEmptyMessage(int what) {
        if (handler != null)
            handler.sendEmptyMessage(what);
    }

    private static class WeakHandler extends Handler {

        private final WeakReference<BaseActionBarActivity> activityRef;

        public WeakHandler(BaseActionBarActivity activity) {
            this.activityRef = new WeakReference<BaseActionBarActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActionBarActivity activity = activityRef.get();

            if (activity != null) {
                activity.handleMessage3(msg);
            }
        }
    }
}
