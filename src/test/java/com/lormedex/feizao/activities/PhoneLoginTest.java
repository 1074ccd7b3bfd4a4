/*
 * Robolectric tests of phone-and-password login against the shared stub server: the login screen's
 * phone entry opens Login2Activity, where the test types into the fields and taps the login
 * button. The first test logs in as 13800000003 and checks every effect of a success: the screen
 * finishes with RESULT_OK, a toast, the saved user id and nickname, a login-status broadcast and
 * the push alias, and then the main screen opening. The second test walks the screen's refusals
 * one at a time.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.click;
import static com.lormedex.feizao.activities.AccountScreens.getString;
import static com.lormedex.feizao.activities.AccountScreens.opened;
import static com.lormedex.feizao.activities.AccountScreens.returnResult;
import static com.lormedex.feizao.activities.AccountScreens.toast;
import static com.lormedex.feizao.activities.AccountScreens.type;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.user.api.UserApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Job: log in with phone and password, from the login screen's phone entry. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the shared stub server once for the class; each request in these tests goes to
        // it.
        StubServer.shared();
    }

    @Before
    public void openSession() throws Exception {
        // Each test starts logged out, so the final isLogged check in the refusal test proves that
        // nothing logged the user in.
        AppLocalConfig.getInstance().updateLoginStatus(false);
        AccountScreens.openSession();
    }

    @Test
    public void phoneAndPasswordLogInAndLeadToTheMainScreen() throws Exception {
        // logged in once before, so this is not the first login (which shows the recommended follows)
        value(UserApi.getInstance().resetLoginPassword("13800000003", "abc123"));
        value(UserApi.getInstance().logout());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_ll_by_phone);
        Login2Activity login2 = opened(login, Login2Activity.class);
        // The number is typed with spaces, yet the user id checked below is 10003, so the screen
        // accepts grouped digits.
        type(login2, R.id.login2_et_mobile, "138 0000 0003");
        type(login2, R.id.login2_et_password, "abc123");
        click(login2, R.id.login2_btn_login);

        assertTrue(login2.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login2).getResultCode());
        assertEquals(getString(R.string.login_success), toast());
        assertTrue(AppLocalConfig.getInstance().isLogged);
        assertEquals("10003", UserInfoConfig.getInstance().id);
        assertEquals("晴天", UserInfoConfig.getInstance().nickname);
        // Any broadcast with this action passes, whichever component sent it.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "login_status_change_action".equals(intent.getAction())));
        // The push alias is saved under the logged-in user's id.
        assertEquals("10003", RuntimeEnvironment.getApplication()
                .getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null));

        // Login2Activity's RESULT_OK is handed back to LoginActivity, which must then open
        // MainActivity.
        returnResult(login2, login);
        opened(login, MainActivity.class);
    }

    @Test
    public void emptyOrShortInputAndAWrongPasswordAreRefused() throws Exception {
        Login2Activity login2 = Robolectric.buildActivity(Login2Activity.class).setup().get();

        // Each click shows the toast for the first failing check only, so the cases go in order:
        // an empty number, then a 7-digit number, then an empty password, then a 3-letter
        // password.
        click(login2, R.id.login2_btn_login);
        assertEquals(getString(R.string.input_mobile), toast());

        type(login2, R.id.login2_et_mobile, "1380000");
        click(login2, R.id.login2_btn_login);
        assertEquals(getString(R.string.invalid_mobile), toast());

        type(login2, R.id.login2_et_mobile, "13800000003");
        click(login2, R.id.login2_btn_login);
        assertEquals(getString(R.string.please_input_password), toast());

        type(login2, R.id.login2_et_password, "abc");
        click(login2, R.id.login2_btn_login);
        assertEquals(getString(R.string.password_min_length), toast());

        // "abc999" passes every check on the screen; only the server refuses it, and its message
        // becomes the toast.
        type(login2, R.id.login2_et_password, "abc999");
        click(login2, R.id.login2_btn_login);
        assertEquals("手机号或密码错误", toast());
        // After a refused login the screen stays open and the app stays logged out.
        assertFalse(login2.isFinishing());
        assertFalse(AppLocalConfig.getInstance().isLogged);
    }
}
