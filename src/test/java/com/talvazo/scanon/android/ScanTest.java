/*
 * End-to-end Robolectric tests of scanning: home's scan button, a decode handed to
 * CaptureActivity, and the screen that decode starts, for action-set codes, other URLs and plain
 * text. A server is started before each test and stopped after it. scan leaves its capture screen
 * in the capture field, which a later step reuses for a second decode. The tests click every
 * action row and extra button of sets 11, 12, 23 and 74, checking what each opens and that the
 * server records each action. Others cover the share, QR and notification buttons, the response
 * web form, static results, which codes are looked up, and the offer of a newer copy for a set
 * opened from history.
 */
package com.talvazo.scanon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import apiserver.ApiServer;

import com.google.zxing.*;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.history.*;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talvazo.scanon.android.adapter.ActionListAdapter;
import com.talvazo.scanon.android.util.Validator;
import com.talvazo.scanon.android.webview.JsBridge;

import java.util.*;

import org.junit.*;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    ApiServer server;
    /**
     * Set by each scan call and reused by the static-result test to decode again without a new
     * scan.
     */
    CaptureActivity capture;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String code(String id) {
        // Builds the code text of a set id, as its QR code would carry it.
        return Validator.buildShortUrl(id, false);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Home's scan button, the scanner decodes the text: the screen opened. */
    Intent scan(String text) {
        // A null intent builds home the way a default launch would.
        open(HomeActivity.class, null).findViewById(R.id.btn_home_scan).performClick();
        capture = open(CaptureActivity.class, TestSupport.started(CaptureActivity.class));
        capture.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        // A one-element array lets the lambda hand back the intent it polled, since a lambda may
        // only capture effectively final locals.
        Intent[] found = new Intent[1];
        TestSupport.await(() -> (found[0] = shadowOf(capture).getNextStartedActivity()) != null);
        return found[0];
    }

    ActionsActivity actionsOf(String id) {
        return open(ActionsActivity.class, scan(code(id)));
    }

    @Test
    public void scannedSetCodeOpensItsActionsAndImportsItsLinkedSets() {
        HistoryManager history = new HistoryManager(RuntimeEnvironment.getApplication());
        open(HomeActivity.class, null);
        // With set 74's entry removed, the later wait proves that scanning set 12 brings it back.
        history.deleteHistoryItem(code("74"));
        ActionsActivity actions = actionsOf("12");
        assertEquals("Green Leaf Bistro", actions.getTitle().toString());
        // The adapter holds one row beyond set 12's six actions; the action loop below starts at
        // row 1.
        assertEquals(1 + 6, actions.actionsList.getAdapter().getCount());
        // Three fixed children come before the one action button; the button loop starts at index
        // 3.
        assertEquals(3 + 1, ((ViewGroup) actions.smartButtonsLayout).getChildCount());
        assertEquals(R.drawable.bg_restaurant, shadowOf(((ImageView) actions.brandSpace).getDrawable()).getCreatedFromResId());
        float buttonsY = actions.smartButtonsLayout.getY();
        actions.actionsList.scrollListBy(100);
        // The first scroll moves the buttons up and pushes the image above the top edge.
        assertTrue(actions.smartButtonsLayout.getY() < buttonsY && actions.brandSpace.getY() < 0);
        actions.actionsList.scrollListBy(100); // the buttons stop below the bar, which lies over the image, filled in
        int[] at = new int[2];
        actions.smartButtonsLayout.getLocationInWindow(at);
        // After the second scroll the buttons are held at the action bar's height, and the bar's
        // background is fully opaque at alpha 255.
        assertTrue(at[1] == actions.getActionBar().getHeight() && actions.smartButtonsLayout.getY() == at[1]
            && actions.actionBarBackground.getAlpha() == 255);
        assertTrue(capture.isFinishing());
        assertEquals("12", history.buildHistoryItem(code("12")).getActionSetId());
        // Set 74 arrives through set 12's links after the screen opens, so its entry is awaited.
        TestSupport.await(() -> history.buildHistoryItem(code("74")) != null);
        assertEquals("74", history.buildHistoryItem(code("74")).getActionSetId());
    }

    /**
     * One fragment per click across all four sets, 24 in all, each to be found in some outcome.
     * Intents appear in toUri form, so a string extra shows as "S.title=" and a long one as
     * "l.actionId=1205". Dialogs appear as "title|message|count": "June programme||2" is a dialog
     * with an empty message part and two list items.
     */
    static final String[] EXPECTED = {"tel:+15550101", "/portfolio", "mailto:asha@", "geo:18.5204,73.8567?q=12",
        "facebook.com/studio.rao", "twitter.com/studiorao", "linkedin.com/asha-rao", "About|Ten years", "tel:+15550112",
        "sms:+15550113?body=Table", "youtube.com/", "geo:18.5310", ".ResponseActivity;l.actionId=1205", ".SubscribeActivity",
        "scanText=short-a.example%2FR", "S.title=City%20Tech", "June programme||2", "Code of conduct|Code of conduct",
        "/meetup", "Entry|Entry is free", "JSON Info", "Opening hours|Tuesday", "mailto:desk@", "scanText=short-a.example%2FD"};

    /** What a click opened: the intent, else the dialog. */
    static String outcome(Activity activity) {
        // Lets the click's posted work run before its result is read.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // An intent wins: a dialog is only read when nothing was started, and if there is neither,
        // the dialog lookup fails.
        if (started != null) return started.toUri(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing the recorded dialog keeps it from being read again as the next click's outcome.
        ShadowAlertDialog.reset();
        return shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage() + "|"
            + (dialog.getListView() == null ? "" : dialog.getListView().getAdapter().getCount());
    }

    @Test
    public void everyActionTypeRunsFromItsRowOrButtonAndIsRecorded() {
        List<String> outcomes = new ArrayList<>();
        for (String id : new String[] {"11", "12", "23", "74"}) {
            ActionsActivity actions = actionsOf(id);
            // Row 0 is not an action, so rows start at 1.
            for (int row = 1; row < actions.actionsList.getAdapter().getCount(); row++) {
                actions.actionsList.performItemClick(null, row, row);
                outcomes.add(outcome(actions));
            }
            ViewGroup buttons = (ViewGroup) actions.smartButtonsLayout;
            for (int b = 3; b < buttons.getChildCount(); b++) {
                buttons.getChildAt(b).performClick();
                outcomes.add(outcome(actions));
            }
        }
        // The click count must equal the expected count, and every fragment must match some
        // outcome.
        assertEquals(EXPECTED.length, outcomes.size());
        for (String expected : EXPECTED) {
            assertTrue(expected, outcomes.stream().anyMatch(o -> o.contains(expected)));
        }
        // Events reach the server asynchronously, so the test waits until there is one per click.
        TestSupport.await(() -> server.historyEvents().size() == EXPECTED.length);
        Set<String> recorded = new HashSet<>();
        for (Map<String, String> e : server.historyEvents()) { // action 1101 of set 11, ...
            // An action id starts with its set's id, as 1101 does for set 11, and each event
            // carries a non-zero analytics id.
            assertTrue(e.get("actionId").startsWith(e.get("actionSetId")) && !e.get("analyticsId").equals("0"));
            recorded.add(e.get("actionId"));
        }
        // Every click recorded a different action id.
        assertEquals(EXPECTED.length, recorded.size());
    }

    @Test
    public void setButtonsShareTheLinkShowItsQrCodeAndSearchItsNotifications() throws Exception {
        ActionsActivity actions = actionsOf("11");
        TestSupport.await(() -> ((ImageView) actions.brandSpace).getDrawable() != null); // its header image
        actions.findViewById(R.id.btn_actions_share).performClick();
        // Share starts a chooser; the send intent it wraps is in EXTRA_INTENT.
        Intent share = shadowOf(actions).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Asha Rao: http://short-a.example/C", share.getStringExtra(Intent.EXTRA_TEXT));
        actions.findViewById(R.id.btn_actions_notifications).performClick();
        // The notifications button searches NotificationsActivity with the set id as its query.
        assertEquals("11", TestSupport.started(NotificationsActivity.class).getStringExtra(SearchManager.QUERY));
        actions.findViewById(R.id.btn_actions_qrcode).performClick();
        // Runs the pending transaction so the "QR Code" dialog fragment can be found.
        actions.getFragmentManager().executePendingTransactions();
        Dialog dialog = ((DialogFragment) actions.getFragmentManager().findFragmentByTag("QR Code")).getDialog();
        // Reads the pixels of the dialog's image back and decodes them with zxing's QRCodeReader;
        // the decoded text must be the set's own code.
        Bitmap qr = ((BitmapDrawable) ((ImageView) shadowOf((AlertDialog) dialog).getView()).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals(code("11"), new QRCodeReader().decode(image).getText());
    }

    @Test
    public void responseFormClosesWhenSentAndHandsDownloadsOn() {
        // Row 4 of set 12 holds its response action, id 1205.
        actionsOf("12").actionsList.performItemClick(null, 4, 4);
        ResponseActivity form = open(ResponseActivity.class, TestSupport.started(ResponseActivity.class));
        ShadowWebView page = shadowOf((WebView) form.findViewById(R.id.response_view));
        // The form loads the response page for that action id.
        assertEquals("https://api.service.example/actions/response/1205", page.getLastLoadedUrl());
        // A download the page starts is handed to another app as a view intent for the file's URL.
        page.getDownloadListener().onDownloadStart("http://api.service.example/menu.pdf", "", "", "application/pdf", 9);
        assertEquals("http://api.service.example/menu.pdf", shadowOf(form).getNextStartedActivity().getDataString());
        ((JsBridge) page.getJavascriptInterface("Android")).onResponseSent();
        assertTrue(form.isFinishing());
    }

    @Test
    public void actionRowWithoutTitleOrDataStillShows() throws Exception {
        // A set whose only action has a type but no title or data.
        JSONObject set = new JSONObject("{\"actionSet\":{\"id\":5,\"actionRelations\":[{\"action\":{\"type\":\"CALL\"}}]}}");
        ActionListAdapter rows = new ActionListAdapter(RuntimeEnvironment.getApplication(), 0, set);
        assertNotNull(rows.getView(0, null, new ListView(RuntimeEnvironment.getApplication())));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void staticResultShowsTheCodeOpensItsLinkAndOpensActionsTheServerKnows() {
        StaticCodeActivity shown = open(StaticCodeActivity.class, scan("https://citytech.example/meetup"));
        // Format, type and contents are joined with spaces to check all three text views at once.
        assertEquals("QR_CODE URI https://citytech.example/meetup", text(shown, R.id.format_text_view) + " "
            + text(shown, R.id.type_text_view) + " " + text(shown, R.id.contents_text_view));
        ((ViewGroup) shown.findViewById(R.id.result_button_view)).getChildAt(0).performClick();
        // The first result button opens the link in QrViewActivity's web view.
        QrViewActivity web = open(QrViewActivity.class, TestSupport.started(QrViewActivity.class));
        assertEquals("https://citytech.example/meetup", shadowOf((WebView) web.findViewById(R.id.qr_view)).getLastLoadedUrl());

        // Offline, a set's code with its frame shows statically; once online the server knows it.
        ConnectivityManager network = (ConnectivityManager) web.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        capture.handleDecode(new Result(code("11"), null, null, BarcodeFormat.QR_CODE), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Intent offline = TestSupport.started(StaticCodeActivity.class);
        shadowOf(network).setActiveNetworkInfo(online);
        // Reopening the stored static intent once online makes the screen ask the server, which
        // starts set 11's actions.
        open(StaticCodeActivity.class, offline);
        assertTrue(TestSupport.started(ActionsActivity.class).getStringExtra("response").contains("Asha Rao"));
    }

    String shown(String text) {
        // The short class name, such as ".ActionsActivity", loses its leading dot; the latest
        // toast is appended when there is one.
        String screen = scan(text).getComponent().getShortClassName().substring(1);
        return ShadowToast.getTextOfLatestToast() == null ? screen : screen + " after " + ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void onlyShortDomainCodesAreLookedUpAndFailedLookupsShowTheStaticResult() {
        // Only an exact short host is looked up; a longer host that merely begins with it, another
        // host and plain text all show statically.
        assertEquals("ActionsActivity", shown("https://short-b.example/C"));
        assertEquals("StaticCodeActivity", shown("http://elsewhere.example/C"));
        assertEquals("StaticCodeActivity", shown("https://short-b.example.elsewhere.example/C"));
        assertEquals("StaticCodeActivity", shown("Table 4, window seat"));
        String failed = "StaticCodeActivity after Unable to reach SCANON Server.";
        // An unknown code on the short host fails its lookup, which falls back to the static
        // result with a toast.
        assertEquals(failed, shown("short-a.example/zzzz"));
        // The toast from the previous call is cleared, so the next check sees only the new one.
        ShadowToast.reset();
        // With the server stopped, even a known set's code fails the same way.
        server.stop();
        assertEquals(failed, shown(code("11")));
    }

    Intent openFromHistory(String code) {
        open(HomeActivity.class, null).findViewById(R.id.btn_home_scan).performLongClick();
        HistoryActivity history = open(HistoryActivity.class, TestSupport.started(HistoryActivity.class));
        int position = 0;
        while (!new HistoryManager(history).buildHistoryItems().get(position).getResult().getText().equals(code)) position++;
        // The item click is called directly with the found position.
        history.onItemClick(null, null, position, 0);
        return TestSupport.started(ActionsActivity.class);
    }

    @Test
    public void setOpenedOfflineFromHistoryOffersTheServersNewerCopyOnce() {
        ActionsActivity stored = open(ActionsActivity.class, openFromHistory(code("23")));
        // Opening the stored copy leads to an alert offering the server's newer one.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting starts a fresh actions screen from the server's copy, with its later
        // timestamp, and finishes the stored screen.
        assertTrue(TestSupport.started(ActionsActivity.class).getStringExtra("response").contains("2025-03-10T18:00:00Z"));
        assertTrue(stored.isFinishing());

        // Now stored as the server has it: nothing to offer.
        ShadowAlertDialog.reset();
        open(ActionsActivity.class, openFromHistory(code("23")));
        long end = System.currentTimeMillis() + 1000;
        // Waits for both scans to reach the server and for at least a second to pass, so a missing
        // dialog is not merely a late one.
        TestSupport.await(() -> server.scans().size() == 2 && System.currentTimeMillis() > end);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
