/*
 * Drives the login screens end to end under Robolectric against StandInServer. Each test reaches
 * LoginActivity through openFromMain, fills fields by view id and clicks, then checks the stored
 * preferences or queries the server directly. Multi-screen flows move on with next, which builds
 * whichever activity the previous one started. enterSmsCode holds the SMS step that registration
 * and password reset share. Robolectric does not hand results back to a parent by itself, so
 * returnResult passes each finished child's result up the chain by hand.
 */
package com.tv189.education.user;

import android.app.Activity;
import android.widget.CheckBox;

import com.tv189.education.user.activity.AuthCodeActivity;
import com.tv189.education.user.activity.ForgetPwdActivity;
import com.tv189.education.user.activity.InputPhoneNumActivity;
import com.tv189.education.user.activity.LoginActivity;
import com.tv189.education.user.activity.ResetPwdActivity;
import com.tv189.education.user.activity.SettingPwdActivity;
import com.tv189.education.user.util.PrefsUtils;
import com.tv189.ikenglish.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static com.tv189.education.user.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        // Must run before any screen opens: it nulls the static preferences field PrefsUtils
        // holds, then fetches the host config that the splash screen would have loaded.
        Accounts.setUp();
    }

    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        String phone = newUser("secret1");
        LoginActivity login = openFromMain(LoginActivity.class);
        type(login, R.id.login_phone_input, phone);
        type(login, R.id.login_pwd_input, "secret2");
        // A wrong password comes first. After its toast the activity must still be open, which
        // shows that a failed login doesn't finish the screen.
        click(login, R.id.login_tv);
        awaitToast("密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.login_pwd_input, "secret1");
        click(login, R.id.login_tv);
        // A successful login is seen only as the activity finishing. After that the stored session
        // is checked.
        Await.until(login::isFinishing);
        assertEquals(phone, pref("phone"));
        // Only phone, token and userid end up in preferences. The password itself must stay empty
        // there.
        assertEquals("", pref("password"));
        assertFalse(pref("token").isEmpty());
        assertFalse(pref("userid").isEmpty());
    }

    /** The SMS step both chains share: asks for a code and submits the one the server sent. */
    private static AuthCodeActivity enterSmsCode(Activity from, String phone) {
        // The previous screen may start AuthCodeActivity only after a server reply, so this polls
        // with peek. Peek leaves the intent queued for next to consume.
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        AuthCodeActivity auth = next(from, AuthCodeActivity.class);
        click(auth, R.id.get_authcode_btn);
        awaitToast("验证码已发送至您的手机");
        // lastSmsCode reads the code the server issued for this phone through the get_authcode_btn
        // request.
        type(auth, R.id.input_authcode_et, StandInServer.lastSmsCode(phone));
        click(auth, R.id.authcode_next_tv);
        // Returns once the following screen has been started, without consuming it, so the
        // caller's next builds the expected type.
        Await.until(() -> shadowOf(auth).peekNextStartedActivity() != null);
        return auth;
    }

    @Test
    public void logsInWithWeChat() throws Exception {
        LoginActivity login = openFromMain(LoginActivity.class);
        click(login, R.id.login_wechat_btn);
        Await.until(login::isFinishing);
        // The third-party login flag is read through the activity's own context.
        assertTrue(PrefsUtils.getBoolean(login, "is_third_login", false));
        String info = get("/user/getUserInfo.json?token=" + pref("token"));
        // The server-side profile must carry the nickname and head image URL that came with the
        // third-party login.
        assertTrue(info, info.contains("\"nickName\":\"WEIXIN user\""));
        assertTrue(info, info.contains("\"headUrl\":\"http://sns.example/weixin/icon.png\""));
    }

    @Test
    public void registersWithPhoneCodeAndPassword() throws Exception {
        // newPhone gives a number not yet registered. It is "138" plus an 8-digit counter seeded
        // from the clock, so a counter value of 12345 gives "13800012345".
        String phone = newPhone();
        LoginActivity login = openFromMain(LoginActivity.class);
        click(login, R.id.login_register_tv);
        InputPhoneNumActivity input = next(login, InputPhoneNumActivity.class);
        type(input, R.id.input_phonenum_et, phone);
        ((CheckBox) input.findViewById(R.id.phone_checkbox)).setChecked(true);
        click(input, R.id.input_phonenum_next_tv);
        AuthCodeActivity auth = enterSmsCode(input, phone);
        SettingPwdActivity setting = next(auth, SettingPwdActivity.class);
        type(setting, R.id.register_first_pwd_input, "pass_01");
        type(setting, R.id.register_second_pwd_input, "pass_01");
        click(setting, R.id.setting_pwd_register_tv);
        Await.until(setting::isFinishing);
        assertEquals(phone, pref("phone"));
        assertFalse(pref("token").isEmpty());
        assertFalse(pref("userid").isEmpty());
        // The results are passed from the innermost screen outward. The final assertion shows each
        // screen finishes once its child's result arrives.
        returnResult(setting, auth);
        returnResult(auth, input);
        returnResult(input, login);
        assertTrue(auth.isFinishing() && input.isFinishing() && login.isFinishing());
    }

    @Test
    public void resetsForgottenPassword() throws Exception {
        // The user is registered on the server with a known old password, so the reset has
        // something to replace.
        String phone = newUser("old_pwd1");
        LoginActivity login = openFromMain(LoginActivity.class);
        click(login, R.id.login_forget_password_tv);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.input_accountno_et, phone);
        click(forget, R.id.forget_pwd_next_tv);
        AuthCodeActivity auth = enterSmsCode(forget, phone);
        ResetPwdActivity reset = next(auth, ResetPwdActivity.class);
        type(reset, R.id.reset_pwd_first_pwd_input, "new_pwd2");
        type(reset, R.id.reset_pwd_second_pwd_input, "new_pwd2");
        click(reset, R.id.reset_pwd_confirm_tv);
        Await.until(reset::isFinishing);
        assertEquals("", pref("password"));
        assertEquals(phone, pref("phone"));
        assertFalse(pref("userid").isEmpty());
        // Logging in directly with the new password must return code 0, which proves the server
        // stored it.
        assertTrue(get("/user/login.json?accountNo=" + phone + "&password=new_pwd2").contains("\"code\":\"0\""));
        returnResult(reset, auth);
        returnResult(auth, forget);
        returnResult(forget, login);
        assertTrue(login.isFinishing());
    }
}
