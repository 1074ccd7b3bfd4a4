/*
 * Tests password recovery by SMS code against the shared stub server, using the AccountScreens
 * helpers to type, click, read toasts and fetch the last code the server sent to a phone. The
 * happy path registers an account, logs out, and walks in from the phone login screen's
 * forgot-password link. It then proves the change on the server by calling resetLoginPassword with
 * the phone and each password, where the old one must fail. The refusal test feeds one bad input
 * at a time to a recovery screen built directly and checks the toast each one produces.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.click;
import static com.lormedex.feizao.activities.AccountScreens.countdown;
import static com.lormedex.feizao.activities.AccountScreens.getString;
import static com.lormedex.feizao.activities.AccountScreens.lastCode;
import static com.lormedex.feizao.activities.AccountScreens.opened;
import static com.lormedex.feizao.activities.AccountScreens.registerAccount;
import static com.lormedex.feizao.activities.AccountScreens.toast;
import static com.lormedex.feizao.activities.AccountScreens.type;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormedex.feizao.R;
import com.lormedex.feizao.user.api.UserApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Job: recover the password by SMS code, from the phone login screen's forgot-password link. */
@RunWith(RobolectricTestRunner.class)
public class RecoverPasswordTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts or reuses the shared server; the returned instance is not needed here.
        StubServer.shared();
    }

    @Before
    public void openSession() throws Exception {
        AccountScreens.openSession();
    }

    @Test
    public void aForgottenPasswordIsReplacedBySmsCode() throws Exception {
        // A fresh phone is registered with the old password, then logged out so recovery starts
        // without a session.
        registerAccount("13912340021", "oldpass1");
        value(UserApi.getInstance().logout());

        Login2Activity login2 = Robolectric.buildActivity(Login2Activity.class).setup().get();
        click(login2, R.id.login2_tv_forget_pwd);
        // opened returns the recovery screen that the link's tap started.
        GetBackPwdActivity recover = opened(login2, GetBackPwdActivity.class);
        // Shares RegisterTest's check that the title bar sits below the status bar strip.
        RegisterTest.titleBarBelowTheStrip(recover);
        type(recover, R.id.get_back_pwd_et_mobile_phone, "13912340021");
        click(recover, R.id.get_back_pwd_btn_get_vcode);
        // Once a code is sent, the button shows a countdown, so its text must contain digits.
        assertTrue(countdown(recover, R.id.get_back_pwd_btn_get_vcode).matches(".*\\d+.*"));
        // lastCode reads the code the stub server issued for this phone, so the test does not
        // depend on its value.
        type(recover, R.id.get_back_pwd_et_verify_code, lastCode("13912340021"));
        type(recover, R.id.get_back_pwd_et_new_pwd, "newpass1");
        click(recover, R.id.get_back_pwd_btn_submit);

        assertEquals(getString(R.string.modify_password_success), toast());
        assertTrue(recover.isFinishing());
        // the server now takes the new password, and no longer the old one
        AccountScreens.run(UserApi.getInstance().resetLoginPassword("13912340021", "oldpass1")).assertError(Throwable.class);
        value(UserApi.getInstance().resetLoginPassword("13912340021", "newpass1"));
    }

    @Test
    public void anEmptyOrUnknownPhoneAWrongCodeAndAShortPasswordAreRefused() throws Exception {
        // Built directly rather than through the login screen, so every field starts empty.
        GetBackPwdActivity recover = Robolectric.buildActivity(GetBackPwdActivity.class).setup().get();
        click(recover, R.id.get_back_pwd_btn_get_vcode);
        // An empty phone is refused with the app's own input_mobile string.
        assertEquals(getString(R.string.input_mobile), toast());

        type(recover, R.id.get_back_pwd_et_mobile_phone, "13912340029");
        click(recover, R.id.get_back_pwd_btn_get_vcode);
        // An unregistered phone is refused with the server's message text, compared literally.
        assertEquals("该手机号未注册", toast());

        // A seeded account whose current password is checked at the end.
        type(recover, R.id.get_back_pwd_et_mobile_phone, "13800000002");
        click(recover, R.id.get_back_pwd_btn_get_vcode);
        String code = lastCode("13800000002");
        type(recover, R.id.get_back_pwd_et_verify_code, code);
        type(recover, R.id.get_back_pwd_et_new_pwd, "abc");
        click(recover, R.id.get_back_pwd_btn_submit);
        // A three-character password is refused with password_min_length even though the code is
        // right.
        assertEquals(getString(R.string.password_min_length), toast());

        // Picks a code certain to differ from the real one: 4321 if the server sent 1234,
        // otherwise 1234.
        type(recover, R.id.get_back_pwd_et_verify_code, code.equals("1234") ? "4321" : "1234");
        type(recover, R.id.get_back_pwd_et_new_pwd, "newpass1");
        click(recover, R.id.get_back_pwd_btn_submit);
        assertEquals("验证码错误", toast());
        // After a refusal, the screen stays open.
        assertFalse(recover.isFinishing());
        // the password stays as it was
        value(UserApi.getInstance().resetLoginPassword("13800000002", "abc123"));
    }
}
