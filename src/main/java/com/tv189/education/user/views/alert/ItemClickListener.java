/*
 * Handles clicks on rows of the vertical button list. It reports the row position to the alert's
 * itemListener if there is one, and then dismisses the alert whether or not a listener exists.
 */
package com.tv189.education.user.views.alert;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final AlertView alertView;

    ItemClickListener(AlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (alertView.itemListener != null) {
            alertView.itemListener.onItemSelected(alertView, position);
        }

        alertView.dismiss();

    }

}
