/*
 * Runs the profile editing screen. onCreate finds the views, builds the dialogs and AccountApi,
 * and binds clicks. Each onResume then reloads the profile using the token saved in preferences.
 * Tapping a row opens an AlertView, and onItemSelected turns the choice into a modifyUserInfo call
 * or starts the camera or gallery. A returned picture is decoded, rotated, saved under a per-user
 * folder and uploaded, and requestUpdateHeadImg then records the uploaded URL. The token field is
 * shared by every request, and userBean must be set before an image result arrives.
 */
package com.tv189.education.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tv189.education.user.R;
import com.tv189.education.user.beans.UserInfoBean;
import com.tv189.education.user.common.Api;
import com.tv189.education.user.common.UserConstants;
import com.tv189.education.user.request.account.AccountApi;
import com.tv189.education.user.util.BitmapUtils;
import com.tv189.education.user.util.PictureDirProvider;
import com.tv189.education.user.util.PrefsUtils;
import com.tv189.education.user.util.StringUtils;
import com.tv189.education.user.util.UriUtils;
import com.tv189.education.user.views.CircleImageView;
import com.tv189.education.user.views.alert.AlertView;
import com.tv189.education.user.views.alert.IndexedItemListener;
import com.tv189.education.user.views.alert.OnDismissListener;

import java.io.File;

/**
 * Acts as click listener, dismiss listener and item listener for all of its dialogs, so each
 * callback tells dialogs apart by object identity.
 */
public class UpdateUserInfoActivity extends BaseActivity implements View.OnClickListener, OnDismissListener, IndexedItemListener {

    private RelativeLayout backLayout;
    private TextView titleView;

    private RelativeLayout headimgLayout;
    private CircleImageView headImageView;
    private TextView headimgTextView;

    private RelativeLayout nameLayout;
    private RelativeLayout genderLayout;
    private RelativeLayout schoolLayout;
    private RelativeLayout gradeLayout;
    private RelativeLayout classLayout;
    private TextView nameView;
    private TextView genderView;
    private TextView schoolView;
    private TextView gradeView;
    private TextView classView;

    private AlertView headimgDialog;
    private AlertView genderDialog;
    private AlertView gradeDialog;
    AlertView nameDialog;
    private EditText nameEdit;
    AlertView schoolDialog;
    private EditText schoolEdit;
    InputMethodManager inputMethodManager;
    /**
     * The current profile. Its user id and charge phone are read when handling and uploading a
     * head image, so it must be non-null by then.
     */
    UserInfoBean.UserBean userBean;

