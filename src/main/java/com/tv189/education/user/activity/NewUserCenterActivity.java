/*
 * Shows the signed-in user's profile and settings screen and sends each tapped row to its action.
 * onCreate looks up the views first. initData then sets the title, hides the edit arrows for
 * third-party logins, makes sure the shared Volley queue exists, requests the profile and builds
 * the share board. Click listeners are attached last. The profile is requested again on every
 * onResume. bindUserInfo fills the text rows and loads the avatar from a UserBean. Each row that
 * needs the third-party login flag reads it from preferences when tapped, and blocks profile and
 * password edits for such accounts.
 */
package com.tv189.education.user.activity;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tv189.education.user.R;
import com.tv189.education.user.task.ClearCacheTask;
import com.tv189.education.user.beans.UserInfoBean;
import com.tv189.education.user.common.Api;
import com.tv189.education.user.fragment.LogoutDialogFragment;
import com.tv189.education.user.request.account.AccountApi;
import com.tv189.education.user.request.manager.RequestManager;
import com.tv189.education.user.request.update.VersionUpdater;
import com.tv189.education.user.util.NetworkUtils;
import com.tv189.education.user.util.PrefsUtils;
import com.tv189.education.user.util.VersionUtils;
import com.tv189.education.user.views.CircleImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 用户中心页面
 */
