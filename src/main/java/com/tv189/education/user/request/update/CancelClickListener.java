/*
 * Listener for the decline button. It keeps the updater but does nothing on click, so the dialog
 * just closes.
 */
package com.tv189.education.user.request.update;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final VersionUpdater updater;

    CancelClickListener(VersionUpdater versionUpdater) {
        updater = versionUpdater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
