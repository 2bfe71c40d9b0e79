/*
 * Whichever dialog button is pressed, closes the dialog and then finishes NotificationsActivity,
 * leaving that screen.
 */
package com.talvazo.scanon.android;

import android.content.DialogInterface;

class NotificationDialogListener implements DialogInterface.OnClickListener {
    final NotificationsActivity notificationsActivity;

    NotificationDialogListener(NotificationsActivity notificationsActivity) {
        this.notificationsActivity = notificationsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        notificationsActivity.finish();
    }
}
