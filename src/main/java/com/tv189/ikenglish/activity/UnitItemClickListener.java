/*
 * Reacts to a tap in the unit picker. The tapped unit's name, plus its description after two tabs
 * when there is one, becomes the title, and that unit's coursewares load in reload mode. If the
 * popup is still open, it is closed and its arrow turned back down.
 */
package com.tv189.ikenglish.activity;

import android.view.View;
import android.widget.AdapterView;

class UnitItemClickListener implements AdapterView.OnItemClickListener {
    final WordPlayerActivity activity;

    UnitItemClickListener(WordPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the activity's units list directly, which holds because the
        // picker's adapter is built from that same list.
        if(activity.units.get(position).getDesc()!=null)
            activity.titleView.setText(activity.units.get(position).getName()+"\t\t"+activity.units.get(position).getDesc());
        else
            activity.titleView.setText(activity.units.get(position).getName());
        activity.loadCourseware(position,1);
        if(activity.popupWindow !=null&& activity.popupWindow.isShowing()){
            activity.popupWindow.dismiss();
            activity.rotateArrowDown();
        }
    }
}