public class NewUserCenterActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private TextView userTitleTv;
    private ImageView updateUserInfoArrow;//修改基本信息小箭头
    private ImageView updatePwdArrow;//修改密码小箭头
    private CircleImageView headImage;

    private TextView nameTv;// 姓名
    private TextView genderTv;// 性别
    private TextView schoolTv;// 学校
    private TextView gradeTv;// 年级

    private RelativeLayout baseInfoLayout;// 基本信息

    private RelativeLayout accountLayout;// 账号
    private TextView accountPhoneTv;// 手机号码

    private RelativeLayout updatePasswordLayout;// 修改密码

    private RelativeLayout clearCacheLayout;// 清理缓存
    private TextView cacheSizeTv;//缓存

    private RelativeLayout myUpdateLayout;// 版本更新
    private TextView newVersionTv;//最新版本
    private TextView currentVersionTv;//当前版本

    private RelativeLayout myAboutLayout;// 关于我们

    private RelativeLayout myShareLayout;// 分享

    private Button logoutButton;// 退出登录

    /**
     * Created in initData; loadUserInfo calls through it, so no profile request can go out before
     * initData has run.
     */
    private AccountApi accountRequest;
    /**
     * Holds the cache size text last put on screen. It starts as "0B" and is set back to "0B" as
     * soon as a clear is started.
     */
    private String cacheSize;
    /**
     * Assigned only when a version check starts while a network is connected.
     */
    private VersionUpdater versionChecker;
    /**
     * Built in initData with the two WeChat targets. The share row opens it and a configuration
     * change closes it.
     */
    private ShareAction shareAction;

    /**
     * Must run after setContentView and before initData and bindListeners, because both
     * dereference these fields.
     */
    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.user_back_layout);
        userTitleTv = (TextView) findViewById(R.id.user_tv_title);
        updateUserInfoArrow = (ImageView) findViewById(R.id.update_userinfo_iv);
        updatePwdArrow = (ImageView) findViewById(R.id.usercenter_update_pwd_arrow);
        headImage = (CircleImageView) findViewById(R.id.user_headimg);

        nameTv = (TextView) findViewById(R.id.user_name_tv);
        genderTv = (TextView) findViewById(R.id.user_gender_tv);
        schoolTv = (TextView) findViewById(R.id.user_school_tv);
        gradeTv = (TextView) findViewById(R.id.user_grade_tv);

        accountPhoneTv = (TextView) findViewById(R.id.account_second_tv);

        cacheSizeTv = (TextView) findViewById(R.id.clear_cache_second_tv);

        newVersionTv = (TextView) findViewById(R.id.update_new_version_tv);
        currentVersionTv = (TextView) findViewById(R.id.update_current_version_tv);

        baseInfoLayout = (RelativeLayout) findViewById(R.id.usercenter_newlayout_baseinfo);//基本信息
        accountLayout = (RelativeLayout) findViewById(R.id.usercenter_newlayout_account);//账号
        updatePasswordLayout = (RelativeLayout) findViewById(R.id.usercenter_newlayout_update_password);//修改密码
        clearCacheLayout = (RelativeLayout) findViewById(R.id.usercenter_newlayout_clear_cache);// 清理缓存
        myUpdateLayout = (RelativeLayout) findViewById(R.id.usercenter_newlayout_myupdate);//检查更新
        myAboutLayout = (RelativeLayout) findViewById(R.id.usercenter_newlayout_myabout);//关于我们
        myShareLayout = (RelativeLayout) findViewById(R.id.usercenter_newlayout_myshare);//分享
        logoutButton = (Button) findViewById(R.id.logout_btn);// 退出登录
    }

    /**
     * accountLayout gets no listener here, so taps on the account row never reach onClick.
     */
    private void bindListeners() {
        backLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);
        baseInfoLayout.setOnClickListener(this);
        updatePasswordLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        myUpdateLayout.setOnClickListener(this);
        myAboutLayout.setOnClickListener(this);
        myShareLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    private void initData() {
        userTitleTv.setText(getString(R.string.user_center));
        //判断是否是第三方登录，第三方登录做不可修改用户信息的限制
        boolean isThirdLogin = PrefsUtils.getBoolean(this, "is_third_login",false);
        // INVISIBLE rather than GONE keeps the arrows' space, so the rows line up the same way for
        // both kinds of login.
        if (isThirdLogin){
            updateUserInfoArrow.setVisibility(View.INVISIBLE);
            updatePwdArrow.setVisibility(View.INVISIBLE);
        }else {
            updateUserInfoArrow.setVisibility(View.VISIBLE);
            updatePwdArrow.setVisibility(View.VISIBLE);
        }

        // RequestManager is a shared singleton. The queue is built only when none exists yet, so a
        // queue set up earlier is reused.
        if (RequestManager.getInstance().getRequestQueue()==null){
            //初始化请求队列
            RequestManager.getInstance().setRequestQueue(Volley.newRequestQueue(this));
        }
        accountRequest = new AccountApi();

        // Must come after the AccountApi is created above, since loadUserInfo sends the request
        // through accountRequest.
        loadUserInfo();

        ClearCacheTask clearCacheTask = new ClearCacheTask(this);
        //获取缓存大小
        cacheSize = "0B";
        try {
            cacheSize = ClearCacheTask.getCacheSize();
            cacheSizeTv.setText(String.format(getString(R.string.current_cache), cacheSize));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Taps on a board item go to a ShareBoardClickHandler that holds this activity.
        shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE)
                .setShareboardclickCallback(new ShareBoardClickHandler(this));
    }

    /**
     * 根据token请求用户信息
     */
    private void loadUserInfo() {
        // A missing token is read as an empty string, and the request is still sent with it.
        String token = PrefsUtils.getString(this, "token", "");
        accountRequest.getUserInfo(token, new UserCenterInfoCallback(this));
    }

    /**
     * Null or empty bean strings become empty text. userBean itself must not be null.
     */
    final void bindUserInfo(UserInfoBean.UserBean userBean) {
        nameTv.setText(TextUtils.isEmpty(userBean.getNickName()) ? "" : userBean.getNickName());

        String cuGender = TextUtils.isEmpty(userBean.getGender()) ? "" : userBean.getGender();
        // Code "01" shows 男 and "02" shows 女. Any other value, including empty, leaves whatever
        // text the gender view already had.
        if ("01".equals(cuGender)) {
            genderTv.setText("男");
        } else if ("02".equals(cuGender)) {
            genderTv.setText("女");
        }
        schoolTv.setText(TextUtils.isEmpty(userBean.getSchoolName()) ? "" : userBean.getSchoolName());
        gradeTv.setText(TextUtils.isEmpty(userBean.getGradeName()) ? "" : userBean.getGradeName());
        accountPhoneTv.setText(TextUtils.isEmpty(userBean.getChargePhone()) ? "" : userBean.getChargePhone());

        //是否是最新版本
        boolean isLatest = PrefsUtils.getBoolean(this, "is_latest_version", true);
        newVersionTv.setText(isLatest ? "已是最新版本" : "发现新版本");
        newVersionTv.setTextColor(getResources().getColor(isLatest ? R.color.title_bg_new : R.color.red));
        //当前版本号
        currentVersionTv.setText(String.format(getString(R.string.current_version), VersionUtils.getAppVersionName(this)));

        // Stays empty when the bean has no head URL.
        String iconUrl = "";

        //网络文件
        if (!TextUtils.isEmpty(userBean.getHeadUrl())) {
            // "https" values also match, so both schemes are used as they are. A relative value
            // such as "img/u1.png" becomes Api.IMAGE_HOST followed by "img/u1.png".
            if (userBean.getHeadUrl().startsWith("http")) {
                iconUrl = userBean.getHeadUrl();
            } else {
                iconUrl = Api.IMAGE_HOST + userBean.getHeadUrl();
            }
        }

        // The a1 drawable serves as both placeholder and error image. DiskCacheStrategy.ALL keeps
        // the source and the resized image on disk, and dontAnimate turns off the fade-in.
        Glide.with(this)
                .load(iconUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.a1)
                .placeholder(R.drawable.a1)
                .dontAnimate()
                .into(headImage);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The head image has a listener, but its case does nothing.
        switch (v.getId()) {
            case R.id.user_back_layout:// 返回
                finish();
                break;

            case R.id.user_headimg:// 头像
                break;

            case R.id.usercenter_newlayout_baseinfo:// 基本信息
                //第三方登录，无修改基本信息权限
                boolean isThirdLogin = PrefsUtils.getBoolean(this, "is_third_login",false);
                if (isThirdLogin){
                    Toast.makeText(NewUserCenterActivity.this, R.string.thirdlogin_no_support_update_userinfo_toast,
                            Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(NewUserCenterActivity.this, UpdateUserInfoActivity.class));
                }
                break;
            case R.id.usercenter_newlayout_update_password:
                //第三方登录，无修改密码权限
                boolean thirdLogin = PrefsUtils.getBoolean(this, "is_third_login",false);
                if (thirdLogin){
                    Toast.makeText(NewUserCenterActivity.this, R.string.thirdlogin_no_support_update_pwd_toast,
                            Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(NewUserCenterActivity.this, UpdatePwdActivity.class);
                    // Passes the phone number currently shown. If the profile has not arrived yet,
                    // this is whatever the view holds, which may be empty.
                    intent.putExtra("phone", accountPhoneTv.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.usercenter_newlayout_clear_cache:// 清理缓存
                ClearCacheTask clearCacheTask = new ClearCacheTask(this);
                // Runs on the shared thread pool so it does not wait behind other AsyncTasks on
                // the default serial executor.
                clearCacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                // The text drops to "0B" at once, before the task has finished clearing.
                cacheSize = "0B";
                cacheSizeTv.setText(String.format(getString(R.string.current_cache), cacheSize));
                break;

            case R.id.usercenter_newlayout_myupdate:// 检查更新

                checkVersion();

                break;

            case R.id.usercenter_newlayout_myabout:// 关于我们
                Intent intent = new Intent(NewUserCenterActivity.this, AboutUsActivity.class);
                intent.putExtra("type", "02");//关于我们
                startActivity(intent);
                break;

            case R.id.usercenter_newlayout_myshare:// 分享
                shareAction.open();
                break;

            case R.id.logout_btn:// 退出
                showLogoutDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismisses the share board when the configuration changes, such as on rotation.
        shareAction.close();
    }

    /**
     * Created when the activity object is constructed, before onCreate, with a reference to this
     * activity.
     */
    UMShareListener shareListener = new ShareResultListener(this);

    /**
     * The version request is made only while a network is connected; otherwise a long toast is
     * shown. Any exception is printed and swallowed, so a failed check leaves the screen
     * unchanged.
     */
    private void checkVersion() {
        try {
            if (NetworkUtils.isNetworkConnected(this)) {
                versionChecker = VersionUpdater.getInstance(this);
                versionChecker.requestVersion(this);
            } else {
                Toast.makeText(this, R.string.not_available_network_hint, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLogoutDialog() {
        // DialogFragment.show(transaction, tag) commits the transaction itself, so no commit is
        // needed here.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        LogoutDialogFragment ldf = new LogoutDialogFragment();
        ldf.show(transaction, "logout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must exist before initData fills them, and listeners are attached
        // after the data is set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_new);
        initViews();
        initData();
        bindListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reruns the version check only when the first requested permission is external-storage
        // write and it was granted. A denial, or any other first permission, does nothing, and the
        // request code is not checked.
        if (permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkVersion();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile each time the screen returns to the front, for example after the
        // edit screens. On first launch this follows the request already sent from initData, so
        // two requests go out.
        loadUserInfo();
    }
}
