/*
 * Robolectric tests for push messaging: the push-token registration started by home, pushes handed
 * to ScanonGcmListenerService, the system notifications posted for them, and
 * NotificationsActivity's list, search and detail dialog. push injects a message as a GCM data
 * Bundle. Screens are opened from home's button, from the saved intent behind a notification, or
 * from a hand-built search intent, and rows are read back through the ListView's adapter. Only the
 * token test starts the API server, which is why stopServer checks for null.
 */
package com.talvazo.scanon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;
import com.talvazo.scanon.android.gcm.RegistrationIntentService;
import com.talvazo.scanon.android.gcm.ScanonGcmListenerService;
import com.talvazo.scanon.android.gcm.ScanonInstanceIDListenerService;
import com.talvazo.scanon.android.util.ScanonPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    /**
     * The application context whose started services, prefs and notification manager the tests
     * inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Builds the data Bundle the listener reads, with id, title, content and actionSetId all as
     * strings, and delivers it on "/topics/global" through a freshly created listener service.
     */
    private void push(String id, String title, String content, String actionSetId) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("title", title);
        data.putString("content", content);
        data.putString("actionSetId", actionSetId);
        Robolectric.buildService(ScanonGcmListenerService.class).create().get().onMessageReceived("/topics/global", data);
    }

    private static NotificationsActivity open(Intent intent) {
        return Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
    }

    private static NotificationsActivity openFromHome(HomeActivity home) {
        // Home starts the notifications screen for a result, so its intent comes from
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        home.findViewById(R.id.btn_home_notifications).performClick();
        return open(shadowOf(home).getNextStartedActivityForResult().intent);
    }

    private static List<String> rows(NotificationsActivity screen) {
        ListView list = screen.findViewById(R.id.lv_notifications);
        List<String> rows = new ArrayList<>();
        // Asks the adapter to build each row's view, so rows are checked as the list would draw
        // them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            String date = ((TextView) row.findViewById(R.id.tv_notification_date)).getText().toString();
            // Each date must be two digits, a month word, a four-digit year, then hours and
            // minutes; the date is the failure message.
            assertTrue(date, date.matches("\\d\\d-\\w+-\\d{4} \\d\\d:\\d\\d"));
            rows.add(((TextView) row.findViewById(R.id.tv_notification_title)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_notification_content)).getText());
        }
        return rows;
    }

    private static String dialogText(NotificationsActivity screen) {
        // Idling the main looper lets the pending fragment transaction run, so findFragmentByTag
        // finds the "Notification" dialog.
        ShadowLooper.idleMainLooper();
        DialogFragment shown = (DialogFragment) screen.getFragmentManager().findFragmentByTag("Notification");
        return ((TextView) shown.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void launchSendsThePushTokenOnceAndATokenRefreshSendsItAgain() throws Exception {
        server = TestSupport.startServer();
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The first home launch must start RegistrationIntentService; handleIntent then runs it on
        // the test thread.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
        // sentTokenToServer turns true once the token has been sent, and exactly one token is then
        // on the server.
        TestSupport.await(() -> ScanonPrefs.getBoolean(app, "sentTokenToServer", false));
        assertEquals(1, server.tokens().size());

        Robolectric.buildActivity(HomeActivity.class).setup();
        // With the flag already set, a second launch starts no registration service.
        assertNull(shadowOf(app).getNextStartedService());

        Robolectric.buildService(ScanonInstanceIDListenerService.class).create().get().onTokenRefresh();
        // The default passed is true, so reading false proves the refresh stored false rather than
        // leaving the key unset.
        assertEquals(false, ScanonPrefs.getBoolean(app, "sentTokenToServer", true));
        // A refresh also starts registration again, so the new token gets sent.
        assertEquals(RegistrationIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pushForAnInstalledAppIsStoredNotifiedAndListedOtherAppsDropped() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        push("7", "Meetup moved", "Now at 7pm", "23");
        // A message for set 99 is dropped: only set 23's message is posted and listed.
        push("8", "Hello", "From an app not installed", "99");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(Arrays.asList("Meetup moved|Now at 7pm"), rows(openFromHome(home)));

        push("9", "Meetup full", "Waitlist open", "23");
        // The notification's PendingIntent keeps the intent it wraps; opening a screen from it
        // shows that message in the dialog.
        Intent tapped = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("Now at 7pm", dialogText(open(tapped)));
        // getNotification(9) finds the second set 23 message, so a notification's id follows the
        // message's "id" field.
        Intent newer = shadowOf(shadowOf(manager).getNotification(9).contentIntent).getSavedIntent();
        assertEquals("Waitlist open", dialogText(open(newer)));
    }

    @Test
    public void searchFromAnActionsScreenListsOnlyThatSetsMessagesNewestFirst() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        push("1", "Open late", "Till 9", "74");
        push("2", "Talk", "Tonight", "23");
        push("3", "New hall", "Level 2", "74");

        // The intent ActionsSearchListener builds on the actions screen of set 74.
        Intent search = new Intent();
        search.setClassName(app, NotificationsActivity.class.getName());
        search.setAction(Intent.ACTION_SEARCH);
        search.putExtra("extras-notification-search-source", "notifications-from-actionset");
        search.putExtra(SearchManager.QUERY, "74");
        // Only set 74's messages are listed, id 3 before id 1, so the newest comes first and set
        // 23's message is left out.
        assertEquals(Arrays.asList("New hall|Level 2", "Open late|Till 9"), rows(open(search)));
    }

    @Test
    public void tappingAMessageMarksItReadSoTheReceivedListEmpties() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        push("5", "Agenda", "Posted", "23");

        NotificationsActivity screen = openFromHome(home);
        // Tapping the first row opens its message dialog and marks the message read.
        shadowOf((ListView) screen.findViewById(R.id.lv_notifications)).performItemClick(0);
        assertEquals("Posted", dialogText(screen));

        NotificationsActivity again = openFromHome(home);
        // A read message drops out of the list, so the reopened screen has no rows and shows the
        // "none" alert instead.
        assertEquals(0, rows(again).size());
        AlertDialog none = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(again.getString(R.string.notifications_none), shadowOf(none).getMessage().toString());
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The finish triggered by the alert's button is processed once the looper idles.
        ShadowLooper.idleMainLooper();
        assertTrue(again.isFinishing());
    }
}
