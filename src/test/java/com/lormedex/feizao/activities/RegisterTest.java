/*
 * Tests two-step registration by SMS code against the stub server. The happy path goes from the
 * phone login screen through step one (phone and code) and step two (nickname, password, sex). It
 * checks the local login state and the login broadcast, passes the OK result back up through each
 * earlier screen with returnResult, and finally confirms the account on the server. The refusal
 * test checks each client or server refusal in turn on screens built directly.
 * titleBarBelowTheStrip is also used by RecoverPasswordTest.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.click;
import static com.lormedex.feizao.activities.AccountScreens.countdown;
import static com.lormedex.feizao.activities.AccountScreens.getString;
import static com.lormedex.feizao.activities.AccountScreens.lastCode;
import static com.lormedex.feizao.activities.AccountScreens.opened;
import static com.lormedex.feizao.activities.AccountScreens.returnResult;
import static com.lormedex.feizao.activities.AccountScreens.toast;
import static com.lormedex.feizao.activities.AccountScreens.type;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.UrlConfig;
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

/** Job: register by SMS code in two steps, from the phone login screen's register link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.shared();
    }

    @Before
    public void openSession() throws Exception {
        // Starts logged out, so the logged-in state asserted after registration can only come from
        // registering.
        AppLocalConfig.getInstance().updateLoginStatus(false);
        AccountScreens.openSession();
    }

    /** The title bar lies whole below the status bar's tint strip, the view the tint helper adds last to the decor. */
    static void titleBarBelowTheStrip(Activity screen) {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // The last child of the decor view is taken as the tint strip.
        View strip = decor.getChildAt(decor.getChildCount() - 1);
        int[] bar = new int[2];
        ((View) screen.findViewById(R.id.tvTitle).getParent()).getLocationInWindow(bar);
        // A zero-height strip fails outright; for a strip ending at 75, a bar top of 75 passes and
        // a top of 60 fails.
        assertTrue(strip.getHeight() > 0 && bar[1] >= strip.getBottom());
    }

    @Test
    public void aNewPhoneRegistersByCodeAndIsLoggedIn() throws Exception {
        Login2Activity login2 = Robolectric.buildActivity(Login2Activity.class).setup().get();
        click(login2, R.id.login2_tv_register);
        Register1Activity register1 = opened(login2, Register1Activity.class);
        titleBarBelowTheStrip(register1);

        click(register1, R.id.register_tv_agree);
        // The agree link opens a screen whose "extra_url" extra is the user protocol URL.
        assertEquals(UrlConfig.getUrl(UrlConfig.URL_USER_PROTOCOL),
                shadowOf(register1).getNextStartedActivity().getStringExtra("extra_url"));

        type(register1, R.id.register1_et_mobile_phone, "13912340011");
        click(register1, R.id.register1_btn_get_vcode);
        // The countdown's digits show the code was sent.
        assertTrue(countdown(register1, R.id.register1_btn_get_vcode).matches(".*\\d+.*"));
        type(register1, R.id.register1_et_verify_code, lastCode("13912340011"));
        click(register1, R.id.register1_btn_next_step);
        Register2Activity register2 = opened(register1, Register2Activity.class);
        titleBarBelowTheStrip(register2);

        type(register2, R.id.register2_et_nickname, "Newbie");
        type(register2, R.id.register2_et_password, "secret1");
        // Female is chosen here; the server later reports this choice as sex 2.
        click(register2, R.id.register2_ll_female);
        click(register2, R.id.register2_btn_submit);
        // Submitting does not finish the screen at once, so the test waits until it does.
        AccountScreens.runUntil(register2::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(register2).getResultCode());
        assertTrue(AppLocalConfig.getInstance().isLogged);
        assertEquals("Newbie", UserInfoConfig.getInstance().nickname);
        assertEquals("13912340011", UserInfoConfig.getInstance().mobile);
        // The login must be announced with a broadcast whose action is
        // "login_status_change_action".
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(intent -> "login_status_change_action".equals(intent.getAction())));

        // the result goes back through step one and the phone login screen, which ends logged in
        returnResult(register2, register1);
        assertTrue(register1.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register1).getResultCode());
        returnResult(register1, login2);
        assertTrue(login2.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login2).getResultCode());

        // the server keeps the account: the phone and password log in
        value(UserApi.getInstance().logout());
        value(UserApi.getInstance().resetLoginPassword("13912340011", "secret1"));
        // The stored sex must be 2, matching the female choice made in step two.
        assertEquals(2, value(UserApi.getInstance().fetchUserInfoConfig()).sex);
    }

    @Test
    public void anEmptyOrTakenPhoneAWrongCodeAndBadDetailsAreRefused() throws Exception {
        Register1Activity register1 = Robolectric.buildActivity(Register1Activity.class).setup().get();
        click(register1, R.id.register1_btn_get_vcode);
        assertEquals(getString(R.string.input_mobile), toast());

        // A seeded phone is already taken, and the server's message text is compared literally.
        type(register1, R.id.register1_et_mobile_phone, "13800000001");
        click(register1, R.id.register1_btn_get_vcode);
        assertEquals("该手机号已注册", toast());

        type(register1, R.id.register1_et_mobile_phone, "13912340012");
        click(register1, R.id.register1_btn_get_vcode);
        String code = lastCode("13912340012");
        // Chooses a code certain to be wrong: 4321 if the server sent 1234, otherwise 1234.
        type(register1, R.id.register1_et_verify_code, code.equals("1234") ? "4321" : "1234");
        click(register1, R.id.register1_btn_next_step);
        assertEquals("验证码错误", toast());
        // After a wrong code, step two must not open.
        assertNull(shadowOf(register1).getNextStartedActivity());

        Register2Activity register2 = Robolectric.buildActivity(Register2Activity.class).setup().get();
        // A one-character nickname is refused with please_input_nickname.
        type(register2, R.id.register2_et_nickname, "N");
        click(register2, R.id.register2_btn_submit);
        assertEquals(getString(R.string.please_input_nickname), toast());

        type(register2, R.id.register2_et_nickname, "Newbie");
        type(register2, R.id.register2_et_password, "abc");
        click(register2, R.id.register2_btn_submit);
        // A three-character password is refused with the length-limit message formatted with 6 and
        // 16.
        assertEquals(getString(R.string.a_userinfo_pwd_length_limit, 6, 16), toast());

        type(register2, R.id.register2_et_password, "secret1");
        click(register2, R.id.register2_btn_submit);
        // With valid text but no sex chosen, the submit is still refused.
        assertEquals(getString(R.string.a_userinfo_sex_selected), toast());
        // After every refusal, step two stays open.
        assertFalse(register2.isFinishing());
    }
}
