/*
 * Binds a phone number to a newly registered account through PhoneBindActivity, talking to a stub
 * server, and checks that bad input is refused. Each test registers its own account with its own
 * numbers. SMS codes are read back from the server with lastCode. After a success, the test ends
 * the session and signs in again through UserApi with the bound number and new password. This
 * shows the server stored the binding, not just the screen.
 */
package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.AccountScreens.click;
import static com.lormedex.feizao.activities.AccountScreens.countdown;
import static com.lormedex.feizao.activities.AccountScreens.getString;
import static com.lormedex.feizao.activities.AccountScreens.lastCode;
import static com.lormedex.feizao.activities.AccountScreens.registerAccount;
import static com.lormedex.feizao.activities.AccountScreens.toast;
import static com.lormedex.feizao.activities.AccountScreens.type;
import static com.lormedex.feizao.activities.AccountScreens.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.user.api.UserApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Job: bind a phone to the logged-in account by SMS code (the screen the Me tab opens). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    /**
     * Gets the stub server before any test runs, so the API calls made by the screens are
     * answered.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.shared();
    }

    /**
     * A fresh session for every test.
     */
    @Before
    public void openSession() throws Exception {
        AccountScreens.openSession();
    }

    public static class Listener {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onEvent(PhoneBindActivity.BindSuccessEvent event) {
            events.add(event);
        }
    }

    @Test
    public void aPhoneIsBoundBySmsCodeAndLogsInWithThePasswordSet() throws Exception {
        registerAccount("13912340031", "secret1");
        Listener listener = new Listener();
        // Registered before the screen opens so the event posted on submit is caught. It is
        // unregistered right after so later posts do not reach this list.
        EventBus.getDefault().register(listener);

        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class).setup().get();
        type(bind, R.id.et_mobile_phone, "13912340032");
        click(bind, R.id.btn_get_code);
        // Once a code has been sent, the button shows a countdown; any digit in its text satisfies
        // the check.
        assertTrue(countdown(bind, R.id.btn_get_code).matches(".*\\d+.*"));
        type(bind, R.id.et_verify_code, lastCode("13912340032"));
        type(bind, R.id.et_new_pwd, "bindpw1");
        click(bind, R.id.btn_submit);
        EventBus.getDefault().unregister(listener);

        assertEquals(getString(R.string.bind_phone_success), toast());
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Exactly one event is expected; a second one would mean the success was posted twice.
        assertEquals(1, listener.events.size());
        assertEquals("13912340032", UserInfoConfig.getInstance().mobile);
        // the server keeps the bound phone with its password
        value(UserApi.getInstance().logout());
        value(UserApi.getInstance().resetLoginPassword("13912340032", "bindpw1"));
        assertEquals("13912340032", value(UserApi.getInstance().fetchUserInfoConfig()).mobile);
    }

    @Test
    public void anEmptyOrTakenPhoneAShortPasswordAndAWrongCodeAreRefused() throws Exception {
        registerAccount("13912340033", "secret1");
        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class).setup().get();
        // An empty number is refused with a toast before a code is asked for.
        click(bind, R.id.btn_get_code);
        assertEquals(getString(R.string.input_mobile), toast());

        type(bind, R.id.et_mobile_phone, "13800000001");
        click(bind, R.id.btn_get_code);
        // A number that already belongs to another account is refused, with the server's message
        // shown as a toast.
        assertEquals("该手机号已绑定其他账号", toast());

        type(bind, R.id.et_mobile_phone, "13912340034");
        click(bind, R.id.btn_get_code);
        String code = lastCode("13912340034");
        type(bind, R.id.et_verify_code, code);
        // The code is right and only the password is too short, so the length rule is the one that
        // fails.
        type(bind, R.id.et_new_pwd, "abc");
        click(bind, R.id.btn_submit);
        assertEquals(getString(R.string.password_min_length), toast());

        // Picks a code that must differ from the real one: if the server sent 1234, 4321 is used;
        // otherwise 1234 is used.
        type(bind, R.id.et_verify_code, code.equals("1234") ? "4321" : "1234");
        type(bind, R.id.et_new_pwd, "bindpw1");
        click(bind, R.id.btn_submit);
        assertEquals("验证码错误", toast());
        // After every refusal, the screen stays open and the account keeps the number it
        // registered with.
        assertFalse(bind.isFinishing());
        assertEquals("13912340033", value(UserApi.getInstance().fetchUserInfoConfig()).mobile);
    }
}
