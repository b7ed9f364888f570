/*
 * Exercises the user center and the screens it opens, for a user who is registered and logged in
 * on StandInServer before every test. Each test opens NewUserCenterActivity from the main screen
 * and waits until it shows the phone, which marks the user info as loaded. Actions then go through
 * clicks, alert buttons found by text, and results or started intents handed back by Robolectric's
 * shadows. Outcomes are checked against preferences, fresh server requests, and files on the
 * emulated external storage. Gallery answers the image picks in the avatar test.
 */
package com.tv189.education.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;

import com.tv189.education.user.activity.AboutUsActivity;
import com.tv189.education.user.activity.InputPhoneNumActivity;
import com.tv189.education.user.activity.LoginActivity;
import com.tv189.education.user.activity.NewUserCenterActivity;
import com.tv189.education.user.activity.UpdatePwdActivity;
import com.tv189.education.user.activity.UpdateUserInfoActivity;
import com.tv189.education.user.service.UpdateService;
import com.tv189.education.user.util.PrefsUtils;
import com.tv189.ikenglish.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static com.tv189.education.user.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    /**
     * Phone of the user created for the current test; the user center must show it before a test
     * goes on.
     */
    private String phone;
    /**
     * Session token from logIn, used for direct server queries that check what the screens
     * changed.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        Accounts.setUp();
        // Marks external storage as mounted. The avatar, download and cache tests write and check
        // files under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        phone = newUser("secret1");
        // The session is stored before any screen opens, so openFromMain waits for the logged-in
        // state and the account icon leads to the user center.
        token = logIn(phone, "secret1");
    }

    private NewUserCenterActivity openUserCenter() throws Exception {
        NewUserCenterActivity center = openFromMain(NewUserCenterActivity.class);
        // The phone appears in account_second_tv only once the user info has arrived, so the tests
        // can read the other fields after this.
        Await.until(() -> phone.equals(text(center, R.id.account_second_tv)));
        return center;
    }

    @Test
    public void showsTheUser() throws Exception {
        get("/user/modifyUserInfo.json?token=" + token + "&nickName=Lily&gender=02&schoolName=No1&gradeName=G3");
        // The profile is set on the server before opening. Gender code 02 must show as the text
        // checked below, and the server offers a version newer than the 1.0.0 installed.
        NewUserCenterActivity center = openUserCenter();
        assertEquals("Lily", text(center, R.id.user_name_tv));
        assertEquals("女", text(center, R.id.user_gender_tv));
        assertEquals("No1", text(center, R.id.user_school_tv));
        assertEquals("G3", text(center, R.id.user_grade_tv));
        assertEquals("当前版本1.0.0", text(center, R.id.update_current_version_tv));
        assertEquals("发现新版本", text(center, R.id.update_new_version_tv));
    }

    @Test
    public void changesPassword() throws Exception {
        NewUserCenterActivity center = openUserCenter();
        click(center, R.id.usercenter_newlayout_update_password);
        UpdatePwdActivity update = next(center, UpdatePwdActivity.class);
        // The old password must match the one the user was registered with.
        type(update, R.id.et_password_beford, "secret1");
        type(update, R.id.et_password_new, "secret9");
        type(update, R.id.et_password_comfirm, "secret9");
        click(update, R.id.btn_comfirm);
        Await.until(update::isFinishing);
        assertEquals("", pref("password"));
        // The new password must work for a direct login, and no password may be stored locally.
        assertTrue(get("/user/login.json?accountNo=" + phone + "&password=secret9").contains("\"code\":\"0\""));
    }

    @Test
    public void editsNicknameGenderAndSchool() throws Exception {
        NewUserCenterActivity center = openUserCenter();
        click(center, R.id.usercenter_newlayout_baseinfo);
        UpdateUserInfoActivity edit = next(center, UpdateUserInfoActivity.class);
        // Waits for the default name, which starts with the prefix checked here.
        Await.until(() -> text(edit, R.id.userinfo_name_second_tv).startsWith("用户"));

        click(edit, R.id.userinfo_newlayout_nameLayout);
        // Lets the dialog animate in, so its etName field is in the window.
        settle();
        ((EditText) edit.findViewById(R.id.etName)).setText("Tom");
        clickAlert(edit, "确定");
        Await.until(() -> "Tom".equals(text(edit, R.id.userinfo_name_second_tv)));

        click(edit, R.id.userinfo_newlayout_mygender);
        // The gender choice is a list dialog. clickAlert sends performItemClick to the AdapterView
        // row whose text matches.
        clickAlert(edit, "男");
        Await.until(() -> "男".equals(text(edit, R.id.userinfo_gender_second_tv)));

        click(edit, R.id.userinfo_newlayout_shool);
        settle();
        ((EditText) edit.findViewById(R.id.etName)).setText("Hope School");
        clickAlert(edit, "确定");
        // The school name comes back without its space.
        Await.until(() -> "HopeSchool".equals(text(edit, R.id.userinfo_school_second_tv)));
    }

    /** The gallery app's answer: a content Uri whose _data column names the image file; the document picker's gives only the stream. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is queried; query returns its path.
         */
        static File image;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Uris under /document/ give an empty _data. The app then has to read the stream
            // registered on the resolver. Every other Uri gives the file's path.
            cursor.addRow(new Object[]{uri.getPath().startsWith("/document/") ? "" : image.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports the same JPEG type.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void changesAvatarFromGallery() throws Exception {
        // Writes a real 400 by 300 JPEG, so the app can decode the picked picture.
        Gallery.image = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg");
        Gallery.image.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(Gallery.image);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Registers Gallery under the test.gallery authority, which matches both picked Uris.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");

        NewUserCenterActivity center = openUserCenter();
        click(center, R.id.usercenter_newlayout_baseinfo);
        UpdateUserInfoActivity edit = next(center, UpdateUserInfoActivity.class);
        Await.until(() -> !text(edit, R.id.userinfo_name_second_tv).isEmpty());
        String userId = pref("userid");
        // From the gallery, then from the system's document picker: each picture is saved and uploaded.
        String[] picked = {"content://test.gallery/images/1", "content://test.gallery/document/image%3A1"};
        // Only the document Uri needs a stream, because its _data column is empty.
        shadowOf(edit.getContentResolver()).registerInputStream(Uri.parse(picked[1]), new FileInputStream(Gallery.image));
        for (String picture : picked) {
            // A snapshot is taken before each pick, so the wait below needs a changed headUrl and
            // not just the one left from the previous pick.
            String before = get("/user/getUserInfo.json?token=" + token);
            click(edit, R.id.userinfo_user_headimg_layout);
            clickAlert(edit, "从相册选择");
            Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // No gallery app runs here, so the pick's result is delivered straight to the screen.
            shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(picture)));
            Await.until(() -> {
                try {
                    String info = get("/user/getUserInfo.json?token=" + token);
                    return !info.equals(before) && info.contains("\"headUrl\":\"/head/" + userId + "/");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        }
        File saved = new File(Environment.getExternalStorageDirectory(), "IKEnglish/" + userId);
        // Each of the two picks leaves one saved picture in the user's folder.
        assertEquals(2, saved.list().length);
    }

    @Test
    public void showsAboutAndAgreementPages() throws Exception {
        NewUserCenterActivity center = openUserCenter();
        click(center, R.id.usercenter_newlayout_myabout);
        AboutUsActivity about = next(center, AboutUsActivity.class);
        // About, opened from the user center, shows its title and loads the about page.
        assertEquals("关于我们", text(about, R.id.user_tv_title));
        assertEquals("http://edu-portal.example:18097/akyy_portal/about.html",
                shadowOf((WebView) about.findViewById(R.id.about_us_wv)).getLastLoadedUrl());

        // With the token emptied, openFromMain skips the login wait and the account icon leads to
        // LoginActivity.
        PrefsUtils.putValue(center, "token", "");
        LoginActivity login = openFromMain(LoginActivity.class);
        click(login, R.id.login_register_tv);
        InputPhoneNumActivity input = next(login, InputPhoneNumActivity.class);
        click(input, R.id.phonenum_protocol_tv);
        AboutUsActivity agreement = next(input, AboutUsActivity.class);
        assertEquals("服务声明", text(agreement, R.id.user_tv_title));
        assertEquals("http://edu-portal.example:18097/akyy_portal/agree.html",
                shadowOf((WebView) agreement.findViewById(R.id.about_us_wv)).getLastLoadedUrl());
    }

    @Test
    public void logsOut() throws Exception {
        NewUserCenterActivity center = openUserCenter();
        click(center, R.id.logout_btn);
        settle();
        // The logout dialog is a custom layout, so its confirm view is found by id instead of by
        // alert text.
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_confirm_tv).performClick();
        Await.until(center::isFinishing);
        assertEquals("", pref("token"));
        // Logging out stores is_latest_version as false; the default true would hide that.
        assertFalse(PrefsUtils.getBoolean(center, "is_latest_version", true));
        // The old token must now get a 3001 reply from the server.
        assertTrue(get("/user/getUserInfo.json?token=" + token).contains("\"code\":\"3001\""));
    }

    @Test
    public void logsOutWhenTheDialogIsClosedBeforeTheReply() throws Exception {
        NewUserCenterActivity center = openUserCenter();
        click(center, R.id.logout_btn);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.logout_confirm_tv).performClick();
        // Cancel is clicked right after confirm, while the logout request may still be waiting for
        // its reply.
        dialog.findViewById(R.id.logout_cancel_tv).performClick();
        // Flushes pending fragment transactions now, so the dismissal is applied before the reply
        // arrives. Logout must still complete.
        center.getFragmentManager().executePendingTransactions();
        Await.until(center::isFinishing);
        assertEquals("", pref("token"));
    }

    @Test
    public void offersNewerVersionAndDownloadsIt() throws Exception {
        NewUserCenterActivity center = openUserCenter();
        click(center, R.id.usercenter_newlayout_myupdate);
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The server offers a newer version, so the flag is stored as false.
        assertFalse(PrefsUtils.getBoolean(center, "is_latest_version", true));
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Robolectric records started services but doesn't run them. The intent is polled and the
        // service is then built by hand with it.
        Await.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("http://api.courseware.example/apk/IKEnglish-1.1.0.apk", start.getStringExtra("Key_Down_Url"));

        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        Await.until(() -> shadowOf(service).isStoppedBySelf());
        File apk = new File(Environment.getExternalStorageDirectory(), "IKEnglish/IKEnglish.apk");
        // The downloaded APK must match the size of the file the server serves.
        assertEquals(new File("stubs/standin/media/apk/IKEnglish-1.1.0.apk").length(), apk.length());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // After the download, an install activity is started with the APK MIME type and a file Uri
        // for the saved APK.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
    }

    @Test
    public void updateServiceRestartedWithoutIntentStops() {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // A null intent with the retry flag, as after a restart, must make the service stop
        // itself.
        service.onStartCommand(null, Service.START_FLAG_RETRY, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void clearsCache() throws Exception {
        // A file in an img subfolder of the cache dir; clearing the cache must remove both the
        // file and its folder.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        File record = new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.tv189.ikenglish/files/Records/" + pref("userid") + "/1.wav");
        record.getParentFile().mkdirs();
        new FileOutputStream(record).close();
        NewUserCenterActivity center = openUserCenter();
        click(center, R.id.usercenter_newlayout_clear_cache);
        awaitToast("缓存已清理");
        assertFalse(cached.exists() || cached.getParentFile().exists());
        // The user's recording is deleted, but the user's records folder is kept.
        assertFalse(record.exists());
        assertTrue(record.getParentFile().exists());
    }

    @Test
    public void clearsCacheWithoutUserIdKeepsOtherUsersRecords() throws Exception {
        // With an empty userid, clearing the cache must not touch the records of another user.
        PrefsUtils.putValue(RuntimeEnvironment.getApplication(), "userid", "");
        File other = new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.tv189.ikenglish/files/Records/u2/1.wav");
        other.getParentFile().mkdirs();
        new FileOutputStream(other).close();
        NewUserCenterActivity center = openUserCenter();
        click(center, R.id.usercenter_newlayout_clear_cache);
        awaitToast("缓存已清理");
        assertTrue(other.exists());
    }

    @Test
    public void sharesToWeChat() throws Exception {
        NewUserCenterActivity center = openUserCenter();
        click(center, R.id.usercenter_newlayout_myshare);
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first entry of the share board and waits for its success toast.
        shadowOf(board).clickOnItem(0);
        awaitToast("WEIXIN 分享成功啦");
    }
}
