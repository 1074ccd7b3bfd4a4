/*
 * Abstract FragmentActivity base that fixes the startup order for subclasses and keeps track of
 * open activities. onCreate may tint a translucent status bar, then sets the layout and binds
 * ButterKnife. It then runs beforeInit, initViews, initListeners and initData in that order and
 * registers the activity with FeizaoApp. The network monitor is registered when the first tracked
 * activity is created and unregistered when the last one is destroyed. Subclasses also get a
 * weakly held handler that feeds handleMessage2, one reusable popup dialog, title-bar view lookups
 * and Umeng and JPush lifecycle reporting.
 */
package com.lormedex.feizao.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.NetworkMonitor;
import com.lormedex.feizao.common.PermissionUtils;
import com.lormedex.feizao.library.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import tv.zenlemex.core.util.AppUtils;

/**
 * 普通的基础Activity
 */
@SuppressLint("NewApi")
public abstract class BaseFragmentActivity extends FragmentActivity {
    protected static final int MODE_NONE = 0;
    protected static final int MODE_ONE = 1;
    protected static final int MODE_INVALID = -1;
    // 对话框
    protected Dialog dialog;
    protected Activity activity;
    public static int sizeLimit = 256;
    /**
     * Holds the activity only through a WeakReference, so queued or delayed messages do not keep a
     * finished activity alive; messages that arrive after it is collected are dropped.
     */
    protected Handler handler = new WeakHandler(this);
    protected String tag = "BaseFragmentActivity";
    protected LayoutInflater inflater;
    protected RelativeLayout backLayout, rightTextLayout, rightImageLayout;
    protected TextView titleText, rightText;
    protected ImageView leftImage, rightImage;


    protected Unbinder unbinder;
    private boolean backDisabled = false;
    /** 标记状态栏透明支持,如果使用就设置当前为true,子类可以对其重写 */
    protected boolean translucentStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is applied only from API 19, but the tint helper is set up on any
        // version, using getStatusBarColor(), which defaults to the theme's colorPrimary.
        if (translucentStatus) {
            // 沉浸式状态栏
            if (Build.VERSION.SDK_INT >= 19) {
                setTranslucentStatus(this, true);
            }
            com.statusbar.tint.StatusBarTintHelper tintManager = new com.statusbar.tint.StatusBarTintHelper(this);
            tintManager.setTintEnabled(true);
            // 获取color
            int statusBarColor = getStatusBarColor();
            tintManager.setTintColor(statusBarColor);
        }


