/*
 * Handles incoming GCM messages. Each bundle becomes a Message, and the message is stored through
 * MessageStore and shown as a notification only when HistoryManager reports its action set.
 * Tapping the notification opens NotificationsActivity with the original bundle as an extra. The
 * bundle's "id" string is used both as the notification id and as the PendingIntent request code.
 */
package com.talvazo.scanon.android.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.scanon.android.NotificationsActivity;
import com.talvazo.scanon.android.R;
import com.talvazo.scanon.android.store.Message;
import com.talvazo.scanon.android.store.MessageStore;

public class ScanonGcmListenerService extends GcmListenerService {

    private static final String TAG = "ScanonGcmListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("content");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        // Both branches are empty, so topic messages and direct messages go through the same
        // processing.
        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }

        processMessage(data);
    }

    private void processMessage(Bundle data) {

        Message msg = Message.fromBundle(data);

        // only store and show messages whose action set passes the history check
        if (new HistoryManager(this).hasActionSet(msg.getActionSetId())) {
            // The message is saved before the notification is built, so a failure while parsing
            // the id in showNotification still leaves it stored.
            saveMessage(msg);
            showNotification(data);
        }

    }

    private void saveMessage(Message msg) {
        new MessageStore(this).insertMessage(msg);
    }

    private void showNotification(Bundle messageBundle) {
        Intent intent = new Intent(this, NotificationsActivity.class);
        // If NotificationsActivity is already in the task, the activities above it are finished
        // instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extras-gcm-notification-msg", messageBundle);
        String title = messageBundle.getString("title");
        // For example, "42" gives 42. A missing or non-numeric "id" makes parseInt throw
        // NumberFormatException.
        int id = Integer.parseInt(messageBundle.getString("id"));

        // one request code per notification, so each keeps its own message; immutable, as Android 12+ requires
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle("SCANON Notification")
                .setContentText(title)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the earlier notification instead of adding a
        // second one.
        notificationManager.notify(id /* ID of notification */, notificationBuilder.getNotification());
    }

    private int getNotificationIcon() {
        // From Lollipop on, the transparent launcher icon is used; older releases get the regular
        // one.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.launcher_icon_transp : R.drawable.launcher_icon;
    }
}
