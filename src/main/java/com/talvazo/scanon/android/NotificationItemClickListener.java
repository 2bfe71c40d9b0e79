/*
 * Forwards list item clicks unchanged to NotificationsActivity.onItemClick, so the selection logic
 * stays in the activity and this class only adapts the listener interface.
 */
package com.talvazo.scanon.android;

import android.view.View;
import android.widget.AdapterView;

class NotificationItemClickListener implements AdapterView.OnItemClickListener{
    final NotificationsActivity notificationsActivity;

    NotificationItemClickListener(NotificationsActivity notificationsActivity) {
          this.notificationsActivity = notificationsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        notificationsActivity.onItemClick(parent,view, position, id);
    }
}
