/*
 * Receives the courseware list of one unit for WordPlayerActivity. A non-empty list shows the tab
 * bar and pager and is passed to startCoursewares or to reloadCoursewares, depending on the mode
 * given at construction. A null or empty answer, or a failed request, hides both views and shows a
 * short toast instead, leaving the old fragments in place.
 */
package com.tv189.ikenglish.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tv189.education.user.util.HttpRequester;
import com.tv189.ikenglish.beans.CourseWaresBeans;

import java.util.List;

class UnitCoursewareCallback implements HttpRequester.HttpCallback {
    final WordPlayerActivity activity;

    final int unitIndex;

    /**
     * 0 starts from a new fragment list through startCoursewares. Any other value, such as the 1
     * the unit picker passes, goes through reloadCoursewares, which first refreshes the old
     * fragments.
     */
    final int mode;

    UnitCoursewareCallback(WordPlayerActivity activity, int mode, int unitIndex) {
        this.activity = activity;
        this.mode = mode;
        this.unitIndex = unitIndex;
    }


    public void handleCoursewares(CourseWaresBeans coursewares) {
        // The getInfo list must be non-null for a non-null answer, since its size is read without
        // a check.
        if(coursewares!=null && coursewares.getInfo().size()>0){
            activity.tabLayout.setVisibility(View.VISIBLE);
            activity.viewPager.setVisibility(View.VISIBLE);
        }else{
            activity.tabLayout.setVisibility(View.INVISIBLE);
            activity.viewPager.setVisibility(View.INVISIBLE);
            Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
        }
        // Both targets read the first item, so the size check also guards them against an empty
        // list.
        if(coursewares!=null&&coursewares.getInfo().size()>0){
            List<CourseWaresBeans.InfoBean> info = coursewares.getInfo();
            if(mode == 0){
                activity.startCoursewares(unitIndex,info);
            }else{
                activity.reloadCoursewares(unitIndex,info);
            }
        }
    }

    @Override
    public void onFailed(VolleyError volleyError) {
        if(volleyError!=null){
            Log.i(WordPlayerActivity.TAG,"requestCourId:"+volleyError.toString());
        }
        // Like an empty answer: the tabs and pager of the last unit are hidden and a toast shown.
        handleCoursewares(null);
    }

    @Override
    public void onSuccess(Object object) {
        handleCoursewares((CourseWaresBeans) object);
    }
}
