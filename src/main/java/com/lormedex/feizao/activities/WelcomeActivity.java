/*
 * Runs the startup screen: it shows the bundled welcome background, or the configured launch image
 * URL if that asset fails to load, then sends the user onward after a short countdown or a tap on
 * skip. onCreate closes the screen when its task is brought to the front. Otherwise it checks the
 * app's signing MD5 against a fixed value and, if a resource flag is set, connects the HMS agent.
 * enterApp picks the login or the main screen from the login state and reads the report flag from
 * startupManager, so initData must have set that field first. hasNavigated lets enterApp navigate
 * only once.
 */
package com.lormedex.feizao.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.CountDownTimer;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics.PerfTracker;
import com.lormedex.feizao.common.api.AppConfigDataHelper;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.library.util.SignatureUtils;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.huawei.android.hms.agent.HMSAgent;

import java.io.InputStream;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseFragmentActivity {

    protected static String TAG = "WelcomeActivity";

    private AppConfigDataHelper startupManager;
    private CountDownTimer countDownTimer;
    private ImageView adImageView;
    private TextView skipView;
    private boolean hasNavigated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stores the launch time on the PerfTracker singleton as the first step after
        // super.onCreate.
        PerfTracker.getInstance().timestamp = System.currentTimeMillis();

        // 任务栈被带到前台时直接关闭页面
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }else{
            // 校验应用签名
            checkSignature();
            // The HMS agent is connected and asked to check for updates only when the hw_login
            // integer resource equals 1; otherwise neither call is made.
            if (getResources().getInteger(R.integer.hw_login) == 1) {
                HMSAgent.connect(this, result -> {
                    // 连接结果无需处理
                });
                HMSAgent.checkUpdate(this, null);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void beforeInit() {
        skipView = (TextView) findViewById(R.id.tv_skip);
        adImageView = (ImageView) findViewById(R.id.iv_welcome_ad);
        // Stays false unless the configured launch image URL is non-empty, and it alone decides
        // whether the skip button is shown.
        boolean hasAdImage = false;

        // 默认背景图加载失败时，加载配置的启动图
        if (loadBackgroundImage()) {
            // Reached only when the bundled asset failed; the URL comes from the AppConfig
            // singleton and may be empty, which leaves hasAdImage false.
            String imageUrl = AppConfig.getInstance().androidLaunghPic;
            if (!TextUtils.isEmpty(imageUrl)) {
                hasAdImage = true;
            }

            ImageLoader.getInstance().loadImage(FeizaoApp.appContext, adImageView, imageUrl, 0, 0);
        }

        // Runs whether or not any image loaded, so the countdown always starts here.
        setupSkipButton(hasAdImage);
    }

    /**
     * 加载背景图
     *
     * @return 加载失败时返回 true
     */
    private boolean loadBackgroundImage() {
        boolean error = false;
        // Any exception, from opening the asset or from decoding it, sets error, and
        // try-with-resources closes the stream in both cases.
        try (InputStream in = getAssets().open("welcome_bg.png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            adImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            // 加载出错忽略
            error = true;
        }
        return error;
    }

    private void checkSignature() {
        // The MD5 is lowercased so it can be compared with the lowercase constant below; on a
        // mismatch a toast is shown and the activity finishes.
        String sign = SignatureUtils.getSignMd5(activity.getApplicationContext()).toLowerCase();
        LogUtil.logDebug(TAG, "sign md5:" + sign);
        String fzSign = "f17c3b8d76440f8889dbea0c33fe1ef3";
        if (!fzSign.equals(sign)) {
            Toast.makeText(activity, R.string.welcome_sign_error_tip, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the countdown before enterApp keeps its onFinish from entering the
                // app as well; hasNavigated also blocks a second run.
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                enterApp();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        startupManager = AppConfigDataHelper.getInstance();
        // startupManager must be set here before enterApp runs, because enterApp passes its report
        // flag to the login screen.
        startupManager.checkLevelUpdate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 4098 are routed; other codes get just the superclass
        // handling.
        if (requestCode == 4098) {
            if (UserInfoConfig.getInstance().isFirstLogin && Utils.isRecommendShow()) {
                // 首次登录且有推荐用户时，显示推荐关注页面
                RecommendFollowingActivity.start(activity);
            } else {
                NavigationUtils.startMainActivity(this);
            }
        }
    }

    private void setupSkipButton(boolean hasAdImage) {
        // Example: an empty androidLaunghPic gives hasAdImage false, so the button is GONE and the
        // user waits for the countdown.
        skipView.setVisibility(hasAdImage ? View.VISIBLE : View.GONE);

        // Counts down from 2; onTick does nothing, and onFinish enters the app unless skip already
        // did.
        countDownTimer = new CountDownTimer(2) {
            @Override
            public void onTick(int secondsRemaining) {
            }

            @Override
            public void onFinish() {
                enterApp();
            }
        };
        countDownTimer.start();
    }

    private void enterApp() {
        // 防止重复启动其他 Activity
        if (hasNavigated) {
            return;
        }

        // Set before navigating, so a later call from the timer or from the skip button returns at
        // the check above.
        hasNavigated = true;
        if (!AppLocalConfig.getInstance().isLogged) {
            // 未登录，跳转到登录页
            NavigationUtils.toLoginActivity(activity, startupManager.getReportFlag());
        } else {
            // 跳转到首页
            NavigationUtils.startMainActivity(this);
        }
    }
}