    /**
     * Absolute path of the file the camera was asked to write. It is set in openCamera and read
     * back when request code 200 returns.
     */
    private String photoPath;
    private AccountApi userApi;
    private PictureDirProvider fileHelper;
    /**
     * Starts empty and is refreshed from preferences on every onResume. Every update and upload
     * call sends this value.
     */
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);

        // Order matters: initDialogs sets the title on titleView found by initViews, and
        // bindClickListeners needs the layouts to be non-null.
        initViews();
        initDialogs();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the screen after returning from the camera, gallery
        // or login screen.
        loadUserInfo();
    }

    final void loadUserInfo() {

        token = PrefsUtils.getString(this, "token", "");
        // An empty token means no saved session, so the login screen is started on top. This
        // activity stays below it and reloads when resumed.
        if (!TextUtils.isEmpty(token)) {
            userApi.getUserInfo(token, new UserInfoRefreshCallback(this));
        } else {
            //为空，跳转到登录界面
            Toast.makeText(this, "请重新登陆", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(UpdateUserInfoActivity.this, LoginActivity.class));
        }
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.user_back_layout);
        titleView = (TextView) findViewById(R.id.user_tv_title);

        headimgLayout = (RelativeLayout) findViewById(R.id.userinfo_user_headimg_layout);
        headImageView = (CircleImageView) findViewById(R.id.userinfo_user_headimg);
        headimgTextView = (TextView) findViewById(R.id.userinfo_user_headimg_tv);

        nameView = (TextView) findViewById(R.id.userinfo_name_second_tv);
        genderView = (TextView) findViewById(R.id.userinfo_gender_second_tv);
        schoolView = (TextView) findViewById(R.id.userinfo_school_second_tv);
        gradeView = (TextView) findViewById(R.id.userinfo_grade_second_tv);
        classView = (TextView) findViewById(R.id.userinfo_class_second_tv);
        nameLayout = (RelativeLayout) findViewById(R.id.userinfo_newlayout_nameLayout);
        genderLayout = (RelativeLayout) findViewById(R.id.userinfo_newlayout_mygender);
        schoolLayout = (RelativeLayout) findViewById(R.id.userinfo_newlayout_shool);
        gradeLayout = (RelativeLayout) findViewById(R.id.userinfo_newlayout_grade);

        classLayout = (RelativeLayout) findViewById(R.id.userinfo_newlayout_class);

    }

    void bindUserInfoForView(UserInfoBean.UserBean userBean) {

        // Each null or empty field displays as an empty string.
        nameView.setText(TextUtils.isEmpty(userBean.getNickName()) ? "" : userBean.getNickName());
        String gender = TextUtils.isEmpty(userBean.getGender()) ? "" : userBean.getGender();
        // Gender codes "01" and "02" map to the male and female labels. Any other value leaves the
        // previous text unchanged.
        if ("01".equals(gender)) {
            genderView.setText("男");
        } else if ("02".equals(gender)) {
            genderView.setText("女");
        }

        schoolView.setText(TextUtils.isEmpty(userBean.getSchoolName()) ? "" : userBean.getSchoolName());
        gradeView.setText(TextUtils.isEmpty(userBean.getGradeName()) ? "" : userBean.getGradeName());
        classView.setText(TextUtils.isEmpty(userBean.getClassName()) ? "" : userBean.getClassName());
        String path = "";
        if(!TextUtils.isEmpty(userBean.getHeadUrl())){
            // A relative head path is prefixed with Api.IMAGE_HOST, while a value starting with
            // http is used as is. For example, "/a/b.jpg" becomes IMAGE_HOST + "/a/b.jpg".
            path = userBean.getHeadUrl().startsWith("http")?userBean.getHeadUrl():Api.IMAGE_HOST + userBean.getHeadUrl();
        }
        // The a1 drawable serves as both the loading placeholder and the error image, and both the
        // source and the transformed results are disk-cached.
        Glide.with(this)
                .load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.a1)
                .placeholder(R.drawable.a1)
                .dontAnimate()
                .into(headImageView);
    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(this);
        headimgTextView.setOnClickListener(this);
        headimgLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);

        gradeLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
    }

    private void initDialogs() {
        // Besides the dialogs, this creates the API client and picture-folder helper used later,
        // so it must run before onResume calls loadUserInfo.
        titleView.setText(getString(R.string.modify_userinfo));

        userApi = new AccountApi();
        fileHelper = new PictureDirProvider();
        inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

        // Item positions follow the array order: 0 camera, 1 album, 2 cancel. onItemSelected
        // relies on that order.
        headimgDialog = new AlertView(getString(R.string.modify_user_headimg),
                null, null, new String[]{getString(R.string.take_picture),
                getString(R.string.photo_album),
                getString(R.string.cancel)},
                null, this, AlertView.AlertStyle.Alert, this)
                .setCancelableOnTouchOutside(true).setDismissListener(this);

        // Cancel and confirm form the button array, so they arrive in onItemSelected as positions
        // 0 and 1.
        nameDialog = new AlertView(getString(R.string.modify_user_name),
                null, null, null,
                new String[]{getString(R.string.cancel), getString(R.string.confirm)},
                this, AlertView.AlertStyle.Alert, this)
                .setCancelableOnTouchOutside(true).setDismissListener(this);

        // The form layout is inflated with no parent and added as the dialog header. The school
        // dialog inflates its own separate copy.
        ViewGroup nameExtView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        nameEdit = (EditText) nameExtView.findViewById(R.id.etName);
        nameEdit.setHint(R.string.alertview_name_hint);
        nameEdit.setOnFocusChangeListener(new FocusScrollListener(this));
        nameDialog.addHeaderView(nameExtView);

        // Positions 0 and 1 become gender codes "01" and "02"; position 2 is cancel.
        genderDialog = new AlertView(getString(R.string.modify_user_gender),
                null, null, new String[]{getString(R.string.sex_man),
                getString(R.string.sex_woman),
                getString(R.string.cancel)},
                null, this, AlertView.AlertStyle.Alert, this)
                .setCancelableOnTouchOutside(true).setDismissListener(this);

        schoolDialog = new AlertView(getString(R.string.modify_schoolname),
                null, null, null,
                new String[]{getString(R.string.cancel), getString(R.string.confirm)},
                this, AlertView.AlertStyle.Alert, this)
                .setCancelableOnTouchOutside(true).setDismissListener(this);
        ViewGroup schoolExtView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        schoolEdit = (EditText) schoolExtView.findViewById(R.id.etName);
        schoolEdit.setHint(R.string.alertview_schollname_hint);
        schoolEdit.setOnFocusChangeListener(new FocusScrollLongListener(this));
        schoolDialog.addHeaderView(schoolExtView);

        // The six grade names form the button array, in order from position 0.
        gradeDialog = new AlertView(getString(R.string.modify_gradename),
                null, null,null,
                new String[]{"一年级","二年级","三年级","四年级","五年级","六年级"},
                this, AlertView.AlertStyle.Alert, this)
                .setCancelableOnTouchOutside(true).setDismissListener(this);
    }

    /**
     * Runs on every dismiss and every selection. It hides the keyboard for both edit fields and
     * resets both text dialogs' bottom margin to 0, whichever dialog was open.
     */
    private void hideKeyboardAndCloseDialogs(){
        inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0); //强制隐藏键盘
        inputMethodManager.hideSoftInputFromWindow(schoolEdit.getWindowToken(), 0); //强制隐藏键盘
        nameDialog.setBottomMargin(0);
        schoolDialog.setBottomMargin(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_back_layout) {
            finish();
        } else if (id == R.id.userinfo_user_headimg_layout) {
            headimgDialog.show();
        } else if (id == R.id.userinfo_newlayout_mygender) {
            genderDialog.show();
        } else if (id == R.id.userinfo_newlayout_nameLayout) {
            nameDialog.show();
        } else if (id == R.id.userinfo_newlayout_shool) {
            schoolDialog.show();
        } else if (id == R.id.userinfo_newlayout_grade) {
            gradeDialog.show();
        } else if (id == R.id.userinfo_newlayout_class) {
        }
    }

    private void openCamera() {

        try {
            // Only runs when external storage is mounted; otherwise nothing happens and no message
            // is shown.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                intent.putExtra("orientation", 0);
                String fileRoot = fileHelper.getPictureDirectory();
                File dir = new File(fileRoot);

                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The name is the current millisecond timestamp. Any existing file with that name
                // is deleted so the camera writes a fresh one.
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                if (file.exists()) {
                    file.delete();
                }
                // The path is remembered because the result for request code 200 reads photoPath
                // rather than the returned intent.
                photoPath = file.getAbsolutePath();
                Uri outputFileUri = Uri.fromFile(file);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                startActivityForResult(intent, 200);
            }
        } catch (Exception e) {
            // Any exception while setting up the folder, file or camera start is shown as a long
            // toast with its message.
            Toast.makeText(this, "初始化相机失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void openGallery() {
        // Asks the system picker for a JPEG. The result returns with request code 2, and its data
        // Uri is later converted to a file path.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        startActivityForResult(intent, 2);
    }

    @Override
    public void onDismiss(Object o) {
        hideKeyboardAndCloseDialogs();
    }

    @Override
    public void onItemSelected(Object obj, int position) {
        // The keyboard and margins are reset before handling, even when the choice starts another
        // activity.
        hideKeyboardAndCloseDialogs();

        if (obj == headimgDialog) {
            switch (position) {
                case 0:
                    openCamera();
                    break;

                case 1:
                    openGallery();
                    break;

                case 2:
                    headimgDialog.dismiss();
                    break;
            }
        } else if (obj == nameDialog) {

            switch (position) {
                case 0:
                    nameDialog.dismiss();
                    break;

                case 1:
                    // The nickname is filtered first. If the result contains %, a toast is shown
                    // and no request is sent.
                    String nickName = StringUtils.filterInput(nameEdit.getText().toString());
                    if(nickName.contains("%")){
                        Toast.makeText(this, "含有无效字符，请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the nickname argument is filled; the other profile arguments are passed
                    // as empty strings.
                    updateUserInfo(token, "", nickName, "", "", "", "");
                    break;
            }
        }else if(obj == genderDialog){
            switch (position) {
                case 0:
                    // Position 0 sends gender "01" (displayed as male) and position 1 sends "02".
                    updateUserInfo(token, "", "", "01", "", "", "");
                    break;

                case 1:
                    updateUserInfo(token, "", "", "02", "", "", "");
                    break;
                case 2:
                    genderDialog.dismiss();
                    break;
            }
        }else if(obj == schoolDialog){
            switch (position) {
                case 0:
                    schoolDialog.dismiss();
                    break;

                case 1:
                    // The school name is filtered the same way as the nickname but has no % check.
                    String schoolName = StringUtils.filterInput(schoolEdit.getText().toString());
                    updateUserInfo(token, "", "", "", "", schoolName, "");
                    break;
            }

        }else if(obj == gradeDialog){

        }
    }

    public void updateUserInfo(String token,String realName,String nickName,String gender,String signature,String schoolName,String gradeName){
        // The order differs from the parameters: signature and gender are swapped when forwarded.
        // Callers pass gender fourth, and it reaches modifyUserInfo in the fifth slot. The result
        // goes to UpdateInfoResultCallback.
        userApi.modifyUserInfo(token, realName, nickName, signature, gender, schoolName, gradeName,
                new UpdateInfoResultCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 and 2 carry a content Uri in data. Code 200 reads the file the camera
        // wrote to photoPath.
        switch (requestCode) {
            case 1:
            case 2: {

                if (resultCode == RESULT_OK) {
                    // The picker's Uri is turned into a filesystem path so it can be decoded the
                    // same way as the camera file.
                    String path = UriUtils.getPathFromUri(UpdateUserInfoActivity.this, data.getData());
                    // The local folder is LOCAL_RESOURCE_PATH plus the user id. For user 42 that
                    // is LOCAL_RESOURCE_PATH + "42/", and the server path is "/42/".
                    String saveFile = UserConstants.LOCAL_RESOURCE_PATH + userBean.getUserId() + "/";
                    // Decoded with 200 by 200 as the sampling target, then rotated and written to
                    // the user folder before upload.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(UpdateUserInfoActivity.this, path, 200, 200);
                    String resPath = "/" + userBean.getUserId() + "/";
                    File headFile = BitmapUtils.rotateAndSaveBitmap(bitmap, path, saveFile);
                    uploadHeadImage(headFile,resPath);
                }
            }
            break;

            case 200: {

                // A result other than RESULT_OK uploads nothing.
                if (resultCode == RESULT_OK) {
                    String saveFile = UserConstants.LOCAL_RESOURCE_PATH + userBean.getUserId() + "/";
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(UpdateUserInfoActivity.this, photoPath, 200, 200);
                    String resPath = "/" + userBean.getUserId() + "/";
                    File headFile = BitmapUtils.rotateAndSaveBitmap(bitmap, photoPath, saveFile);
                    uploadHeadImage(headFile,resPath);
                }
            }
            break;
        }
    }

    /**
     * 上传头像
     * @param headFile
     */
    private void uploadHeadImage(File headFile,String respath) {
        // Sends the token, the profile's charge phone, the per-user server folder and the saved
        // file. UploadPicCallback receives the result.
        userApi.uploadPic(token, userBean.getChargePhone(), respath, headFile,
                new UploadPicCallback(this));
    }

    /**
     * 图片保存头像路径到后台
     */
    void requestUpdateHeadImg(String url) {
        // Saves an uploaded image URL as the head image. Its reply goes to
        // UpdateUserInfoResultCallback, not the callback used by updateUserInfo.
        userApi.modifyUserHead(token, url,
                new UpdateUserInfoResultCallback(this));
    }
}
