/*
 * Drives the app's login screen: it picks a themed layout, shows either a first-time login page or
 * a "resume last login" card, and starts QQ, WeChat, Weibo, phone or Huawei ID login. Each
 * third-party path ends the same way: the server login sets a "uid" cookie, the session is stored,
 * the user profile is fetched, the last-login card is refreshed, a package-scoped broadcast goes
 * out, and onLoginFinished routes to the bind-phone page, the recommend page or the main screen.
 * Shared state is the AppConfig and UserInfoConfig singletons plus this activity's progress
 * dialog, Huawei client and reportFlag. Rx requests are bound to ON_DESTROY through AutoDispose.
 */
package com.lormedex.feizao.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.ManifestUtils;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics.PerfTracker;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.api.AppApi;
import com.lormedex.feizao.common.api.AppConfigDataHelper;
import com.lormedex.feizao.common.oauth.SocialOAuth;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.ui.widget.CornerImageView;
import com.lormedex.feizao.user.api.UserApi;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.gj.effect.EffectComposition;
import com.gj.effect.EffectListener;
import com.gj.effect.EffectLoader;
import com.gj.effect.GJEffectView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.sytadex.lib.network.ApiHelper;
import com.sytadex.lib.network.ApiObserver;
import com.sytadex.lib.network.MiniApiObserver;
import com.sytadex.lib.network.RxLoadTask;
import com.sobot.chat.utils.ToastUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

/**
 * 登录界面
 */
