/*
 * Receives the unit list of a book for WordPlayerActivity and stores it in the activity's units
 * field. It shows the first unit's name as the title, followed by its description after two tabs
 * when there is one, and then starts loading that unit's coursewares. Failures are only logged.
 */
package com.tv189.ikenglish.activity;

import android.util.Log;

import com.android.volley.VolleyError;
import com.tv189.education.user.util.HttpRequester;
import com.tv189.ikenglish.beans.BookUnitBeans;

class BookUnitCallback implements HttpRequester.HttpCallback {
    final WordPlayerActivity activity;

    BookUnitCallback(WordPlayerActivity activity) {
        this.activity = activity;
    }

    public void handleUnits(BookUnitBeans unitBeans) {
        // A null or empty answer changes nothing, so units keeps its earlier value, which is null
        // before any answer.
        if(unitBeans!=null&&unitBeans.getInfo().size()>0){
            activity.units =unitBeans.getInfo();
            if(activity.units.get(0).getDesc()!=null)
                activity.titleView.setText(activity.units.get(0).getName()+"\t\t"+activity.units.get(0).getDesc());
            else
                activity.titleView.setText(activity.units.get(0).getName());
            // Mode 0 makes UnitCoursewareCallback call startCoursewares for unit 0 rather than a
            // reload.
            activity.loadCourseware(0,0);
        }
    }

    @Override
    public void onFailed(VolleyError volleyError) {
        if(volleyError!=null){
            Log.i(WordPlayerActivity.TAG,"requestBook:"+volleyError.toString());
        }
    }

    @Override
    public void onSuccess(Object object) {
        handleUnits((BookUnitBeans) object);
    }
}
