/*
 * Robolectric tests for the action-set editor, each against its own local ApiServer. A test
 * registers the app id over HTTP and presses sync on the home screen. It then builds the editor
 * from the intent that sync started, drives its edit dialogs, and polls the server's copy of set
 * 11 to confirm what was saved. Helpers find dialogs by fragment tag, map an action id to its list
 * row or smart button, and read a saved action back from the server by its id offset.
 */
package com.talvazo.scanon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import apiserver.ApiServer;

import com.talvazo.scanon.android.util.ScanonPrefs;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActionsEditActivityTest {
    /**
     * Field ids of the action edit dialog, used by every test that fills or reads an action.
     */
    private static final int TITLE = R.id.et_f_action_edit_title, DATA = R.id.et_f_action_edit_data;
    private ApiServer server;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        // Each test gets a fresh server and a set-up home activity; the server is stopped after
        // each test.
        server = TestSupport.startServer();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Test setup: links the app id to asha, as registering in the app would. */
    private void register(String password) throws Exception {
        // Posts a form-encoded registration straight to the API. The email's @ is already written
        // as %40, and the app id from prefs is URL-encoded, but the password is inserted raw, so
        // it must hold no form-special characters. Any status but 200 fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.service.example/rest/user/register").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("primaryEmail=asha%40example.com&password=" + password + "&appId="
                    + URLEncoder.encode(ScanonPrefs.getString(home, "scanon-app-id", ""), "UTF-8")).getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }

    private Intent syncAndAwaitEditor() {
        // Presses sync on the home screen and returns the intent that launched the editor, so the
        // editor is built exactly as the app would open it.
        home.findViewById(R.id.btn_home_sync).performClick();
        return TestSupport.started(ActionsEditActivity.class);
    }

    private ActionsEditActivity openOwnSet() throws Exception {
        register("asha-pass-1");
        // Registration must come first; the offline test shows that syncing before registering
        // ends in a toast instead of the editor.
        return Robolectric.buildActivity(ActionsEditActivity.class, syncAndAwaitEditor()).setup().get();
    }

    private static Dialog dialog(Activity a, String tag) {
        // Idling the main looper runs pending fragment transactions, so a just-shown dialog
        // fragment can be found. A null result, meaning no fragment with that tag, is how tests
        // assert a dialog has closed.
        ShadowLooper.idleMainLooper();
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Opens the edit dialog of an action: its row, or for FACEBOOK..LINKEDIN (1105-1107) its smart button. */
    private static Dialog openAction(Activity a, long id) throws Exception {
        ListView list = a.findViewById(R.id.actions_list);
        int i = rowOf(a, id);
        if (i >= 0) {
            // The list position is i + 1 because the list counts one header before the rows, while
            // the row id passed is the plain index i.
            list.performItemClick(null, i + 1, i);
            return dialog(a, "Edit");
        }
        ViewGroup smart = a.findViewById(R.id.smart_buttons_layout);
        // Counts back from the last smart button. With 5 buttons, id 1107 picks child 4, 1106
        // picks child 3 and 1105 picks child 5 - 1 - 2 = 2.
        smart.getChildAt(smart.getChildCount() - 1 - (int) (1107 - id)).performClick();
        return dialog(a, "Edit");
    }

    private static ListAdapter rows(Activity a) {
        // Unwraps the header adapter, so item indices match row positions without the header.
        return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.actions_list)).getAdapter()).getWrappedAdapter();
    }

    /** The list position of the action's row, or -1 when it shows as a smart button. */
    private static int rowOf(Activity a, long id) throws Exception {
        for (int i = 0; i < rows(a).getCount(); i++) {
            // Each row item is a JSON object whose "action" holds the id compared here.
            if (((JSONObject) rows(a).getItem(i)).getJSONObject("action").getLong("id") == id) return i;
        }
        return -1;
    }

    private static Dialog fill(Dialog d, int field, String value) {
        ((TextView) d.findViewById(field)).setText(value);
        return d;
    }

    private JSONObject serverAction(long id) {
        // Turns an action id into an index in set 11's actionRelations, assuming they are stored
        // in id order: 1101 gives 0 and 1108 gives 7.
        return server.actionSet(11).optJSONArray("actionRelations").optJSONObject((int) (id - 1101)).optJSONObject("action");
    }

    @Test
    public void syncOpensTheOwnSetAndSavesItsDetails() throws Exception {
        ActionsEditActivity set = openOwnSet();
        assertEquals("Asha Rao", set.getTitle().toString());
        set.findViewById(R.id.btn_actions_edit_details).performClick();
        // The details dialog is looked up by its own tag, separate from the action dialog's
        // "Edit".
        Dialog d = dialog(set, "Edit Details");
        assertEquals("Asha Rao", text(d, R.id.et_f_as_edit_title));
        fill(fill(d, R.id.et_f_as_edit_title, "Asha Rao Studio"), R.id.et_f_as_edit_description, "Brand design, Pune.");
        d.findViewById(R.id.btn_f_as_edit_save).performClick();
        // Saving is asynchronous, so the test waits for the new title on the server before
        // checking the description, the activity title and that the dialog closed.
        TestSupport.await(() -> server.actionSet(11).optString("title").equals("Asha Rao Studio"));
        assertEquals("Brand design, Pune.", server.actionSet(11).getString("description"));
        assertEquals("Asha Rao Studio", set.getTitle().toString());
        assertNull(dialog(set, "Edit Details"));
    }

    @Test
    public void eachEditableActionIsSavedAndShown() throws Exception {
        ActionsEditActivity set = openOwnSet();
        // Each pair is a data key and new value. Edit i goes to action 1101 + i, so the eight
        // edits cover ids 1101 through 1108 in order.
        String[][] edits = {{"number", "+15550199"}, {"url", "https://studio-rao.example/new"},
                {"email", "hello@studio-rao.example"}, {"address", "5 Hill Road, Pune"}, {"facebookId", "studio.rao.new"},
                {"handle", "@studiorao"}, {"linkedinId", "in/asha-rao-2"}, {"info", "Twelve years of design."}};
        for (int i = 0; i < edits.length; i++) {
            long id = 1101 + i;
            String key = edits[i][0], value = edits[i][1], title = "Edited " + key;
            Dialog d = fill(fill(openAction(set, id), TITLE, title), DATA, value);
            d.findViewById(R.id.btn_f_action_edit_save).performClick();
            // Waits for the server to hold the edited title, then checks the data key that action
            // stores its value under.
            TestSupport.await(() -> title.equals(serverAction(id).optString("title")));
            assertEquals(key, value, serverAction(id).getJSONObject("data").getString(key));
            assertNull(key, dialog(set, "Edit"));
            // Reopening the dialog proves the editor's own rows were updated too, not just the
            // server; cancel must then close it.
            Dialog again = openAction(set, id);
            assertEquals(key, title, text(again, TITLE));
            assertEquals(key, value, text(again, DATA));
            again.findViewById(R.id.btn_f_action_edit_cancel).performClick();
            assertNull(key, dialog(set, "Edit"));
        }
    }

    @Test
    public void actionWithoutItsAddressKeepsItsSettingsWhenSaved() throws Exception {
        ActionsEditActivity set = openOwnSet();
        String[][] cases = {{"1102", "url", "https://studio-rao.example/again"}, {"1103", "email", "asha@example.com"}};
        for (String[] c : cases) {
            long id = Long.parseLong(c[0]);
            ((JSONObject) rows(set).getItem(rowOf(set, id))).getJSONObject("action").getJSONObject("data").remove(c[1]);
            fill(openAction(set, id), DATA, c[2]).findViewById(R.id.btn_f_action_edit_save).performClick();
            TestSupport.await(() -> c[2].equals(serverAction(id).optJSONObject("data").optString(c[1])));
            assertTrue(c[1], serverAction(id).getBoolean("active"));
        }
    }

    private static int progressDialogs() {
        int n = 0;
        // Counts every ProgressDialog shown so far; an unchanged count after the invalid saves
        // shows that no request wait ever started.
        for (Dialog shown : ShadowDialog.getShownDialogs()) n += shown instanceof ProgressDialog ? 1 : 0;
        return n;
    }

    @Test
    public void invalidFieldsAreRefusedWithTheirToastAndNothingIsSent() throws Exception {
        ActionsEditActivity set = openOwnSet();
        // A string snapshot of the server's set; an identical string at the end proves no refused
        // save reached the server.
        String before = server.actionSet(11).toString();
        int waits = progressDialogs();
        // Each row is an action id (0 selects the details dialog), a field id, the bad input and
        // the expected toast.
        Object[][] cases = {{1101L, TITLE, "Call Asha!", "Please enter valid title."},
                {1101L, DATA, "call me", "Please enter valid phone number."},
                {1102L, DATA, "not a url", "Please enter valid url."},
                {1103L, DATA, "asha.example", "Please enter valid email address."},
                {1105L, DATA, "a b", "Please enter valid Facebook ID."},
                {1106L, DATA, "studiorao", "Please enter valid Twitter handle."},
                {1107L, DATA, "in/", "Please enter valid Linkedin ID."},
                {0L, R.id.et_f_as_edit_title, "Asha & Co", "Please enter valid title. Special characters are not allowed."},
                {0L, R.id.et_f_as_edit_description, "<b>Pune</b>", "Please enter valid description. Special characters are not allowed."}};
        for (Object[] c : cases) {
            // The 0L id switches the case to the details button, dialog and save/cancel ids.
            boolean details = (Long) c[0] == 0L;
            if (details) set.findViewById(R.id.btn_actions_edit_details).performClick();
            Dialog d = fill(details ? dialog(set, "Edit Details") : openAction(set, (Long) c[0]), (Integer) c[1], (String) c[2]);
            d.findViewById(details ? R.id.btn_f_as_edit_save : R.id.btn_f_action_edit_save).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // A refused save leaves its dialog open, and cancel closes it before the next case.
            assertTrue(d.isShowing());
            d.findViewById(details ? R.id.btn_f_as_edit_cancel : R.id.btn_f_action_edit_cancel).performClick();
        }
        assertEquals(waits, progressDialogs());
        assertEquals(before, server.actionSet(11).toString());
        // An inactive action skips the checks and is saved as typed.
        Dialog d = fill(openAction(set, 1101), DATA, "call me");
        ((CheckBox) d.findViewById(R.id.chk_f_action_edit_isactive)).setChecked(false);
        d.findViewById(R.id.btn_f_action_edit_save).performClick();
        TestSupport.await(() -> !serverAction(1101).optBoolean("active"));
        assertEquals("call me", serverAction(1101).getJSONObject("data").getString("number"));
    }

    @Test
    public void offlineUnregisteredOrUnreachableShowsTheToasts() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network makes the sync check see no connection; the saved
        // NetworkInfo is restored so later steps are online.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.btn_home_sync).performClick();
        assertEquals("Please turn on your network.", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        home.findViewById(R.id.btn_home_sync).performClick();
        // This second sync runs before any registration and is expected to end in the server
        // toast.
        TestSupport.await(() -> "Unable to reach SCANON Server.".equals(ShadowToast.getTextOfLatestToast()));

        ActionsEditActivity set = openOwnSet();
        // Stopping the server after the editor opens makes the action and details saves fail with
        // the retry toast while their dialogs stay open.
        server.stop();
        Dialog d = fill(openAction(set, 1101), DATA, "+15550199");
        d.findViewById(R.id.btn_f_action_edit_save).performClick();
        TestSupport.await(() -> "Unable to reach server. Skip and re-try later.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_f_action_edit_cancel).performClick();
        // Clearing toasts means the details save's await cannot pass on the identical toast left
        // by the action save.
        ShadowToast.reset();
        set.findViewById(R.id.btn_actions_edit_details).performClick();
        dialog(set, "Edit Details").findViewById(R.id.btn_f_as_edit_save).performClick();
        TestSupport.await(() -> "Unable to reach server. Skip and re-try later.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog(set, "Edit Details").isShowing());
    }
}