public class LoginActivity extends BaseFragmentActivity
        implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener {

    /**
     * Tag for every log call in this class, including the static EffectLoadListener, which cannot
     * reach the instance.
     */
    public static String TAG = LoginActivity.class.getSimpleName();
    /**
     * Request code for the phone login screen; onActivityResult treats RESULT_OK under this code
     * as a finished login.
     */
    public static final int REQUEST_LOGIN = 100;
    /**
     * Has the same value as REQUEST_LOGIN, so a RESULT_OK from the register screen started with it
     * is handled by the REQUEST_LOGIN branch of onActivityResult and counts as a login.
     */
    public static final int REQUEST_REGISTER = 100;
    /**
     * Result code handed back to the caller when the user leaves with the back key, so it can be
     * told apart from the 100 set by onLoginFinished.
     */
    public static final int RESULT_BACK_PRESSED = 101;

    /**
     * request codes of the Huawei sign-in flow
     */
    private static final int REQUEST_HUAWEI_RESOLVE = 9001;
    /**
     * Passed with the intent from a sign-in result whose status code is 2001.
     */
    private static final int REQUEST_HUAWEI_SIGN_IN = 9002;
    /**
     * Passed with the intent from a sign-in result whose status code is 2002.
     */
    private static final int REQUEST_HUAWEI_SIGN_UP = 9003;
    /**
     * Passed with the intent from a sign-in result whose status code is 2004.
     */
    private static final int REQUEST_HUAWEI_AUTH = 9004;

    /**
     * Starts false, is overwritten from the "reportFlag" intent extra in initData, and is set true
     * by onLoginFinished, so sendLoginReports runs at most once per activity unless the caller
     * already passed true.
     */
    private  boolean reportFlag = false;

    /**
     * The dialog last returned by Utils.showProgress; kept so show and dismiss can check isShowing
     * and avoid stacking dialogs.
     */
    private AlertDialog progressDialog;

    /**
     * Set by updateLoginViews when a last-login platform is stored (anything but -1); it picks the
     * statistics event names and decides whether initData shows or removes the ad effect.
     */
    private boolean hasLastLoginUser;
    private TextView resumeLastLoginButton;
    private LinearLayout lastLoginUserLayout;
    private CornerImageView lastLoginUserAvatar;
    private TextView lastLoginUserNickname;
    private ImageView backgroundImage;

    // 第三方登录布局
    private View qqLoginLayout;
    private View wechatLoginLayout;
    private View weiboLoginLayout;
    private View phoneLoginLayout;
    private ImageView huaweiLoginIcon;
    private TextView agreeProtocolText;
    private GJEffectView adEffectView;
    private View wechatLoginIcon;

    /**
     * Performs the QQ, WeChat and Weibo authorization and must receive onActivityResult so those
     * flows can complete; released in onDestroy.
     */
    private SocialOAuth thirdPartyAuth;

    /**
     * Created lazily in initData, which runs before any click can start a login.
     */
    private UserApi userRepository;

    private AppApi appApi;

    /**
     * Only built in initViews when the Huawei icon exists and hw_login is 1; null otherwise, so
     * the Huawei methods rely on the icon click being reachable only in that case.
     */
    private HuaweiApiClient huaweiApiClient;
    /**
     * true while a Huawei sign-in waits for the client connection
     */
    private volatile boolean huaweiSignInPending = false;
    /**
     * Read by onConnectionSuspended to suppress the automatic reconnect; the shown code only
     * initialises it to false.
     */
    private boolean huaweiConnectionClosing = false;

    /**
     * Shared subscriber for the QQ, WeChat and Weibo chains: the dialog shows on subscribe and
     * closes on complete or error.
     */
    private ApiObserver<UserInfoConfig> loginObserver = new ApiObserver<UserInfoConfig>() {
        @Override
        public void onNext(UserInfoConfig config) {
            // Saving nickname and avatar here feeds the last-login card that updateLoginViews
            // draws next.
            AppConfig.getInstance().updateLastLoginUserNickname(config.nickname);
            AppConfig.getInstance().updateLastLoginUserAvatar(config.headPic);
            // False so the refresh does not log the start-page impression event a second time.
            LoginActivity.this.updateLoginViews(false);
            // Re-run now that the chain has stored a last-login platform, so initData sees
            // hasLastLoginUser and releases the ad effect view.
            LoginActivity.this.initData((Bundle) null);
            Intent intent = new Intent("login_status_change_action");
            // Restricting the broadcast to this package keeps the login status change inside the
            // app.
            intent.setPackage(LoginActivity.this.getApplicationContext().getPackageName());
            LoginActivity.this.getApplicationContext().sendBroadcast(intent);
            // Navigates away; the toast is shown after the navigation call has been made.
            LoginActivity.this.onLoginFinished();
            AppUtils.showToastRes(R.string.login_success);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            super.onSubscribe(disposable);
            LoginActivity.this.showProgressDialog();
        }

        @Override
        public void onComplete() {
            super.onComplete();
            LoginActivity.this.dismissProgressDialog();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            LoginActivity.this.dismissProgressDialog();
        }
    };

    @Override
    protected int getLayoutId() {
        // Theme 6, 5 and 3 each have their own layout; any other theme value uses the default
        // layout, and the view ids looked up later must exist in whichever one is chosen.
        return AppConfig.getInstance().theme == 6 ? R.layout.activity_login_theme_6 :
                AppConfig.getInstance().theme == 5 ? R.layout.activity_login_theme_5 :
                AppConfig.getInstance().theme == 3 ? R.layout.activity_login_theme_3:
                R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 统计启动耗时
        if(PerfTracker.getInstance().timestamp != 0L){
            StatLogger.getInstance().logTimedEvent(System.currentTimeMillis() - PerfTracker.getInstance().timestamp, "openAppTime");
            PerfTracker.getInstance().reset();
        }

        // Created here, not in initViews, because onActivityResult and onDestroy call it on every
        // instance.
        thirdPartyAuth = new SocialOAuth(this);
    }


    @Override
    protected void beforeInit() {
    }

    @Override
    public void initViews() {

        backgroundImage = (ImageView) findViewById(R.id.iv_login_bg);

        qqLoginLayout = findViewById(R.id.login_ll_by_qq);
        wechatLoginLayout = findViewById(R.id.login_ll_by_weixin);
        weiboLoginLayout = findViewById(R.id.login_ll_by_weibo);
        phoneLoginLayout = findViewById(R.id.login_ll_by_phone);
        agreeProtocolText = (TextView) findViewById(R.id.login_agree_protocal);
        adEffectView = (GJEffectView) findViewById(R.id.gjev_ad);
        wechatLoginIcon = findViewById(R.id.iv_wechat_login);

        lastLoginUserLayout = (LinearLayout) findViewById(R.id.rl_last_login_user);
        lastLoginUserAvatar = (CornerImageView) findViewById(R.id.iv_last_user_avatar);
        lastLoginUserNickname = (TextView) findViewById(R.id.tv_last_user_nickname);
        resumeLastLoginButton = (TextView) findViewById(R.id.btn_resume_last_login);


        //华为登录
        huaweiLoginIcon = (ImageView) findViewById(R.id.iv_login_hw);
        // The Huawei client is built only when the layout has the icon and the hw_login integer
        // resource equals 1; connecting at once lets a later tap sign in without waiting for the
        // connection.
        if (huaweiLoginIcon != null && getResources().getInteger(R.integer.hw_login) == 1) {
            huaweiLoginIcon.setVisibility(View.VISIBLE);
            HuaweiIdSignInOptions signOption = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
            huaweiApiClient = new HuaweiApiClient.Builder(this)
                    .addApi(HuaweiId.SIGN_IN_API, signOption)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            huaweiApiClient.connect(this);
        }

        // Underlines the protocol text and turns on anti-aliasing by changing the TextView's own
        // Paint flags.
        final Paint paint = agreeProtocolText.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);

        // True because this first draw of the screen should log the impression event for the page
        // that is shown.
        updateLoginViews(true);

        // Runs after updateLoginViews so the server's platform switches overrule the visibility
        // chosen there.
        applyLoginPlatformVisibility();
    }

    private void applyLoginPlatformVisibility() {
        // Only a status of 1 with a login platform object applies the switches; otherwise the
        // layout and updateLoginViews settings are kept.
        if (AppConfig.getInstance().status != 1 || AppConfig.getInstance().login == null) {
            return;
        }

        AppConfig.LoginPlatform loginPlatform = AppConfig.getInstance().login;
        boolean qqLogin = loginPlatform.qq;
        boolean weixinLogin = loginPlatform.wx;
        switch (AppConfig.getInstance().theme) {
            case 5:
            case 6:
                // In themes 5 and 6 the helper line is shown only when both WeChat and QQ are
                // enabled, e.g. wx true and qq false hides it.
                View helperLine = findViewById(R.id.helper_line);
                if (weixinLogin && qqLogin) {
                    helperLine.setVisibility(View.VISIBLE);
                } else {
                    helperLine.setVisibility(View.GONE);
                }
                if (weixinLogin) {
                    wechatLoginIcon.setVisibility(View.VISIBLE);
                } else {
                    wechatLoginIcon.setVisibility(View.GONE);
                }
                if(qqLogin) {
                    qqLoginLayout.setVisibility(View.VISIBLE);
                } else {
                    qqLoginLayout.setVisibility(View.GONE);
                }

                break;
            case 3:
                if (!weixinLogin) {
                    wechatLoginLayout.setVisibility(View.GONE);
                }
                if (!qqLogin) {
                    // Theme 3 has a separate QQ text entry; when it is hidden, the phone entry's
                    // left margin is set to 0 so it does not keep the gap that separated the two.
                    findViewById(R.id.tv_qq_login).setVisibility(View.GONE);
                    TextView tvPhoneLogin = (TextView) findViewById(R.id.tv_phone_login);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvPhoneLogin.getLayoutParams();
                    params.leftMargin = 0;
                    tvPhoneLogin.setLayoutParams(params);
                }
                break;
            default:
                // Only hides WeChat; enabling it never forces the views visible here, so
                // updateLoginViews keeps deciding between the big layout and the small icon.
                if (!weixinLogin) {
                    wechatLoginLayout.setVisibility(View.GONE);
                    wechatLoginIcon.setVisibility(View.GONE);
                }
                if(qqLogin) {
                    qqLoginLayout.setVisibility(View.VISIBLE);
                } else {
                    qqLoginLayout.setVisibility(View.GONE);
                }
                break;
        }


    }

    /**
     * 更新文案Views
     *
     * @param sendHomeImpressionEvent 为true且存在上次登录用户时发送二次启动页展示事件
     */
    private void updateLoginViews(boolean sendHomeImpressionEvent) {
        // -1 means no earlier login; 1, 2 and 3 are the QQ, WeChat and Weibo values written by the
        // login chains, and 4 is written after Huawei login.
        final int lastPlatform = AppConfig.getInstance().lastLoginUserPlatform;
        hasLastLoginUser = lastPlatform != -1;
        // The small WeChat icon always starts WeChat login, whichever page variant is shown.
        wechatLoginIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startWechatLogin();
            }
        });

        // These three views exist only in some layouts, so the theme 3 branches check tv_login for
        // null before touching them.
        TextView tv_login = (TextView) findViewById(R.id.tv_login);
        TextView tv_login_msg1 = (TextView) findViewById(R.id.tv_login_msg1);
        TextView tv_login_msg2 = (TextView) findViewById(R.id.tv_login_msg2);

        if (hasLastLoginUser) {
            if (AppConfig.getInstance().theme == 3 && tv_login != null) {
                tv_login.setVisibility(View.GONE);
                tv_login_msg1.setVisibility(View.GONE);
                tv_login_msg2.setVisibility(View.GONE);
            }
            // In every theme but 3 the large WeChat button gives way to the small icon next to the
            // last-login card.
            if (AppConfig.getInstance().theme != 3) {
                wechatLoginLayout.setVisibility(View.GONE);
            }
            wechatLoginIcon.setVisibility(View.VISIBLE);
            lastLoginUserLayout.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.VISIBLE);
            if (AppConfig.getInstance().theme == 6) {
                backgroundImage.setImageResource(R.drawable.bg_login_theme_6);
            } else {
                backgroundImage.setImageResource(R.drawable.bg_login);
            }

            final String avatar = AppConfig.getInstance().lastLoginUserAvatar;
            final String nickname = AppConfig.getInstance().lastLoginUserNickname;

            ImageLoader.getInstance().load(this, lastLoginUserAvatar, avatar,
                    R.drawable.bg_user_default, R.drawable.bg_user_default);
            lastLoginUserNickname.setText(nickname);

            resumeLastLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lastPlatform is captured when the views are drawn, so the button resumes
                    // with the platform stored at that time.
                    onLoginPlatformSelected(lastPlatform);

                }
            });

            // Only the first draw logs this; the refresh after a login passes false.
            if (sendHomeImpressionEvent) {
                StatLogger.getInstance().logEvent("OpenSecondStartPage");
            }
            if (5 == AppConfig.getInstance().theme) {
                findViewById(R.id.tv_app_name).setVisibility(View.GONE);
                findViewById(R.id.tv_app_desc).setVisibility(View.GONE);
                // Theme 5 shows the resume button with no text.
                resumeLastLoginButton.setText("");
                findViewById(R.id.btn_register).setVisibility(View.GONE);
            } else if (6 == AppConfig.getInstance().theme) {
                findViewById(R.id.btn_register).setVisibility(View.GONE);
            }
        } else {
            if (AppConfig.getInstance().theme == 3 && tv_login != null) {
                tv_login.setVisibility(View.VISIBLE);
                tv_login_msg1.setVisibility(View.VISIBLE);
                tv_login_msg2.setVisibility(View.VISIBLE);
            }
            // Logged on every call that finds no earlier login, whatever the argument.
            StatLogger.getInstance().logEvent("OpenStartPage");
            wechatLoginLayout.setVisibility(View.VISIBLE);
            wechatLoginIcon.setVisibility(View.GONE);
            lastLoginUserLayout.setVisibility(View.GONE);
            backgroundImage.setImageResource(R.drawable.login_bg2);
            if (5 == AppConfig.getInstance().theme) {
                findViewById(R.id.tv_app_name).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_app_desc).setVisibility(View.VISIBLE);
            }
        }
        // application_id 大于 17 时隐藏微博登录
        if (ManifestUtils.getMetaDataInt("application_id") > 17) {
            weiboLoginLayout.setVisibility(View.GONE);
        }

        // Themes 6 and 5 always use the small WeChat icon and a visible QQ entry, replacing
        // whatever the branches above chose.
        if (AppConfig.getInstance().theme == 6) {
            wechatLoginLayout.setVisibility(View.GONE);
            qqLoginLayout.setVisibility(View.VISIBLE);
            wechatLoginIcon.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_register).setOnClickListener(v ->
                    NavigationUtils.startActivityForResult(LoginActivity.this, Register1Activity.class,
                            LoginActivity.REQUEST_REGISTER, null, null));
        } else if (5 == AppConfig.getInstance().theme) {
            wechatLoginLayout.setVisibility(View.GONE);
            qqLoginLayout.setVisibility(View.VISIBLE);
            wechatLoginIcon.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_register).setOnClickListener(v ->
                    NavigationUtils.startActivityForResult(LoginActivity.this, Register1Activity.class,
                            LoginActivity.REQUEST_REGISTER, null, null));
            // This second listener replaces the one set just above, so in theme 5 the register
            // button runs openRegister with request code -1.
            findViewById(R.id.btn_register).setOnClickListener(v -> openRegister());
        } else if (3 == AppConfig.getInstance().theme) {
            findViewById(R.id.tv_qq_login).setOnClickListener(v -> startQqLogin());
            findViewById(R.id.tv_phone_login).setOnClickListener(v -> startPhoneLogin());
        }
    }

    private void openRegister() {
        // Request code -1 makes a plain start with no result delivered to onActivityResult.
        NavigationUtils.startActivityForResult(this, Register1Activity.class, -1, null, null);
    }

    /**
     * Starts the login for a stored platform id and tells AppConfigDataHelper that a quick login
     * was used; any other id, including -1 and 4, falls through without starting a login.
     */
    private void onLoginPlatformSelected(int platformId) {
        switch (platformId) {
            case 1:
                startQqLogin();
                AppConfigDataHelper.getInstance().onQuickLogin();
                break;
            case 2:
                startWechatLogin();
                AppConfigDataHelper.getInstance().onQuickLogin();
                break;
            case 3:
                startWeiboLogin();
                AppConfigDataHelper.getInstance().onQuickLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListeners() {
        // One listener for all entries; it dispatches on the view id.
        LoginClickListener clickListener = new LoginClickListener();
        wechatLoginLayout.setOnClickListener(clickListener);
        qqLoginLayout.setOnClickListener(clickListener);
        weiboLoginLayout.setOnClickListener(clickListener);
        phoneLoginLayout.setOnClickListener(clickListener);
        agreeProtocolText.setOnClickListener(clickListener);
        // The Huawei icon exists only in some layouts.
        if (huaweiLoginIcon != null) {
            huaweiLoginIcon.setOnClickListener(clickListener);
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        // The null checks make repeated calls, such as the one after a login, reuse the existing
        // API objects.
        if (userRepository == null) {
            userRepository = UserApi.getInstance();
        }
        if (appApi == null) {
            appApi = new AppApi();
        }
        if (getIntent() != null) {
            reportFlag = getIntent().getBooleanExtra("reportFlag", false);
        }
        // A returning user sees the last-login card, so a playing ad effect is stopped, released
        // and hidden.
        if (hasLastLoginUser) {
            if (adEffectView.getVisibility() == View.VISIBLE) {
                adEffectView.clearAnimation();
                adEffectView.release();
                adEffectView.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(AppConfig.getInstance().wpAnimation)) {
            showEffectAnimation(AppConfig.getInstance().wpAnimation);
        } else if (!TextUtils.isEmpty(AppConfig.getInstance().wallPaper) && isAssetBackgroundMissing()) {
            // 0 means no placeholder while loading; login_bg2 is shown if the image fails.
            ImageLoader.getInstance().load(activity, backgroundImage, AppConfig.getInstance().wallPaper,
                    0, R.drawable.login_bg2);
        }
    }

    /**
     * @return true if login_bg.png could not be loaded from the assets
     */
    private boolean isAssetBackgroundMissing() {
        // Also sets the decoded asset as the background as a side effect when it loads;
        // try-with-resources closes the stream in both outcomes.
        boolean missing;
        try (InputStream in = getAssets().open("login_bg.png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            backgroundImage.setImageBitmap(bitmap);
            missing = false;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            missing = true;
        }
        return missing;
    }

    private void showProgressDialog() {
        // A new dialog is created only if none is showing, so two quick login taps do not stack
        // dialogs.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = Utils.showProgress(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a dialog left open when the user returns from another screen or an authorization
        // app.
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_BACK_PRESSED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        thirdPartyAuth.release();
        adEffectView.clearAnimation();
        adEffectView.removeAllViews();
        adEffectView.release();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before any other handling so the social login SDKs can finish their flows for
        // every request code.
        thirdPartyAuth.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                // The event name depends on whether the login started from the first start page or
                // from the last-login card.
                if (!hasLastLoginUser) {
                    StatLogger.getInstance().logEvent("PhoneNumberSigninSuccessful");
                } else {
                    StatLogger.getInstance().logEvent("SigninSuccessfulOnSecondStartPage");
                }
                onLoginFinished();
            }
        } else if (requestCode == 4098) {
            // 绑定手机页面返回
            if (resultCode == RESULT_OK) {
                // Same routing as the end of onLoginFinished once binding succeeded.
                if (UserInfoConfig.getInstance().isFirstLogin && Utils.isRecommendShow()) {
                    RecommendFollowingActivity.start(activity);
                } else {
                    NavigationUtils.startMainActivity(this);
                }
            } else {
                // Any result other than RESULT_OK signs out on the server and locally, so a user
                // who skips binding is not left logged in.
                userRepository.logout().as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY))).subscribe(new MiniApiObserver(false));
                AppLocalConfig.getInstance().updateLoginStatus(false);
                UserInfoConfig.logout();
            }
        }
    }

    private void reportPushRegistrationId() {
        // The JPush registration id is sent to the server; the observer is created with false.
        String registrationID = JPushInterface.getRegistrationID(FeizaoApp.appContext);
        Logger.d((Object) ("\u6781\u5149registerId:" + registrationID));
        appApi.reportJpushRegistrationId(registrationID).subscribe(new MiniApiObserver(false));
    }

    private void sendLoginReports() {
        reportPushRegistrationId();
        // The phone state report is sent only if the permission is granted.
        requestPhoneStatePermission();
        try {
            // FMAgent is initialised before reportTdDeviceInfo; a failing init is only logged, so
            // the report still goes out.
            FMAgent.init(FeizaoApp.appContext, "production");
        } catch (FMException e) {
            ThrowableExtension.printStackTrace(e);
        }
        appApi.reportTdDeviceInfo().subscribe(new MiniApiObserver(false));
    }

    private void requestPhoneStatePermission() {
        // Only the onGranted callback sends the device report; a denial sends nothing.
        AndPermission.with(this).runtime().permission("android.permission.READ_PHONE_STATE")
                .onGranted(list -> appApi.reportDeviceInfo().subscribe(new MiniApiObserver(false))).start();
    }

    private void onLoginFinished() {
        // Times are in seconds. A stored launch time of 0 means none yet, so it is set to now and
        // the difference below becomes 0.
        long currentTime = System.currentTimeMillis() / 1000L;
        long mLastLauchTimes = UserInfoConfig.getInstance().mLastLauchTimes;
        int mobileBindAlertInterval = AppConfig.getInstance().mobileBindAlertInterval;
        LogUtil.logDebug(TAG,
                "CurTime:" + currentTime + "LastTime:" + mLastLauchTimes + "interval:" + mobileBindAlertInterval);
        if (mLastLauchTimes == 0L) {
            UserInfoConfig.getInstance().updateLaunchTime(currentTime);
            mLastLauchTimes = currentTime;
        }
        LogUtil.logDebug(TAG,
                "CurTime11:" + currentTime + "LastTime:" + mLastLauchTimes + "interval:" + mobileBindAlertInterval);
        // 100 is the result code the calling screen receives for a login.
        setResult(100);
        if (!reportFlag) {
            reportFlag = true;
            sendLoginReports();
        }
        // 未绑定手机且超过提醒间隔时打开绑定手机页面
        if (TextUtils.isEmpty(UserInfoConfig.getInstance().mobile)
                && currentTime - mLastLauchTimes >= mobileBindAlertInterval
                && mobileBindAlertInterval != -1) {
            UserInfoConfig.getInstance().updateLaunchTime(currentTime);
            // The page reports back with request code 4098 to onActivityResult.
            UrlActivity.actionStart(this, UrlConfig.getUrl(UrlConfig.URL_BIND_PHONE), false, 4098, null, true);
        } else if (UserInfoConfig.getInstance().isFirstLogin && Utils.isRecommendShow()) {
            RecommendFollowingActivity.start(activity);
        } else {
            NavigationUtils.startMainActivity(this);
        }
    }

    @Override
    public void onConnected() {
        LogUtil.logInfo(TAG, "\u534e\u4e3a\u670d\u52a1\u8fde\u63a5\u6210\u529f");
        // A sign-in requested while the client was still connecting is carried out here once the
        // connection is up.
        if (huaweiSignInPending) {
            HuaweiId.HuaweiIdApi.signIn(this, huaweiApiClient).setResultCallback(new HuaweiSignInCallback());
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnects after a suspension unless huaweiConnectionClosing is set or the activity is
        // finishing.
        if (!huaweiConnectionClosing && !isFinishing()) {
            huaweiApiClient.connect(this);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        // Failures are reported to the user only while a sign-in is waiting; a failed background
        // connect from initViews stays silent.
        if (huaweiSignInPending) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            LogUtil.logError(LoginActivity.TAG,
                    "HuaweiApiClient\u8fde\u63a5\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" + result.getErrorCode());
            // Copied to a final local so the posted Runnable can use it.
            final int errorCode = result.getErrorCode();
            if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
                // resolveError is posted to the handler instead of being called directly from this
                // callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        HuaweiApiAvailability.getInstance().resolveError(LoginActivity.this, errorCode,
                                REQUEST_HUAWEI_RESOLVE);
                    }
                });
            } else {
                if (huaweiSignInPending) {
                    // A non-resolvable failure ends the waiting sign-in, so a later onConnected
                    // does not start one.
                    huaweiSignInPending = false;
                }
                // Codes 3, 8 and 9 each get their own message; every other code gets a general
                // one.
                if (result.getErrorCode() == 3) {
                    ToastUtil.showToast(this,
                            "\u534e\u4e3a\u79fb\u52a8\u670d\u52a1\u88ab\u7981\u7528\u4e86\uff0c\u8bf7\u5230\u8bbe\u5907\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u542f\u7528\u3002");
                } else if (result.getErrorCode() == 8) {
                    ToastUtil.showToast(this,
                            "\u5185\u90e8\u63a5\u53e3\u51fa\u73b0\u5f02\u5e38\uff0c\u8bf7\u8054\u7cfb\u6280\u672f\u652f\u6301\u4eba\u5458.");
                } else if (result.getErrorCode() == 9) {
                    ToastUtil.showToast(this,
                            "\u8bbe\u5907\u4e0a\u5b89\u88c5\u7684\u534e\u4e3a\u79fb\u52a8\u670d\u52a1\u5e94\u7528\u6709\u4f2a\u9020\u5acc\u7591\uff0c\u8bf7\u786e\u8ba4\u534e\u4e3a\u79fb\u52a8\u670d\u52a1\u5e94\u7528\u6765\u6e90\u662f\u5426\u6b63\u786e\u3002");
                } else {
                    ToastUtil.showToast(this, "\u534e\u4e3a\u670d\u52a1\u8fde\u63a5\u51fa\u9519");
                }
            }
        }
    }

    private void startPhoneLogin() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "phoneLogin");
        StatLogger.getInstance().logEvent("ClickSigninByPhoneNumber");
        // Phone login runs in Login2Activity and comes back through REQUEST_LOGIN.
        openActivityForResult(Login2Activity.class, REQUEST_LOGIN, null, null);
    }

    private void startWeiboLogin() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "weiboLogin");
        StatLogger.getInstance().logEvent("ClickWeiboOfStartPage");
        // The authorization is subscribed on the main thread and the server calls after it on the
        // io scheduler. The chain is login, then store platform 3 and the session, then fetch the
        // profile, which reaches loginObserver.
        thirdPartyAuth.authorizeWeibo().subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).flatMap(authData -> {
            return userRepository.loginByWeibo(authData);
        }).doOnNext((Consumer<NetworkResponse>) response -> {
            StatLogger.getInstance().logEvent("WeibotSigninSuccessful");
            // Stored before the profile fetch so hasLastLoginUser is true when loginObserver
            // refreshes the views.
            AppConfig.getInstance().updateLastLoginUserPlatform(3);
            saveLoginSession();
        }).flatMap(response -> {
            return userRepository.fetchUserInfoConfig();
        }).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(loginObserver);
    }

    private void startWechatLogin() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "wechatLogin");
        StatLogger.getInstance().logEvent("ClickWeChatOfStartPage");
        // Same chain as Weibo login, storing platform 2.
        thirdPartyAuth.authorizeWechat().subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).flatMap(authData -> {
            return userRepository.loginByWechat(authData);
        }).doOnNext((Consumer<NetworkResponse>) response -> {
            StatLogger.getInstance().logEvent("WeChatSigninSuccessful");
            AppConfig.getInstance().updateLastLoginUserPlatform(2);
            saveLoginSession();
        }).flatMap(response -> {
            return userRepository.fetchUserInfoConfig();
        }).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(loginObserver);
    }

    private void saveLoginSession() {
        // The server login has set the "uid" cookie; the previous user's config is cleared before
        // the new id is stored, and that id is also the push alias.
        AppLocalConfig.getInstance().updateLoginStatus(true);
        String cookie = ApiHelper.getInstance().getCookie("uid");
        UserInfoConfig.logout();
        UserInfoConfig.getInstance().updateUserId(cookie);
        JPushInterface.setAliasAndTags(AppUtils.getContext(), cookie, null, null);
    }

    private void startQqLogin() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "qqLogin");
        StatLogger.getInstance().logEvent("ClickQQOfStartPage");
        // Same chain as Weibo login, storing platform 1.
        thirdPartyAuth.authorizeQq().subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io()).flatMap(authData -> {
            return userRepository.loginByQq(authData);
        }).doOnNext((Consumer<NetworkResponse>) response -> {
            StatLogger.getInstance().logEvent("QQSigninSuccessful");
            AppConfig.getInstance().updateLastLoginUserPlatform(1);
            saveLoginSession();
        }).flatMap(response -> {
            return userRepository.fetchUserInfoConfig();
        }).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(loginObserver);
    }

    private void showEffectAnimation(String effectUrl) {
        // Only logs when the effect ends; the effect view stays on screen.
        AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                LogUtil.logDebug(LoginActivity.TAG, "onAnimationEnd EffectComposition\uff1a");
            }
        };
        // The listener holds the activity weakly, so a load that finishes after the screen is gone
        // changes nothing.
        EffectLoader.getInstance(FeizaoApp.appContext).setLoader(new RxLoadTask())
                .loadEffect(effectUrl, new LoginActivity.EffectLoadListener(animatorListener, this));
    }

    private void startHuaweiLogin() {
        // Shows the dialog and marks the sign-in as waiting. If the client is idle it connects and
        // onConnected signs in; if it is connecting the flag waits for onConnected; if it is
        // connected it clears the flag and signs in at once.
        showProgressDialog();
        huaweiSignInPending = true;
        if (!huaweiApiClient.isConnected() && !huaweiApiClient.isConnecting()) {
            huaweiApiClient.connect(this);
        } else if (huaweiApiClient.isConnected()) {
            huaweiSignInPending = false;
            HuaweiId.HuaweiIdApi.signIn(this, huaweiApiClient).setResultCallback(new HuaweiSignInCallback());
        }
    }

    private void loginWithHuaweiId(SignInHuaweiId huaweiId) {
        // Sends the token, open id, photo, name and gender from the Huawei account to the server;
        // HuaweiLoginObserver then stores platform 4.
        showProgressDialog();
        userRepository.loginByHuawei(huaweiId.getAccessToken(), huaweiId.getOpenId(), huaweiId.getPhotoUrl(),
                huaweiId.getDisplayName(), huaweiId.getGender())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY))).subscribe(new HuaweiLoginObserver(4));
    }

    private void fetchUserInfo() {
        // Huawei counterpart of loginObserver: it does not show the dialog on subscribe, so onNext
        // and onError close the one shown by loginWithHuaweiId.
        userRepository.fetchUserInfoConfig()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<UserInfoConfig>() {
                    @Override
                    public void onNext(UserInfoConfig config) {
                        LoginActivity.this.dismissProgressDialog();
                        AppConfig.getInstance().updateLastLoginUserNickname(config.nickname);
                        AppConfig.getInstance().updateLastLoginUserAvatar(config.headPic);
                        LoginActivity.this.updateLoginViews(false);
                        LoginActivity.this.initData((Bundle) null);
                        Intent intent = new Intent("login_status_change_action");
                        intent.setPackage(LoginActivity.this.getApplicationContext().getPackageName());
                        LoginActivity.this.getApplicationContext().sendBroadcast(intent);
                        LoginActivity.this.onLoginFinished();
                        AppUtils.showToastRes(R.string.login_success);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoginActivity.this.dismissProgressDialog();
                    }
                });
    }

    /**
     * Handles the server reply to the Huawei login: it stores the platform and session as
     * saveLoginSession does, then fetchUserInfo finishes the login.
     */
    private class HuaweiLoginObserver extends ApiObserver<NetworkResponse> {
        private int platform;

        public HuaweiLoginObserver(int platform) {
            this.platform = platform;
        }

        @Override
        public void onNext(NetworkResponse response) {
            LoginActivity.this.dismissProgressDialog();
            AppConfig.getInstance().updateLastLoginUserPlatform(platform);
            AppLocalConfig.getInstance().updateLoginStatus(true);
            String cookie = ApiHelper.getInstance().getCookie("uid");
            UserInfoConfig.logout();
            UserInfoConfig.getInstance().updateUserId(cookie);
            JPushInterface.setAliasAndTags(AppUtils.getContext(), cookie, null, null);
            LoginActivity.this.fetchUserInfo();
            // With platform 4, none of the three first-start events match, so only the
            // returning-user event can be logged.
            if (!LoginActivity.this.hasLastLoginUser) {
                if (platform == 2) {
                    StatLogger.getInstance().logEvent("WeChatSigninSuccessful");
                } else if (platform == 1) {
                    StatLogger.getInstance().logEvent("QQSigninSuccessful");
                } else if (platform == 3) {
                    StatLogger.getInstance().logEvent("WeibotSigninSuccessful");
                }
            } else {
                StatLogger.getInstance().logEvent("SigninSuccessfulOnSecondStartPage");
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            LoginActivity.this.dismissProgressDialog();
        }
    }

    private class HuaweiSignInCallback implements ResultCallback<SignInResult> {
        @Override
        public void onResult(SignInResult result) {
            // The dialog is closed first; a successful sign-in opens it again in
            // loginWithHuaweiId.
            if (LoginActivity.this.progressDialog != null && LoginActivity.this.progressDialog.isShowing()) {
                LoginActivity.this.progressDialog.dismiss();
            }
            if (result.isSuccess()) {
                SignInHuaweiId signInHuaweiId = result.getSignInHuaweiId();
                LoginActivity.this.loginWithHuaweiId(signInHuaweiId);
            } else if (result.getStatus().getStatusCode() == 2001) {
                Intent data = result.getData();
                if (data != null) {
                    LoginActivity.this.startActivityForResult(data, REQUEST_HUAWEI_SIGN_IN);
                } else {
                    ToastUtil.showToast(LoginActivity.this, "\u767b\u5f55\u5931\u8d25");
                }
            } else if (result.getStatus().getStatusCode() == 2002) {
                Intent data = result.getData();
                if (data != null) {
                    LoginActivity.this.startActivityForResult(data, REQUEST_HUAWEI_SIGN_UP);
                } else {
                    ToastUtil.showToast(LoginActivity.this, "\u767b\u5f55\u5931\u8d25");
                }
            } else if (result.getStatus().getStatusCode() == 2004) {
                Intent data = result.getData();
                if (data != null) {
                    LoginActivity.this.startActivityForResult(data, REQUEST_HUAWEI_AUTH);
                } else {
                    ToastUtil.showToast(LoginActivity.this, "\u767b\u5f55\u5931\u8d25");
                }
            } else if (result.getStatus().getStatusCode() == 2005) {
                ToastUtil.showToast(LoginActivity.this,
                        "\u7f51\u7edc\u51fa\u9519\uff0c\u8bf7\u76d1\u6d4b\u7f51\u7edc\u72b6\u51b5!");
            } else {
                ToastUtil.showToast(LoginActivity.this, "\u672a\u77e5\u5f02\u5e38");
            }
        }
    }

    /**
     * Static with a weak reference, so a pending effect load does not keep a destroyed activity
     * alive.
     */
    private static class EffectLoadListener implements EffectListener {
        private WeakReference<LoginActivity> activityRef;
        private AnimatorListenerAdapter animatorListener;

        public EffectLoadListener(AnimatorListenerAdapter animatorListener, LoginActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.animatorListener = animatorListener;
        }

        @Override
        public void onLoaded(EffectComposition composition) {
            LogUtil.logDebug(LoginActivity.TAG, "showGifEffect...loading EffectComposition\uff1a" + composition);
            // Nothing happens once the activity has been collected.
            if (activityRef.get() != null) {
                // A loaded composition replaces the static background with the playing effect; a
                // null one is only logged and the background stays.
                if (composition != null) {
                    activityRef.get().adEffectView.setVisibility(View.VISIBLE);
                    activityRef.get().adEffectView.setConfig(composition);
                    activityRef.get().adEffectView.start(animatorListener);
                    activityRef.get().backgroundImage.setVisibility(View.GONE);
                } else {
                    LogUtil.logDebug(LoginActivity.TAG,
                            "showGifEffect...\u793c\u7269\u52a8\u6548\u64ad\u653e\u5931\u8d25\uff0c\u64ad\u653e\u4e0b\u4e00\u4e2a");
                }
            }
        }
    }

    public class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The Huawei id is reached only when the icon exists, because initListeners registers
            // it only then.
            switch (view.getId()) {
                case R.id.login_ll_by_weixin:
                    LoginActivity.this.startWechatLogin();
                    break;
                case R.id.login_ll_by_qq:
                    LoginActivity.this.startQqLogin();
                    break;
                case R.id.login_ll_by_weibo:
                    LoginActivity.this.startWeiboLogin();
                    break;
                case R.id.login_ll_by_phone:
                    LoginActivity.this.startPhoneLogin();
                    break;
                case R.id.iv_login_hw:
                    LoginActivity.this.startHuaweiLogin();
                    break;
                case R.id.login_agree_protocal:
                    // Opens the user protocol page in UrlActivity.
                    UrlActivity.actionStart(LoginActivity.this.activity, UrlConfig.getUrl(UrlConfig.URL_USER_PROTOCOL));
                    break;
                default:
                    break;
            }
        }
    }
}
