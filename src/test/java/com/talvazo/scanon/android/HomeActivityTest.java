/*
 * Robolectric tests for the home screen. Bundled apps are installed only once across two launches,
 * each help button shows its own message, and start-up opens the splash plus the login screen
 * until registration is skipped. The splash is also checked to finish by itself. Started
 * activities are read from the shadow queue and sorted by class name, so the assertions do not
 * depend on launch order.
 */
package com.talvazo.scanon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.scanon.android.util.ScanonPrefs;
import com.talvazo.scanon.android.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void launchInstallsTheBundledAppsOnce() {
        // The first launch's activity is dropped; the second launch must not add a duplicate, so
        // each bundled code has exactly one history entry.
        Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class).setup().get();

        HistoryManager history = new HistoryManager(second);
        for (String id : new String[] {"23", "74"}) {
            String code = Validator.buildShortUrl(id, false);
            assertEquals(1, TestSupport.entriesOf(history, code));
            assertEquals(id, history.buildHistoryItem(code).getActionSetId());
        }
    }

    @Test
    public void eachHelpButtonShowsItsOwnMessage() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] buttons = {R.id.btn_home_help_first, R.id.btn_home_help_second, R.id.btn_home_help_third};
        int[] messages = {R.string.help_msg_001, R.string.help_msg_002, R.string.help_msg_003};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Idling lets the help fragment show. Dismissing it and running pending transactions
            // ensures the next loop finds the new fragment, not this one.
            ShadowLooper.idleMainLooper();
            DialogFragment shown = (DialogFragment) home.getFragmentManager().findFragmentByTag("Help");
            assertNotNull(shown);
            TextView message = shown.getDialog().findViewById(android.R.id.message);
            assertEquals(home.getString(messages[i]), message.getText().toString());
            shown.dismiss();
            home.getFragmentManager().executePendingTransactions();
        }
    }

    @Test
    public void launchOffersLoginUntilLoggedInOrSkipped() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Without the skip pref, a launch starts both the splash and the login screen.
        assertEquals(Arrays.asList(AdSplashActivity.class.getName(), LoginActivity.class.getName()), started(home));

        // Once the skip flag is stored, the next launch starts only the splash.
        ScanonPrefs.putBoolean(home, "scanon-skip-registration", true);
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(Arrays.asList(AdSplashActivity.class.getName()), started(again));
    }

    @Test
    public void splashClosesItself() {
        AdSplashActivity splash = Robolectric.buildActivity(AdSplashActivity.class).setup().get();
        // Waits until the splash finishes on its own, with no click.
        TestSupport.await(splash::isFinishing);
    }

    private static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // Drains every intent the activity started; sorting then makes the list independent of
        // launch order.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        Collections.sort(names);
        return names;
    }
}
