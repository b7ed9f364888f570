/*
 * Shows the units of one book and, for the chosen unit, a tab per courseware over a pager of
 * player fragments. Loading starts when the connectivity receiver sees a connected network and
 * requests the unit list; from there the callbacks drive the rest. BookUnitCallback selects unit
 * 0, UnitCoursewareCallback fetches that unit's courseware list, and CoursewareContentCallback
 * fetches each courseware's content in turn to build fragments and tabs. The title arrow opens a
 * popup list of units whose picks reload the pager. The package-visible fields are the state those
 * callbacks read and write.
 */
package com.tv189.ikenglish.activity;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tv189.ikenglish.R;
import com.tv189.ikenglish.adapter.CoursePagerAdapter;
import com.tv189.ikenglish.adapter.UnitNameAdapter;
import com.tv189.ikenglish.beans.BookUnitBeans;
import com.tv189.ikenglish.beans.CourseContentBeans;
import com.tv189.ikenglish.beans.CourseWaresBeans;
import com.tv189.ikenglish.common.ApiUrls;
import com.tv189.ikenglish.player.AudioPlayerFragment;
import com.tv189.ikenglish.player.PlaybackFragment;
import com.tv189.ikenglish.request.resource.ResourceRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词播放
 */
public class WordPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    static final String TAG = WordPlayerActivity.class.getSimpleName();
    private String bookId;
    /**
     * Units of the current book, set by BookUnitCallback. It stays null until that answer arrives
     * and is indexed by unit position in loadCourseware, loadCoursewareContent and the unit
     * picker.
     */
    List<BookUnitBeans.InfoBean> units;
    private NetworkReceiver networkReceiver;
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView titleView;
    private RelativeLayout titleLayout;
    private RelativeLayout arrowDownLayout;
    private RelativeLayout backLayout;
    private View popupView;
    private ImageView arrowDown;
    PopupWindow popupWindow;
    private View dismissView1;
    private View dismissView2;
    private View dismissView3;
    private LayoutInflater inflater;
    private ResourceRepository courseRequest;
    CoursePagerAdapter pagerAdapter;
    /**
     * Fragments of the current unit's coursewares in tab order. It is replaced by a new list each
     * time a unit's content starts loading and is then filled one at a time by
     * CoursewareContentCallback.
     */
    List<Fragment> fragments;
    AudioPlayerFragment videoFragment;
    PlaybackFragment pictureFragment;
    private RelativeLayout networkErrLayout;
    private ListView listView;
    private UnitNameAdapter unitAdapter;

    /**
     * Implemented by fragments that take part in a unit switch: reloadCoursewares calls refresh on
     * each such fragment before dropping the old list.
     */
    public interface Refreshable{
        void refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window=getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_word_player);
        // Extra "1" holds the book id; extra "2", read in initBackLabel, holds the book name.
        bookId=getIntent().getStringExtra("1");
        initViews();
        bindArrowClicks();
        // No request is made here. The unit list is first loaded by the receiver once it reports a
        // connected network.
        registerNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is always set in onCreate, so unregistering cannot meet null here; an open
        // network dialog is closed along with the activity.
        unregisterReceiver(networkReceiver);
        if(networkReceiver.dialog!=null){
            networkReceiver.dialog.dismiss();
        }
    }

    private void initBackLabel() {
        TextView tvBack=(TextView)findViewById(R.id.tv_back);
        String bookName = getIntent().getStringExtra("2");
        // When the name is missing or empty, the label keeps the visibility set in the layout.
        if(bookName!=null&&!TextUtils.isEmpty(bookName))
        {
            tvBack.setText(bookName);
            tvBack.setVisibility(View.VISIBLE);
        }
    }

    private void loadUnits() {
        if(courseRequest==null){
            courseRequest =new ResourceRepository();
        }
        courseRequest.loadBookUnits(bookId, new BookUnitCallback(this));
    }

    /**
     * type becomes the callback mode: 0 starts the unit's coursewares and 1 reloads them. The
     * empty courseware id asks for the unit's courseware list, while loadCoursewareContent passes
     * a real id to the same call to get one courseware's content.
     */
    void loadCourseware(int unitIndex, int type) {
        if(courseRequest ==null){
            courseRequest =new ResourceRepository();
        }
        String unitId = units.get(unitIndex).getUnitId();
        courseRequest.loadCourseWares(bookId, unitId, "", new UnitCoursewareCallback(this, type, unitIndex));
    }

    /**
     * Starts a content chain at the first courseware, with remaining equal to the list size. A
     * list of 3 leads to 3 content requests, each adding one fragment and one tab.
     */
    void startCoursewares(int unitIndex, List<CourseWaresBeans.InfoBean> coursewares) {
        fragments=new ArrayList<>();
        loadCoursewareContent(unitIndex,coursewares.get(0).getCoursewareId(),coursewares,coursewares.size());
    }

    /**
     * size is the count still to fetch, coursewareId's item included; the callback uses it to find
     * that item's index and to tell whether it is the last.
     */
    void loadCoursewareContent(int unitIndex,String coursewareId,List<CourseWaresBeans.InfoBean> list,int size) {
        if(courseRequest ==null){
            courseRequest =new ResourceRepository();
        }
        String unit = units.get(unitIndex).getUnitId();
        courseRequest.loadCourseWares(bookId, unit, coursewareId, new CoursewareContentCallback(this, list, size, unitIndex));
    }

    /**
     * Lets each old Refreshable fragment refresh, then starts a new list so the content chain
     * rebuilds fragments for the new unit. At the end, the callback hands the new list to the
     * existing pager adapter instead of creating one.
     */
    final void reloadCoursewares(int unitIndex, List<CourseWaresBeans.InfoBean> coursewares) {
        if(fragments==null){
            fragments=new ArrayList<>();
        }else{
            for(Fragment fragment:fragments){
                if(fragment instanceof Refreshable){
                    ((Refreshable)fragment).refresh();
                }
            }
            fragments.clear();
        }
        fragments=new ArrayList<>();
        loadCoursewareContent(unitIndex,coursewares.get(0).getCoursewareId(),coursewares,coursewares.size());
    }

    private void initViews() {
        inflater=getLayoutInflater();
        tabLayout=(TabLayout)findViewById(R.id.tabs);
        viewPager=(ViewPager)findViewById(R.id.viewpager);
        arrowDown =(ImageView)findViewById(R.id.arrow_down);
        arrowDownLayout=(RelativeLayout)findViewById(R.id.arrow_down_re);
        backLayout=(RelativeLayout)findViewById(R.id.iv_back);
        titleLayout=(RelativeLayout)findViewById(R.id.title_re);
        titleView=(TextView)findViewById(R.id.tv_title);
        networkErrLayout=(RelativeLayout)findViewById(R.id.network_err);
        initBackLabel();
    }

    private void bindArrowClicks() {
        arrowDownLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    /**
     * Turns the arrow from 0 to 180 degrees over 200 ms while the unit popup opens;
     * rotateArrowDown plays the reverse.
     */
    private void rotateArrowUp() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowDown, "rotation",0,180);
        animator.setDuration(200);
        animator.start();
    }

    final void rotateArrowDown() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowDown, "rotation",180,0);
        animator.setDuration(200);
        animator.start();
    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(
                ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    private Gson gson=new Gson();
    /**
     * Returns "1" when the content JSON has a video with a non-empty file path. It returns "2"
     * otherwise, including when parsing throws or the path is null.
     */
    public String getContentType(String content){
        String isHaveVideo="2";
        try{
            CourseContentBeans infoDetail = gson.fromJson(content, CourseContentBeans.class);
            if(infoDetail.getVideo()!=null&&!infoDetail.getVideo().getFilepath().equals("")){
                isHaveVideo="1";
            }
        }catch (Exception e){

        }
        return isHaveVideo;
    }

    /**
     * Joins the resource host with the video's file path. It returns null when parsing fails or
     * there is no video, because the exception is swallowed.
     */
    public String getVideoUrl(String content) {
        String videoUrl=null;
        try{
            CourseContentBeans infoDetail = gson.fromJson(content, CourseContentBeans.class);
            videoUrl=ApiUrls.resHost+infoDetail.getVideo().getFilepath();
        }catch (Exception e){

        }
        return videoUrl;
    }

    /**
     * Like the other content helpers, parses the whole JSON again on each call and returns null on
     * any failure.
     */
    public List<CourseContentBeans.AudioBean> getAudioList(String content) {
        List<CourseContentBeans.AudioBean> audios=null;
        try{
            CourseContentBeans infoDetail = gson.fromJson(content, CourseContentBeans.class);
            audios = infoDetail.getAudio();
        }catch (Exception e){

        }
        return audios;
    }

    public CourseContentBeans.BgmBean getBgm(String content) {
        CourseContentBeans.BgmBean bgm=null;
        try{
            CourseContentBeans infoDetail = gson.fromJson(content, CourseContentBeans.class);
            bgm = infoDetail.getBgm();
        }catch (Exception e){

        }
        return bgm;
    }

    public List<CourseContentBeans.Picture> getPictures(String content) {
        List<CourseContentBeans.Picture> pictures=null;
        try{
            CourseContentBeans infoDetail = gson.fromJson(content, CourseContentBeans.class);
            pictures = infoDetail.getPic();
        }catch (Exception e){

        }
        return pictures;
    }

    /**
     * Keeps one reusable alert for lost connectivity. On every connected broadcast it requests the
     * unit list again and closes the alert.
     */
    private class NetworkReceiver extends BroadcastReceiver {
        AlertDialog dialog;
        AlertDialog.Builder dialogBuilder=null;
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network=manager.getActiveNetworkInfo();
            // A null active network means no connection. The dialog is built on the first loss and
            // only shown again on later ones.
            if(network==null){
                if(dialog==null){
                    dialogBuilder=new AlertDialog.Builder(WordPlayerActivity.this);
                    dialogBuilder.setTitle(R.string.tip_system).setMessage(R.string.network_disconnection);
                    dialog = dialogBuilder.create();
                    dialog.setCancelable(true);
                    dialog.show();
                }else{
                    if(!dialog.isShowing()){
                        dialog.show();
                    }
                }
            }else if(network.getState()==NetworkInfo.State.CONNECTED){
                loadUnits();
                if(dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * The pager's y position relative to its parent, in pixels, truncated to an int.
     */
    public int getViewPagerY(){
        return (int)viewPager.getY();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.arrow_down_re:
                // The popup's view and listeners are built on the first opening and reused by
                // every later popup.
                if(popupView==null){
                    popupView=LayoutInflater.from(this).inflate(R.layout.popupwindow_uniit_list,null);
                    dismissView1=popupView.findViewById(R.id.view1);
                    dismissView2=popupView.findViewById(R.id.view2);
                    dismissView3=popupView.findViewById(R.id.view3);
                    dismissView1.setOnClickListener(this);
                    dismissView2.setOnClickListener(this);
                    dismissView3.setOnClickListener(this);
                    listView=(ListView)popupView.findViewById(R.id.listview);
                    listView.setOnItemClickListener(new UnitItemClickListener(this));
                }
                if(popupWindow==null||!popupWindow.isShowing()){
                    // A new PopupWindow is made each time it opens. The unit adapter is rebuilt
                    // from the current units only when some have arrived; otherwise the list keeps
                    // its old adapter or stays empty.
                    popupWindow =new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    if(units!=null&&units.size()>0){
                        unitAdapter=new UnitNameAdapter(this,units);
                        listView.setAdapter(unitAdapter);
                        unitAdapter.notifyDataSetChanged();
                    }
                    popupWindow.showAsDropDown(titleLayout);
                    rotateArrowUp();
                }else{
                    popupWindow.dismiss();
                    rotateArrowDown();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            // The three views inside the popup act as tap areas that close it.
            case R.id.view1:
            case R.id.view2:
            case R.id.view3:
                if(popupWindow !=null&& popupWindow.isShowing()){
                    popupWindow.dismiss();
                    popupWindow.setOutsideTouchable(true);
                    rotateArrowDown();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards permission results to each fragment of the current unit; before the first
        // unit's fragments exist, nothing is forwarded.
        if(fragments!=null){
            for(Fragment fragment:fragments){
                fragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }
    }
}
