/*
 * Robolectric tests of how scans and imported action sets are stored in the scanner's
 * HistoryManager: imports, live rescans, offline scans later opened through an action-set link,
 * plain-text results, and the history screen. Entries are keyed by the decoded code text, and
 * TestSupport.entriesOf counts them so the tests can check a code never gains a second entry. scan
 * decodes on a fresh CaptureActivity with a chosen timestamp, so tests can tell which scan an
 * entry keeps. answerShown waits for the server's answer to start ActionsActivity and returns its
 * "response" extra.
 */
package com.talvazo.scanon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;

import apiserver.ApiServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.history.HistoryActivity;
import com.google.zxing.client.android.history.HistoryItem;
import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.scanon.android.model.ScanMode;
import com.talvazo.scanon.android.result.ResultHandler;
import com.talvazo.scanon.android.startup.DefaultAppsInstaller;
import com.talvazo.scanon.android.util.Validator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScanHistoryTest {

    /**
     * The code text of set 11, which is also the key of its history entry.
     */
    private static final String ASHA = Validator.buildShortUrl("11", false);
    private ApiServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** A code decoded on a fresh scan screen, as the camera hands it on. */
    private static void scan(String text, long time) {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The timestamp rides on the Result, and no camera frame is passed.
        capture.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE, time), null);
    }

    /** The screen started last, which must be of the given class. */
    private static Intent started(Class<?> screen) {
        // Consumes the next started activity from the application's queue, so successive calls
        // step through the starts in order; an empty queue fails with a NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the server's answer, and returns the answer the actions screen is started with. */
    private static String answerShown() {
        // peek leaves the intent queued, so started can then consume and check it.
        TestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started(ActionsActivity.class).getStringExtra("response");
    }

    @Test
    public void importStoresASetWithItsDetailsOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject first = new JSONObject("{\"actionSet\":{\"id\":11,\"title\":\"First\"}}");
        new DefaultAppsInstaller(context).importActionSet(first, false);
        // Set 11 is imported again under a new title.
        new DefaultAppsInstaller(context).importActionSet(new JSONObject("{\"actionSet\":{\"id\":11,\"title\":\"Later\"}}"), false);

        HistoryManager history = new HistoryManager(context);
        assertEquals(1, TestSupport.entriesOf(history, ASHA));
        // One entry remains, and its details are still the first import's JSON, so the second
        // import did not overwrite it.
        assertEquals(first.toString(), history.buildHistoryItem(ASHA).getDetails());
        assertEquals("11", history.buildHistoryItem(ASHA).getActionSetId());
    }

    @Test
    public void liveRescanReplacesTheEntryWithTheServersAnswer() throws Exception {
        server = TestSupport.startServer();
        // Set 11 is scanned twice live, at 1000 and then 2000.
        scan(ASHA, 1000L);
        String firstAnswer = answerShown();
        scan(ASHA, 2000L);
        String secondAnswer = answerShown();

        HistoryManager history = new HistoryManager(RuntimeEnvironment.getApplication());
        assertEquals(1, TestSupport.entriesOf(history, ASHA));
        HistoryItem item = history.buildHistoryItem(ASHA);
        // The single entry now carries the second scan's timestamp and the second answer; the two
        // answers differ, so the details really were replaced.
        assertEquals(2000L, item.getResult().getTimestamp());
        assertEquals(secondAnswer, item.getDetails());
        assertNotEquals(firstAnswer, secondAnswer);
        assertEquals("11", item.getActionSetId());
    }

    @Test
    public void actionSetLinkKeepsTheEarlierEntry() throws Exception {
        server = TestSupport.startServer();
        // A bare Activity serves as the context for ResultHandler and the connectivity service.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network makes the app treat the scan as offline; the saved network is restored
        // afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        scan(ASHA, 1000L); // offline: kept as a static result, without details
        started(StaticCodeActivity.class);
        shadowOf(cm).setActiveNetworkInfo(network);

        // The link carries set 11's id encoded by the server's own scheme, so it resolves to the
        // same set as the offline scan.
        new ResultHandler(activity).openActionSetLink(ApiServer.encodeId(11));
        String answer = answerShown();

        HistoryManager history = new HistoryManager(activity);
        assertEquals(1, TestSupport.entriesOf(history, ASHA));
        // The entry keeps the offline scan's timestamp of 1000 but takes the server's answer as
        // its details.
        assertEquals(1000L, history.buildHistoryItem(ASHA).getResult().getTimestamp());
        assertEquals(answer, history.buildHistoryItem(ASHA).getDetails());
    }

    @Test
    public void aDecodedPlainTextShowsAsAStaticResultAndIsKept() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_home_scan).performClick();
        Intent scanner = started(CaptureActivity.class);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanner).setup().get();

        // A plain string that is not a code URL.
        capture.handleDecode(new Result("hello there", null, null, BarcodeFormat.QR_CODE), null);

        Intent shown = started(StaticCodeActivity.class);
        assertEquals("hello there", shown.getStringExtra("content_text"));
        // The static screen gets the text, its content type and the barcode format as string
        // extras, and the scan is kept in history.
        assertEquals("TEXT", shown.getStringExtra("content_type"));
        assertEquals("QR_CODE", shown.getStringExtra("format"));
        assertNotNull(new HistoryManager(home).buildHistoryItem("hello there"));
    }

    @Test
    public void historyListsTheScansAndATapOpensOne() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        scan("hello there", 1000L);
        // A long click on the scan button opens the history screen.
        home.findViewById(R.id.btn_home_scan).performLongClick();
        Intent opened = started(HistoryActivity.class);
        HistoryActivity historyScreen = Robolectric.buildActivity(HistoryActivity.class, opened).setup().get();
        // The history screen's list is the first child of its content view.
        ListView list = (ListView) ((ViewGroup) historyScreen.findViewById(android.R.id.content)).getChildAt(0);

        String code23 = Validator.buildShortUrl("23", false);
        // Three entries: "hello there", scanned last, sits first, while set 23's code is at
        // position 1 or 2, so its position is found rather than fixed.
        assertEquals(3, list.getCount());
        assertEquals("hello there", list.getItemAtPosition(0));
        int at = list.getItemAtPosition(1).equals(code23) ? 1 : 2;
        assertEquals(code23, list.getItemAtPosition(at));

        list.performItemClick(null, at, at);
        Intent entry = started(ActionsActivity.class);
        assertEquals(new HistoryManager(home).buildHistoryItem(code23).getDetails(), entry.getStringExtra("response"));
        // A tap on a stored set starts ActionsActivity with the stored details, marked as opened
        // from history.
        assertEquals(ScanMode.HISTORY, entry.getSerializableExtra("accessSourceType"));
    }
}
