/*
 * An end-to-end store test. Opening the store from home lists every listed set through the
 * start-up empty search. Narrowed searches then shrink the list, and tapping the one result opens
 * a preview. The preview installs the set into scan history, opens it in the actions screen and,
 * on a second visit, uninstalls it. The apps grid helpers from AppsActivityTest confirm the
 * install appears beside the bundled apps.
 */
package com.talvazo.scanon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.client.android.history.HistoryManager;
import com.talvazo.scanon.android.store.SearchStoreActivity;
import com.talvazo.scanon.android.util.Validator;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {
    private ApiServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Types a query, clicks search and waits for the row count, since the response arrives
     * asynchronously.
     */
    private static void search(SearchStoreActivity store, String query, int found) {
        ((EditText) store.findViewById(R.id.store_search_text)).setText(query);
        store.findViewById(R.id.store_search_button).performClick();
        ListView list = store.findViewById(R.id.store_list);
        TestSupport.await(() -> list.getAdapter().getCount() == found);
    }

    private static AppPreviewActivity preview(Intent intent) {
        return Robolectric.buildActivity(AppPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void storeFindsAListedSetWhosePreviewInstallsOpensAndUninstallsIt() throws Exception {
        server = TestSupport.startServer();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_home_store).performClick();
        SearchStoreActivity store = Robolectric.buildActivity(SearchStoreActivity.class,
                TestSupport.started(SearchStoreActivity.class)).setup().get();
        ListView list = store.findViewById(R.id.store_list);
        // The empty-query search run in onCreate is expected to list 3 sets before any typing.
        TestSupport.await(() -> list.getAdapter().getCount() == 3);
        search(store, "no such app", 0);
        search(store, "asha", 1);

        while (shadowOf(store).getNextStartedActivity() != null) ;
        // The started-activity queue was just drained, so the next intent read after the tap is
        // the preview's.
        shadowOf(list).performItemClick(0);
        Intent[] shown = new Intent[1];
        // Polls for the preview intent, keeping it in a one-element array because the lambda
        // cannot assign a local.
        TestSupport.await(() -> (shown[0] = shadowOf(store).getNextStartedActivity()) != null);
        AppPreviewActivity preview = preview(shown[0]);
        assertEquals("Asha Rao", ((TextView) preview.findViewById(R.id.preview_title)).getText().toString());
        // Before installing, the preview hides its open button.
        assertEquals(View.GONE, preview.openButton.getVisibility());
        preview.installButton.performClick();
        // Installing stores set 11 in scan history under the code the app builds for it.
        String code = Validator.buildShortUrl("11", false);
        HistoryManager history = new HistoryManager(preview);
        assertEquals("11", history.buildHistoryItem(code).getActionSetId());
        AppsActivity apps = AppsActivityTest.openApps(home);
        // The count grows to 3: the two bundled apps plus the set just installed.
        assertEquals("SCANON (3)", apps.getTitle().toString());
        assertEquals("Asha Rao", AppsActivityTest.text(apps, 0, R.id.as_title));
        preview.openButton.performClick();
        // Opening passes the stored details to ActionsActivity as "response" and finishes the
        // preview.
        assertTrue(TestSupport.started(ActionsActivity.class).getStringExtra("response").contains("Asha Rao"));
        assertTrue(preview.isFinishing());

        shadowOf(list).performItemClick(0);
        AppPreviewActivity installed = preview(TestSupport.started(AppPreviewActivity.class));
        // Tapping the same row again previews an installed set, so the install button is hidden.
        assertEquals(View.GONE, installed.installButton.getVisibility());
        installed.findViewById(R.id.preview_uninstall).performClick();
        // Uninstalling deletes the history entry and closes the preview.
        assertNull(history.buildHistoryItem(code));
        assertTrue(installed.isFinishing());
    }
}
