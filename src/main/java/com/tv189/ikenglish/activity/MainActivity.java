/*
 * Home screen that shows a three-column grid of books and a title bar whose right icon leads to
 * login or to the user center. onCreate wires the views, asks for storage permission, requests
 * version info when online, checks the saved token and loads the default book type "01_SHNJ". A
 * connectivity receiver shows a reusable warning dialog while offline. On reconnecting, it reloads
 * books only if none are shown yet. onResume repeats that empty check and the token check, and
 * onDestroy unregisters the receiver.
 */
package com.tv189.ikenglish.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tv189.education.user.activity.LoginActivity;
import com.tv189.education.user.activity.NewUserCenterActivity;
import com.tv189.education.user.request.account.AccountApi;
import com.tv189.education.user.request.update.VersionUpdater;
import com.tv189.education.user.util.NetworkUtils;
import com.tv189.education.user.util.PrefsUtils;
import com.tv189.ikenglish.R;
import com.tv189.ikenglish.adapter.BookAdapter;
import com.tv189.ikenglish.beans.BookTypeBeans;
import com.tv189.ikenglish.media.ScreenMetrics;
import com.tv189.ikenglish.request.book.BookService;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    static final String tag = MainActivity.class.getSimpleName();
    RecyclerView bookMenuList;
    /**
     * Read by the right-icon click to choose between the user center and login; this class itself
     * only ever sets it to false, when no token is saved.
     */
    boolean loggedIn;
    private ObjectAnimator animator, rotationAnimator;
    private TextView shanghaiVersionView;
    private TextView versionText;
    private View contentView;
    private BookService bookListRequest;
    private AccountApi userInfoRequest;
    private PopupWindow popupWindow;
    private ImageView arrowView, rightIcon;
    private List<BookTypeBeans.BookTypeInfo> bookTypes;
    private LinearLayout versionLayout;
    private RelativeLayout titleLayout;
    BookAdapter bookDataStore;
    private View rootView;
    private NetworkReceiver networkReceiver;
    /**
     * Both storage permissions are requested together, though only the write permission is checked
     * before asking.
     */
    private static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    
    private VersionUpdater userSessionLoader;

    /**
     * Creates one BookService on first use and reuses it; each call sends the fixed first argument
     * "01" with the given book type, and results go to a BookInfoCallback bound to this activity.
     */
    private void loadBooks(String bookType) {
        if (bookListRequest == null)
            bookListRequest = new BookService();
        bookListRequest.fetchBooks("01", bookType, new BookInfoCallback(this));
    }

    /**
     * Request code 1 identifies this request in the permission result; nothing is asked when write
     * access is already granted.
     */
    private void requestStoragePermission() {
        int hasPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, permissions, 1);
    }

    /**
     * Asks the shared VersionUpdater instance for version information only while a network is
     * connected, and shows a long toast when offline. Any exception is printed and swallowed so
     * startup goes on.
     */
    private void loadUserInfo() {
        try {
            if (NetworkUtils.isNetworkConnected(this)) {
                //判斷網絡連接
                userSessionLoader = VersionUpdater.getInstance(this);
                userSessionLoader.requestVersion(this);
            } else {
                Toast.makeText(this, R.string.not_available_network_hint, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles connectivity broadcasts for the life of the activity. One dialog is built on the
     * first disconnect and reused afterwards, so repeated disconnects never stack dialogs.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        AlertDialog.Builder dialogBuilder = null;
        AlertDialog dialog;

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means there is no connection at all.
            if (activeNetInfo == null) {
                if (dialog == null) {
                    dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                    dialogBuilder.setTitle(R.string.tip_system).setMessage(R.string.network_disconnection);
                    dialog = dialogBuilder.create();
                    dialog.show();
                } else {
                    if (!dialog.isShowing())
                        dialog.show();
                }
            } else {
                // Only the fully connected state acts here; a non-null network in any other state,
                // such as connecting, leaves the dialog as it is.
                if (NetworkInfo.State.CONNECTED == activeNetInfo.getState()) {
                    loadBooksIfEmpty();
                    if (dialog != null) {
                        if (dialog.isShowing())
                            dialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Pairs with the unregisterReceiver call in onDestroy, which relies on this field.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Holds the selectable book types: a single entry with code 01_SHNJ, the same code used for
     * the default load. The null check keeps repeated calls, such as from loadBooksIfEmpty, from
     * adding duplicates.
     */
    private void initBookTypes() {
        if (bookTypes == null) {
            bookTypes = new ArrayList<>();
            BookTypeBeans.BookTypeInfo b = new BookTypeBeans.BookTypeInfo();
            b.setCodeDesc("上海牛津");
            b.setCodeName("01_SHNJ");
            bookTypes.add(b);
        }
    }

    /**
     * Uses views found in initViews, so it must run after it; it also starts the version request.
     */
    private void bindListeners() {
        versionLayout.setOnClickListener(this);
        contentView.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        bookMenuList.setOnClickListener(this);
        loadUserInfo();
    }

    private void initViews() {
        initTitleViews();
        contentView = findViewById(android.R.id.content);
        bookMenuList = (RecyclerView) findViewById(R.id.rv_book_menu);
        // Three books per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        bookMenuList.setLayoutManager(layoutManager);
        // Vertical orientation, so dividers are drawn between rows.
        bookMenuList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter made here is what refreshLoginState and loadBooksIfEmpty query, so initViews
        // must run before them.
        bookDataStore = new BookAdapter(this);
    }

    private void initTitleViews() {
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.title_name);
        versionText = (TextView) findViewById(R.id.tv_version);
        versionLayout = (LinearLayout) findViewById(R.id.ll_version);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        arrowView.setImageResource(R.drawable.arrow_down);
        versionText.setText(R.string.version_shanghai);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        rightIcon.setImageResource(R.drawable.data);
        titleLayout = (RelativeLayout) findViewById(R.id.include_title);
        // The title bar is drawn 70% opaque.
        titleLayout.setAlpha(0.7f);
    }

    /**
     * An empty or missing token (the default is "") counts as logged out: the flag is cleared, and
     * the adapter is emptied and told the new state. A saved token instead sends an asynchronous
     * user-info request.
     */
    private void refreshLoginState() {
        if (userInfoRequest == null)
            userInfoRequest = new AccountApi();
        String token = PrefsUtils.getString(this, "token", "");
        if (!TextUtils.isEmpty(token))
            userInfoRequest.getUserInfo(token, new UserInfoCallback(this));
        else {
            loggedIn = false;
            bookDataStore.clear();
            bookDataStore.setLoggedIn(loggedIn);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                if (loggedIn) {
                    Intent intent=new Intent(MainActivity.this,NewUserCenterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent=new Intent(MainActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Picking the Shanghai version copies its label into the title and loads books for the
            // type code held in its tag. It then closes the popup and turns the arrow back.
            case R.id.tv_shanghai_version:
                versionText.setText(shanghaiVersionView.getText().toString());
                loadBooks((String) shanghaiVersionView.getTag());

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    rotateArrow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds one animator on first use and replays it after that; it turns the arrow from 180 to 0
     * degrees in 100 ms.
     */
    private void rotateArrow() {
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 180.0f, 0f);
            rotationAnimator.setDuration(100);
        }
        rotationAnimator.start();
    }

    private void loadBooksIfEmpty() {
        // Both checks must hold: the grid has no child views and the adapter's book list is null,
        // not merely empty. A loaded list is therefore never fetched again.
        if (bookMenuList.getChildCount() == 0 && bookDataStore.getBooks() == null) {
            loadBooks("01_SHNJ");
            initBookTypes();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 21 and later, where BaseActivity makes the status bar transparent, use
        // activity_main; older versions use activity_main_center.
        if (Build.VERSION.SDK_INT >= 21) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
            setContentView(rootView);

        } else {
            setContentView(R.layout.activity_main_center);
        }

        // Order matters: the views come first because bindListeners and refreshLoginState use
        // them, and the receiver is registered last.
        initViews();
        // The application context is passed so the singleton does not keep a reference to this
        // activity.
        ScreenMetrics.getInstance().init(getApplicationContext());
        requestStoragePermission();
        bindListeners();
        refreshLoginState();
        loadBooks("01_SHNJ");
        initBookTypes();
        registerNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null)
            animator.cancel();
        if (rotationAnimator != null)
            rotationAnimator.cancel();
        // Undoes the registration made in onCreate, then dismisses the warning dialog so no window
        // outlives the activity.
        unregisterReceiver(networkReceiver);
        if (networkReceiver.dialog != null)
            networkReceiver.dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the screen returns, for example back from
        // LoginActivity, so the login state and any missing books are refreshed.
        loadBooksIfEmpty();
        refreshLoginState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the version popup once the screen is no longer visible.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
