/*
 * Starts an ApiServer through TestSupport and builds HomeActivity under Robolectric from a
 * launcher intent. It then prints the activity's title, the text of each TextView in its view
 * tree, the activities it asked to start, and the history entries HistoryManager holds. The server
 * is stopped in the finally block, so it is shut down even when a step throws.
 */
package com.talvazo.scanon.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import com.google.zxing.client.android.history.HistoryItem;
import com.google.zxing.client.android.history.HistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the server stand-in, launches the home screen as the launcher does, and prints
 * what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanonStart {

    @Test
    public void start() throws Exception {
        ApiServer server = TestSupport.startServer();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setup() takes the activity through create, start and resume, so the startActivity
            // calls made in onCreate are already recorded when the loop below reads them.
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
            System.out.println("== " + home.getTitle() + " (server stand-in on 127.0.0.1:" + server.getPort() + ")");
            print(home.findViewById(R.id.btn_home_scan).getRootView());
            // getNextStartedActivity removes each recorded intent as it returns it, so the loop
            // ends at null once every started activity has been printed. For HomeActivity these
            // are AdSplashActivity and, while login is neither done nor skipped, LoginActivity.
            for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
                System.out.println("opened: " + i.getComponent().getShortClassName());
            }
            for (HistoryItem item : new HistoryManager(home).buildHistoryItems()) {
                System.out.println("installed app: " + item.getResult().getText() + " (set " + item.getActionSetId() + ")");
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first. A TextView, which includes Button and EditText, prints its class
     * name and text. A ViewGroup recurses into its children in index order. Any other view prints
     * nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
