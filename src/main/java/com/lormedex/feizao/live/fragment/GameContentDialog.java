/*
 * Bottom-anchored translucent dialog that shows a game's web page for a LiveGame passed as a
 * parcelable argument. onCreateView sets up the web view: it loads the game's url and exposes a
 * JsBridge under the name gBridge. The page calls back through that bridge to close the dialog, to
 * post GameEvent messages on the default EventBus for a recharge or a package refresh, or to log
 * stat events. onStart sizes the window from the screen width and the game's widthHeight, so it
 * needs the game field that onCreateView sets. An optional dismiss listener is forwarded from
 * onDismiss.
 */
package com.lormedex.feizao.live.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.live.model.LiveGame;
import com.lormedex.feizao.ui.GameWebView;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

/**
 * @describe 游戏显示页面
 */

public class GameContentDialog extends DialogFragment {

    public static final String TAG = "GameContentDialogFragment";
    public static final String EXTRA_GAME = "extra_game";

    private GameWebView webView;
    private LiveGame game;

    /**
     * The game travels in the arguments so it survives re-creation; onCreateView reads it back
     * under the same key.
     */
    public static GameContentDialog newInstance(LiveGame game) {
        GameContentDialog fragment = new GameContentDialog();
        Bundle b = new Bundle();
        b.putParcelable(EXTRA_GAME, game);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_game_content, container, false);
        this.webView = (GameWebView) contentView.findViewById(R.id.web_view);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        webView.syncCookies();
        this.game = getArguments().getParcelable(EXTRA_GAME);
        // The interface is added before loadUrl so the page's scripts can reach gBridge from the
        // first load.
        webView.addJavascriptInterface(new JsBridge(), "gBridge");
        webView.loadUrl(game.url);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent no-title theme, together with the transparent web view background, lets
        // the room show through around the game.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onStart() {
        super.onStart();
        setupWindow();
    }

    private void setupWindow() {
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(0);

        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Height keeps the game's ratio at full screen width, and the 0.5f added before truncation
        // rounds to the nearest pixel: a 1080px wide screen with widthHeight 2 gives (int)(540 +
        // 0.5) = 540.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (dm.widthPixels / game.widthHeight + 0.5f));

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
    }

    /**
     * The bridge sets only one flag per event; LiveActiveFragment shows a recharge prompt when
     * recharge is true and otherwise treats the event as a package refresh.
     */
    public static class GameEvent {
        public boolean recharge;
        public boolean refreshPackage;
    }

    /**
     * WebView calls these methods on a background thread, which is why closeWeb hops to the main
     * thread before dismissing.
     */
    private class JsBridge {
        @JavascriptInterface
        public void closeWeb() {
            Logger.d("游戏页面关闭了");
            AppUtils.runOnMainThread(() -> dismiss());
        }

        @JavascriptInterface
        public void recharge() {
            Logger.d("游戏充值了");
            GameEvent event = new GameEvent();
            event.recharge = true;
            EventBus.getDefault().post(event);
        }

        @JavascriptInterface
        public void onEvent(String event) {
            StatLogger.getInstance().logEvent(event);
        }

        @JavascriptInterface
        public void refreshPackage() {
            Logger.d("游戏需要刷新背包了");
            GameEvent event = new GameEvent();
            event.refreshPackage = true;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Returns false before the dialog is created or after it is torn down, when getDialog() is
     * null.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    private DialogInterface.OnDismissListener dismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }
}
