/*
 * Runs a web game full screen from a LiveGame passed in the launch intent. onCreate reads the game
 * and fixes the orientation and autosize design size before the views exist, then initData points
 * the GameWebView at the game URL and registers a JsBridge under the name gBridge. The page talks
 * back through that bridge: it can ask for the package to be refreshed, which is broadcast on
 * EventBus as a GameEvent, or ask to close, which finishes the activity. Resume and pause are
 * forwarded both to page scripts and to the WebView.
 */
package com.lormedex.feizao.live.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.DialogUtils;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.live.fragment.GameContentDialog;
import com.lormedex.feizao.live.model.LiveGame;
import com.lormedex.feizao.ui.GameWebView;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;

public class GameActivity extends BaseFragmentActivity implements CustomAdapt {

    public static final String EXTRA_GAME = "extra_game";

    /**
     * Puts the game in the intent under EXTRA_GAME; onCreate reads it back without a null check,
     * so every launch must supply it.
     */
    public static void start(Context context, LiveGame game) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra(EXTRA_GAME, game);
        context.startActivity(intent);
    }

    private LiveGame game;
    private GameWebView webView;
    private boolean isPortrait;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        game = getIntent().getExtras().getParcelable(EXTRA_GAME);
        // A direction of 2 selects portrait; any other value, for example 1, gives landscape. The
        // flag is kept because the autosize callbacks below also depend on it, and the orientation
        // is requested before super.onCreate so it is in place before the base setup runs.
        isPortrait = game.direction == 2;
        // 页面进入横竖屏设置
        if (isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls a function defined by the loaded page; startFrameRate here and endFrameRate in
        // onPause are paired with the WebView's own resume and pause.
        webView.loadUrl("javascript:startFrameRate()");
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.loadUrl("javascript:endFrameRate()");
        webView.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_game_content;
    }

    @Override
    public void initViews() {
        webView = findViewById(R.id.web_view);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Cookies are synced into the WebView only for games not marked as third-party.
        if (!game.isThird) {
            webView.syncCookies();
        }

        // webView must already be set by initViews; the bridge is added before loadUrl so the page
        // can reach gBridge from its first load.
        webView.addJavascriptInterface(new JsBridge(), "gBridge");
        webView.setReferer(game.referer);
        webView.loadUrl(game.url);
    }

    @Override
    public void finish() {
        super.finish();
        // After finishing, the WebView is sent to a local asset URL so the game page is no longer
        // the loaded document.
        webView.loadUrl("file:///android_asset/nonexistent.html");
    }

    @Override
    public void onBackPressed() {
        // 弹窗询问是否退出
        DialogUtils.showTwoButtonDialogByRes(this, R.string.exit_game, R.string.confirm, R.string.cancel,
                (dialog, which) -> finish(), null);
    }

    @Override
    public boolean isBaseOnWidth() {
        return isPortrait;
    }

    @Override
    public float getSizeInDp() {
        return isPortrait ? 360 : 480;
    }

    // 供网页调用的JS接口
    private class JsBridge {
        /**
         * JavascriptInterface methods are called on a WebView background thread; this one only
         * posts to EventBus, so subscribers receive a GameEvent with refreshPackage set to true.
         */
        @JavascriptInterface
        public void refreshPackage() {
            Logger.d("捕鱼游戏需要刷新背包了");
            GameContentDialog.GameEvent event = new GameContentDialog.GameEvent();
            event.refreshPackage = true;
            EventBus.getDefault().post(event);
        }

        @JavascriptInterface
        public void closeWeb() { //关闭Web容器
            // finish is posted to the UI thread because bridge calls arrive on a background
            // thread.
            runOnUiThread(() -> finish());
        }
    }
}
