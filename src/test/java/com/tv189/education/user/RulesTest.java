/*
 * Checks the client-side rules that need no full flow: query signing in ParamBuilder, field checks
 * on the login and registration screens, the nickname character check, version comparison, and the
 * two preference stores. Most tests build a single activity directly with Robolectric instead of
 * going through the main screen. The server is reached only where a logged-in user is needed.
 */
package com.tv189.education.user;

import android.content.Context;
import android.widget.EditText;

import com.tv189.education.user.activity.InputPhoneNumActivity;
import com.tv189.education.user.activity.LoginActivity;
import com.tv189.education.user.activity.SettingPwdActivity;
import com.tv189.education.user.activity.UpdateUserInfoActivity;
import com.tv189.education.user.request.params.ParamBuilder;
import com.tv189.education.user.request.update.VersionUpdater;
import com.tv189.education.user.util.ListPrefs;
import com.tv189.education.user.util.PrefsUtils;
import com.tv189.education.user.util.SignUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import static com.tv189.education.user.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Before
    public void setUp() throws Exception {
        // Clears the cached preferences field and loads the host config, the same as every account
        // test.
        Accounts.setUp();
    }

    @Test
    public void paramBuilderDropsEmptyValuesThenAppendsTimeAndSign() {
        // Insertion order is kept. The empty phone and the null type are dropped. A 14-digit time
        // and a 32-hex sign are then appended.
        String query = new ParamBuilder().put("token", "t1").put("phone", "").put("type", null).put("code", "9").build();
        assertTrue(query, query.matches("\\?token=t1&code=9&time=\\d{14}&sign=[0-9a-f]{32}"));
        // indexOf plus 5 points just past "sign=". The signature therefore covers the whole query
        // up to and including "sign=", leading "?" and the time included.
        int sign = query.indexOf("sign=") + 5;
        assertEquals(SignUtils.sign(query.substring(0, sign)), query.substring(sign));
        // Values are percent-encoded, with a space as %20 (not "+"), and "&" and "=" are escaped
        // as well.
        query = new ParamBuilder().put("nickName", "Tom & Jerry=1").put("code", "9").build();
        assertTrue(query, query.startsWith("?nickName=Tom%20%26%20Jerry%3D1&code=9&time="));
        // If dropping empty values leaves no parameters at all, build throws.
        try {
            new ParamBuilder().put("token", "").build();
            fail("no parameters must throw");
        } catch (IllegalArgumentException expected) {
        }
        // A null name is refused at put time, before build is reached.
        try {
            new ParamBuilder().put(null, "x");
            fail("a null name must throw");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void loginChecksFieldsBeforeSending() {
        // The screen is built directly, so each check here happens before any request could be
        // sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_tv);
        assertEquals(login.getString(R.string.empty_pwd_name_toast), ShadowToast.getTextOfLatestToast());
        // The refusals come in order: empty fields first, then the phone number, then the
        // password. A number starting with 12 is refused, while 13800000000 passes.
        type(login, R.id.login_phone_input, "12345678901");
        type(login, R.id.login_pwd_input, "secret1");
        click(login, R.id.login_tv);
        assertEquals(login.getString(R.string.error_phonenum_toast), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone_input, "13800000000");
        // A five-character password is refused, and so is the seven-character "abc 123" below,
        // which contains a space. Both give the same toast.
        type(login, R.id.login_pwd_input, "abc12");
        click(login, R.id.login_tv);
        assertEquals(login.getString(R.string.setting_pwd_remind), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_pwd_input, "abc 123");
        click(login, R.id.login_tv);
        assertEquals(login.getString(R.string.setting_pwd_remind), ShadowToast.getTextOfLatestToast());
        // None of these refusals finishes the screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void registrationChecksAgreementAndMatchingPasswords() {
        // The agreement checkbox starts unchecked, so next only gives the agreement toast.
        InputPhoneNumActivity input = Robolectric.buildActivity(InputPhoneNumActivity.class).setup().get();
        type(input, R.id.input_phonenum_et, "13800000001");
        click(input, R.id.input_phonenum_next_tv);
        assertEquals("请先阅读并同意服务声明", ShadowToast.getTextOfLatestToast());

        // Built directly with phone and authcode extras, which skips the SMS step.
        SettingPwdActivity setting = Robolectric.buildActivity(SettingPwdActivity.class,
                new android.content.Intent().putExtra("phone", "13800000001").putExtra("authcode", "123456"))
                .setup().get();
        type(setting, R.id.register_first_pwd_input, "pass_01");
        type(setting, R.id.register_second_pwd_input, "pass_02");
        // Two different passwords give the mismatch toast, and the screen stays open.
        click(setting, R.id.setting_pwd_register_tv);
        assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
    }

    @Test
    public void nicknameWithPercentIsRefused() throws Exception {
        // The edit screen needs a stored session, so a new user is registered and logged in first.
        logIn(newUser("secret1"), "secret1");
        UpdateUserInfoActivity edit = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
        click(edit, R.id.userinfo_newlayout_nameLayout);
        settle();
        ((EditText) edit.findViewById(R.id.etName)).setText("50% off");
        // clickAlert finds the confirm button by its text among the tvAlert views of the dialog.
        clickAlert(edit, "确定");
        assertEquals("含有无效字符，请重新输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionComparesNumberByNumber() {
        VersionUpdater updater = VersionUpdater.getInstance(RuntimeEnvironment.getApplication());
        // Parts compare as numbers, so 1.10.0 beats 1.9.0 even though the strings sort the other
        // way. An empty current version counts as older.
        assertTrue(updater.isNewerVersion("1.0.0", "1.1.0"));
        assertTrue(updater.isNewerVersion("1.9.0", "1.10.0"));
        assertTrue(updater.isNewerVersion("", "1.0.0"));
        assertFalse(updater.isNewerVersion("1.2.0", "1.1.9"));
        assertFalse(updater.isNewerVersion("1.0.0", "1.0.0"));
        // A candidate with a different part count ("2") or a non-numeric part ("1.x") is not taken
        // as newer.
        assertFalse(updater.isNewerVersion("1.0.0", "2"));
        assertFalse(updater.isNewerVersion("1.0.0", "1.x"));
    }

    @Test
    public void prefsKeepPlainTypesAndClearAll() {
        Context app = RuntimeEnvironment.getApplication();
        // putValue returns true for String, Boolean and Integer values. It returns false for a Set
        // and for null.
        assertTrue(PrefsUtils.putValue(app, "token", "abc"));
        assertTrue(PrefsUtils.putValue(app, "is_login", true));
        assertTrue(PrefsUtils.putValue(app, "count", 3));
        assertFalse(PrefsUtils.putValue(app, "ids", new HashSet<String>(Arrays.asList("1"))));
        assertFalse(PrefsUtils.putValue(app, "none", null));
        assertEquals("abc", PrefsUtils.getString(app, "token", ""));
        assertTrue(PrefsUtils.getBoolean(app, "is_login", false));
        // clearAll removes every key, so the getters fall back to their defaults.
        assertTrue(PrefsUtils.clearAll(app));
        assertEquals("", PrefsUtils.getString(app, "token", ""));
        assertFalse(PrefsUtils.getBoolean(app, "is_login", false));
    }

    @Test
    public void listPrefsKeepListsUntilCleared() {
        Context app = RuntimeEnvironment.getApplication();
        // ListPrefs keeps lists under a store name ("records") and a per-user key.
        ListPrefs prefs = new ListPrefs(app, "records");
        assertEquals(Collections.emptyList(), prefs.getList("u1"));
        prefs.putList("u1", Arrays.asList("a.wav", "b.wav"));
        // Putting an empty list does not overwrite the list stored earlier.
        prefs.putList("u1", Collections.<String>emptyList());
        assertEquals(Arrays.asList("a.wav", "b.wav"), prefs.getList("u1"));
        // clearEditor is static, yet it empties what the existing instance reads.
        ListPrefs.clearEditor();
        assertEquals(Collections.emptyList(), prefs.getList("u1"));
        // Creating a second store does not stop the first instance from writing and reading its
        // own lists.
        new ListPrefs(app, "other");
        prefs.putList("u2", Arrays.asList("c.wav"));
        assertEquals(Arrays.asList("c.wav"), prefs.getList("u2"));
    }
}
