package com.talvazo.scanon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import apiserver.ApiServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.scanon.android.util.ScanonPrefs;
import com.talvazo.scanon.android.util.Validator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    ApiServer server;
    CaptureActivity capture;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home's scan button opens the scanner, which decodes the code; the screen it opens. */
    Intent scan(String code) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ScanonPrefs.putBoolean2(home, "scanon-skip-registration", true);
        home.findViewById(R.id.btn_home_scan).performClick();
        capture = Robolectric.buildActivity(CaptureActivity.class, next(CaptureActivity.class)).setup().get();
        capture.handleDecode(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
        Intent[] found = new Intent[1];
        TestSupport.await(() -> (found[0] = shadowOf(capture).getNextStartedActivity()) != null);
        return found[0];
    }

    static Intent next(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        TestSupport.await(() -> {
            for (Intent i; (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void scannedSetCodeOpensItsActionsAndImportsItsLinkedSets() {
        String code = Validator.buildShortUrl("12", false);
        Intent intent = scan(code);
        ActionsActivity actions = Robolectric.buildActivity(ActionsActivity.class, intent).setup().get();
        assertEquals("Green Leaf Bistro", actions.getTitle().toString());
        assertEquals(6 + 1, actions.actionsList.getAdapter().getCount());
        assertEquals(3 + 1, ((ViewGroup) actions.smartButtonsLayout).getChildCount());
        assertTrue(capture.isFinishing());
        assertEquals("12", new HistoryManager(actions).buildHistoryItem(code).getActionSetId());
    }

    static final String[] EXPECTED = {"tel:+15550101", "studio-rao.example/portfolio", "mailto:asha@studio-rao.example",
        "geo:18.5204,73.8567?q=12%20Lake", "facebook.com/studio.rao", "twitter.com/studiorao", "linkedin.com/asha-rao",
        "About|Ten years", "tel:+15550112", "sms:+15550113?body=Table", "youtube.com/watch", "geo:18.5310",
        ".ResponseActivity;l.actionId=1205", ".SubscribeActivity", "scanText=short-a.example%2FR",
        "S.title=City%20Tech%20Meetup", "June programme||2", "Code of conduct|Code of conduct", "citytech.example/meetup",
        "Entry|Entry is free", "JSON Info", "Opening hours|Tuesday", "mailto:desk@harbor-museum.example",
        "scanText=short-a.example%2FD"};

    /** What a click opened: the started intent, else the dialog shown. */
    static String outcome(Activity activity) {
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) return started.toUri(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        return shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage() + "|"
            + (dialog.getListView() == null ? "" : dialog.getListView().getAdapter().getCount());
    }

    @Test
    public void everyActionTypeRunsFromItsRowOrButtonAndIsRecorded() {
        List<String> outcomes = new ArrayList<>();
        for (String id : new String[] {"11", "12", "23", "74"}) {
            ActionsActivity actions = Robolectric.buildActivity(ActionsActivity.class, scan(Validator.buildShortUrl(id, false))).setup().get();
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
        assertEquals(EXPECTED.length, outcomes.size());
        for (String expected : EXPECTED) {
            assertTrue(expected + " in " + outcomes, outcomes.stream().anyMatch(o -> o.contains(expected)));
        }
        TestSupport.await(() -> server.historyEvents().size() == EXPECTED.length);
        Set<String> recorded = new HashSet<>();
        for (Map<String, String> event : server.historyEvents()) {
            assertEquals(event.get("actionSetId"), String.valueOf(Long.parseLong(event.get("actionId")) / 100));
            assertTrue(Long.parseLong(event.get("analyticsId")) > 0);
            recorded.add(event.get("actionId"));
        }
        assertEquals(EXPECTED.length, recorded.size());
    }
}
