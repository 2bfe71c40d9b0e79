/*
 * Robolectric tests for the apps grid built from scan history. They cover the two bundled sets
 * shown as tiles, uninstalling one from a tile's long-press menu, removing all apps, and the tile
 * title, letter, colour and message badge rules. A final search narrows the grid and the count in
 * the title. The static helpers here open the grid from home, read text from a tile by index and
 * confirm alert dialogs, and AppStoreTest reuses them.
 */
package com.talvazo.scanon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.history.HistoryManager;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.talvazo.scanon.android.startup.DefaultAppsInstaller;
import com.talvazo.scanon.android.store.Message;
import com.talvazo.scanon.android.store.MessageStore;
import com.talvazo.scanon.android.util.Validator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {
    /**
     * Codes for the bundled sets 23 and 74, built by the app's own Validator so lookups match
     * stored history keys.
     */
    static final String C23 = Validator.buildShortUrl("23", false), C74 = Validator.buildShortUrl("74", false);

    static AppsActivity openApps(HomeActivity home) {
        home.findViewById(R.id.btn_home_apps).performClick();
        // Clicks home's apps button and builds the grid activity from the intent that click
        // started.
        return Robolectric.buildActivity(AppsActivity.class, TestSupport.started(AppsActivity.class)).setup().get();
    }

    static RecyclerView grid(Activity apps) {
        // The grid is the first child of the content view; tiles are read by child index.
        return (RecyclerView) ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0);
    }

    static String text(Activity apps, int tile, int id) {
        return ((TextView) grid(apps).getChildAt(tile).findViewById(id)).getText().toString();
    }

    static void confirm() {
        // Clicks the positive button of the latest alert, then idles the looper so the confirmed
        // work runs before the assertions.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bundledAppsShowAsTilesThatOpenTheirStoredActions() {
        AppsActivity apps = openApps(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // The title carries the tile count in parentheses: two bundled apps.
        assertEquals("SCANON (2)", apps.getTitle().toString());
        assertEquals("Harbor Museum", text(apps, 0, R.id.as_title));
        assertEquals("Museum", text(apps, 0, R.id.as_category));
        assertEquals("Tech Meetup", text(apps, 1, R.id.as_title));
        assertEquals("U", text(apps, 1, R.id.as_type));

        grid(apps).getChildAt(1).findViewById(R.id.as_type).performClick();
        Intent actions = TestSupport.started(ActionsActivity.class);
        // Tapping the second tile's letter opens ActionsActivity with that set's stored details as
        // "response" and "offline" set to "1".
        assertEquals(new HistoryManager(apps).buildHistoryItem(C23).getDetails(), actions.getStringExtra("response"));
        assertEquals("1", actions.getStringExtra("offline"));
    }

    @Test
    public void uninstallFromTheTileMenuAndRemoveAllChangeGridAndHistory() {
        AppsActivity apps = openApps(Robolectric.buildActivity(HomeActivity.class).setup().get());
        grid(apps).getChildAt(0).performLongClick();
        ShadowLooper.idleMainLooper();
        // The long-press menu's first item starts uninstall; confirm accepts the dialog that
        // follows. Tile 0 is set 74, since its code is the one gone from history.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        confirm();
        HistoryManager history = new HistoryManager(apps);
        assertNull(history.buildHistoryItem(C74));
        assertEquals(1, grid(apps).getChildCount());
        assertEquals("Tech Meetup", text(apps, 0, R.id.as_title));

        // Remove-all empties the history and closes the grid.
        shadowOf(apps).clickMenuItem(R.id.menu_apps_remove_all);
        confirm();
        assertTrue(history.buildHistoryItems().isEmpty());
        assertTrue(apps.isFinishing());
    }

    @Test
    public void tileTitlesLettersBackgroundsBadgesAndSearch() throws Exception {
        // A plain, unstarted activity serves as the Context for seeding history before the grid
        // activity exists.
        Activity host = Robolectric.buildActivity(Activity.class).get();
        HistoryManager history = new HistoryManager(host);
        DefaultAppsInstaller installer = new DefaultAppsInstaller(host);
        // Each fragment completes an id inside the JSON below. The first gives
        // {"actionSet":{"description":"","id":14,"label":"L"}}. Only set 12 also gets a display
        // title.
        for (String set : new String[] {"14,\"label\":\"L\"", "13,\"label\":\"L\"", "12,\"label\":\"L\",\"appDisplayTitle\":\"Green Leaf\""}) {
            installer.importActionSet(new JSONObject("{\"actionSet\":{\"description\":\"\",\"id\":" + set + "}}"), false);
        }
        // One scan is a short code and one is plain text, so the grid gets tiles from both kinds
        // of result.
        for (String scan : new String[] {Validator.buildShortUrl("11", false), "hello"}) {
            Result result = new Result(scan, null, null, BarcodeFormat.QR_CODE);
            history.addHistoryItem(result, ResultHandlerFactory.makeResultHandler(host, result), true);
        }
        // Attaches set details to a different code; its tile later shows that code with an http
        // prefix.
        history.addHistoryItemDetails("short-a.example/C", "{\"actionSet\":{\"id\":11,\"description\":\"\",\"label\":\"L\"}}");
        for (String id : new String[] {"1", "2", "3"}) {
            Bundle push = new Bundle();
            push.putString("id", id);
            push.putString("actionSetId", "12");
            // Three messages tied to set 12 produce the badge "3" on its tile.
            new MessageStore(host).insertMessage(Message.fromBundle(push));
        }

        AppsActivity apps = Robolectric.buildActivity(AppsActivity.class).setup().get();
        // The expected title and letter for each tile in grid order. The plain-text scan shows "D"
        // and the others "U". Imported sets without a display title appear as "Offline: " plus
        // their code.
        String[][] tiles = {{"hello", "D"}, {"http://short-a.example/C", "U"}, {"Green Leaf", "U"},
                {"Offline: " + Validator.buildShortUrl("13", false), "U"}, {"Offline: " + Validator.buildShortUrl("14", false), "U"}};
        // The expected background colour for each tile in the same order; tiles 0 and 3 share
        // green.
        int[] colours = {R.color.app_green, R.color.app_blue, R.color.app_orange, R.color.app_green, R.color.app_purple};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(tiles[i][0], text(apps, i, R.id.as_title));
            assertEquals(tiles[i][1], text(apps, i, R.id.as_type));
            GradientDrawable bg = (GradientDrawable) grid(apps).getChildAt(i).findViewById(R.id.as_type).getBackground();
            // The letter's background is a GradientDrawable whose fill colour must equal the
            // colour resource.
            assertEquals(apps.getColor(colours[i]), bg.getColor().getDefaultColor());
        }

        assertEquals("3", text(apps, 2, R.id.badge_notifications_count));
        assertEquals(View.VISIBLE, grid(apps).getChildAt(2).findViewById(R.id.badge_notifications_count).getVisibility());
        // A tile with no messages hides its badge rather than showing zero.
        assertEquals(View.GONE, grid(apps).getChildAt(1).findViewById(R.id.badge_notifications_count).getVisibility());

        RoboMenu menu = new RoboMenu(apps);
        // A RoboMenu gives access to the search view; setQuery with submit true filters the grid
        // and updates the title count to 1.
        apps.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.menu_apps_search).getActionView()).setQuery("green leaf", true);
        assertEquals("SCANON (1)", apps.getTitle().toString());
        assertEquals("Green Leaf", text(apps, 0, R.id.as_title));
        ((SearchView) menu.findItem(R.id.menu_apps_search).getActionView()).setQuery("hello", true);
        // Searching "hello" leaves that scan's tile first, and it has no badge.
        assertEquals(View.GONE, grid(apps).getChildAt(0).findViewById(R.id.badge_notifications_count).getVisibility());
    }
}