        // A layout id of -1 means no content view is set here, and ButterKnife.bind then runs
        // against whatever content the window already has.
        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
        }
        unbinder=ButterKnife.bind(this);

        inflater = LayoutInflater.from(getApplicationContext());
        activity = this;
        tag = this.getClass().getSimpleName();

        LogUtil.logDebug(tag, "onCreate");

        // The fixed order lets listeners refer to views made in initViews and lets initData rely
        // on both, with the saved state passed through.
        beforeInit();
        initViews();
        initListeners();
        initData(savedInstanceState);

        FeizaoApp.addActivity(this);

        // 添加activity时注册网络变化
        if (FeizaoApp.getActivities().size() == 1) {
            NetworkMonitor.getInstance(FeizaoApp.appContext).register();
        }
    }

    /**
     * 状态栏透明支持<br/>
     * @param activity activity
     * @param on       on
     */
    @TargetApi(19)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Turning on ORs the translucent-status bit into the flags, and turning off ANDs them
            // with its complement, so every other window flag is left as it was; setAttributes
            // applies the change.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public int getStatusBarColor() {
        return getThemeColorPrimary();

    }

    public int getThemeColorPrimary() {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, a color given as a reference is followed to its final value, so
        // data holds the ARGB color int.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;

    }

    protected abstract int getLayoutId();


    /**
     *
     * @param savedInstanceState 系统回调时带回的数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 子类复写当前操作即可
     */
    public abstract void initViews();

    /**
     * 子类复写当前操作即可
     */
    protected abstract void initListeners();

    /**
     * 子类可复写，但是去具体的实现rl，ll等添加事件设置
     */
    protected void bindViews() {
        // Looks up the shared title-bar views by id and then calls afterBindViews; these fields
        // stay null until this is called after a layout holding those ids is set.
        backLayout = (RelativeLayout) findViewById(com.xiaolajiaozb.tv.R.id.rlBack);
        leftImage = (ImageView) findViewById(com.xiaolajiaozb.tv.R.id.ivLeftImage);
        titleText = (TextView) findViewById(com.sobot.chat.R.id.tvTitle);
        rightTextLayout = (RelativeLayout) findViewById(com.xiaolajiaozb.tv.R.id.rlRightText);
        rightText = (TextView) findViewById(com.xiaolajiaozb.tv.R.id.tvRightText);
        rightImageLayout = (RelativeLayout) findViewById(com.xiaolajiaozb.tv.R.id.rlRightImage);
        rightImage = (ImageView) findViewById(com.xiaolajiaozb.tv.R.id.ivRightImage);
        afterBindViews();
    }

    /**
     * 子类可复写
     */
    protected void afterBindViews(){
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.logDebug(tag, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logDebug(tag, "onResume");
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logDebug(tag, "onPause");
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.logDebug(tag, "onStop");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.logDebug(tag, "onNewIntent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logDebug(tag, "onDestroy");
        // A dialog that is still showing is dismissed so its window does not outlive the destroyed
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        FeizaoApp.removeActivity(this);
        // 移除activity时更新网络变化状态
        if (FeizaoApp.getActivities().size() < 1) {
            NetworkMonitor.getInstance(FeizaoApp.appContext).unregister();
        }
    }

    protected View getToolbarView() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 4097 is handled: if camera permission is still missing after the
        // request, a toast explains it. Other codes go no further than the superclass.
        switch (requestCode) {
            case 4097:
                if (!PermissionUtils.hasPermissions(activity, new String[]{Manifest.permission.CAMERA})) {
                    AppUtils.showToastRes(R.string.live_connect_permission_tip);
                }
                break;
        }

    }

    /**
     * backDisabled为true时不响应返回键
     */
    @Override
    public void onBackPressed() {
        LogUtil.logDebug(tag, "onBackPressed");
        // When backDisabled is true the press is consumed and the activity stays open.
        if (!backDisabled) {
            super.onBackPressed();
        }
    }

    public void showDialog(int layoutId, DialogInterface.OnDismissListener listener) {
        // Only one popup is held in the dialog field, so a showing one is dismissed before its
        // replacement is built.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, R.style.notitleDialog);
        // The click handler captures this final copy, so tapping closes the dialog it was built
        // with even after the field is replaced.
        final Dialog current = dialog;
        // The view is inflated with no parent, so the root element's layout attributes are not
        // applied; the layout must contain a view with id main_layout, which closes the dialog
        // when tapped.
        View view = inflater.inflate(layoutId, null);
        View layoutClose = view.findViewById(R.id.main_layout);
        layoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current.dismiss();
            }
        });
        // The listener fires on every dismissal, both from tapping main_layout and when a later
        // showDialog call replaces this dialog.
        dialog.setOnDismissListener(listener);
        dialog.setContentView(view);
        dialog.show();
    }


    protected void handleMessage2(Message msg) {
    }

    /**
     * Each send and post method does nothing when handler is null; messages are handled in
     * handleMessage2 on the handler's thread.
     */
    public void sendMessage(Message msg) {
        if (handler != null)
            handler.sendMessage(msg);
    }

    public void sendDelayedMessage(Message msg, long duration) {
        if (handler != null)
            handler.sendMessageDelayed(msg, duration);
    }

    protected void sendEmptyMessage(int what) {
        if (handler != null)
            handler.sendEmptyMessage(what);
    }

    protected void sendEmptyDelayedMessage(int what, long duration) {
        if (handler != null)
            handler.sendEmptyMessageDelayed(what, duration);
    }

    /**
     * The Runnable is posted as it is and keeps whatever it captures, unlike messages, which reach
     * the activity only through the weak reference.
     */
    protected void postDelayedTask(Runnable run, long duration) {
        if (handler != null)
            handler.postDelayed(run, duration);
    }

    /**
     * 在initViews之前执行的方法
     */
    protected void beforeInit() {

    }

    protected void setLeftImageRes(int resId) {
        // leftImage is assigned only in bindViews, so that method must run first.
        leftImage.setImageResource(resId);
    }

    /**
     * 打开指定的activity
     *
     * @param clz    要跳转到的目标Activity
     * @param finish true，关闭当前页面
     */
    public void openActivity(Class<? extends Activity> clz, boolean finish, String key, final Serializable value) {
        Intent i = new Intent(this, clz);
        // The extra is added only when value is non-null, and key is ignored otherwise; finish()
        // comes after startActivity, so the new screen is launched before this one closes.
        if (value != null)
            i.putExtra(key, value);
        startActivity(i);
        if (finish) {
            finish();
        }
    }

    /**
     * @see #openActivity 不同的是要回调接口
     */
    protected void openActivityForResult(Class<? extends Activity> clz, int requestCode, String key, final Serializable value) {
        Intent i = new Intent(this, clz);
        if (value != null)
            i.putExtra(key, value);
        startActivityForResult(i, requestCode);
    }

    private static class WeakHandler extends Handler {

        private WeakReference<BaseFragmentActivity> activityRef;

        public WeakHandler(BaseFragmentActivity activity) {
            this.activityRef = new WeakReference<BaseFragmentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragmentActivity activity = activityRef.get();

            if (activity != null) {
                activity.handleMessage2(msg);
            }
        }
    }
}
