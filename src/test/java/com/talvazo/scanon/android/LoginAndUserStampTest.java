/*
 * Robolectric tests drive the login, registration, skip and user-stamp share screens against a
 * local API server, then check both what the server recorded and what ScanonPrefs holds. Screens
 * are built from the intents that earlier screens started, so each one gets the extras its real
 * launch gave it. offersLogin decides whether a fresh home screen still starts the login screen.
 * The tests expect a good login or registration to finish the screen and start the scanner, and a
 * skip to stop login being offered. A wrong password or bad email must leave the screen open with
 * a toast, and sharing a stamp must post every field.
 */
package com.talvazo.scanon.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import apiserver.ApiServer;

import com.google.zxing.client.android.CaptureActivity;
import com.talvazo.scanon.android.util.ScanonPrefs;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAndUserStampTest {

    /**
     * setUp replaces this server before every test and tearDown stops it after.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Builds the screen that the app has started for that class. */
    private static <T extends Activity> T open(Class<T> type) {
        // setup() runs create, start and resume, so the returned activity is laid out and its
        // views accept clicks and text.
        return Robolectric.buildActivity(type, TestSupport.started(type)).setup().get();
    }

    /**
     * Building home is what starts the login screen here; open then builds login from that started
     * intent.
     */
    private static LoginActivity loginFromHome() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        return open(LoginActivity.class);
    }

    private static boolean offersLogin() {
        // A new home screen each call, so the answer reflects the prefs as they stand now.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drains the whole started-activity queue until it returns null, matching on class name,
        // so a login intent anywhere in the queue counts.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(LoginActivity.class.getName())) return true;
        }
        return false;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void awaitScanner(Activity a) {
        // Success is signalled by the screen finishing, which is awaited before the next started
        // intent is read; a missing intent fails with a NullPointerException.
        TestSupport.await(() -> a.isFinishing());
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void seedUserLogsInAndHomeStopsOfferingLogin() {
        LoginActivity login = loginFromHome();
        type(login, R.id.login_email, "asha@example.com");
        type(login, R.id.login_password, "asha-pass-1");
        login.findViewById(R.id.btn_login).performClick();

        awaitScanner(login);
        // The server links a login to the app id kept in prefs, so reading the user back through
        // that id proves the login reached the server for this install.
        assertEquals("asha@example.com", server.userForApp(ScanonPrefs.getString(login, "scanon-app-id", "")));
        assertEquals("asha@example.com", ScanonPrefs.getString(login, "scanon-user-login-email", ""));
        // Once logged in, a fresh home screen no longer starts login.
        assertFalse(offersLogin());
    }

    @Test
    public void skipIsRemembered() {
        LoginActivity login = loginFromHome();
        login.findViewById(R.id.link_login_skip).performClick();
        // Skip finishes the login screen at once, with nothing to await.
        assertTrue(login.isFinishing());
        assertFalse(offersLogin());
    }

    @Test
    public void newEmailRegistersOnTheServerAndLogsIn() {
        LoginActivity login = loginFromHome();
        login.findViewById(R.id.link_to_register).performClick();
        // link_to_register started RegistrationActivity, and open builds it from that intent.
        RegistrationActivity reg = open(RegistrationActivity.class);
        type(reg, R.id.reg_fullname, "Chitra Devi Nair");
        type(reg, R.id.reg_email, "chitra@example.com");
        type(reg, R.id.reg_password, "chitra-pass-3");
        reg.findViewById(R.id.btnRegister).performClick();

        awaitScanner(reg);
        assertEquals("chitra-pass-3", server.user("chitra@example.com").optString("password"));
        // The full name is split at its first space: "Chitra Devi Nair" gives first name "Chitra"
        // and last name "Devi Nair", joined here with "|" so both are checked in one assertion.
        assertEquals("Chitra|Devi Nair", server.user("chitra@example.com").optString("firstName") + "|"
                + server.user("chitra@example.com").optString("lastName"));
        assertEquals("chitra@example.com", server.userForApp(ScanonPrefs.getString(reg, "scanon-app-id", "")));
        assertFalse(offersLogin());
    }

    @Test
    public void wrongPasswordAndBadEmailsAreRefused() {
        LoginActivity login = loginFromHome();
        type(login, R.id.login_email, "asha@example.com");
        type(login, R.id.login_password, "not-her-pass");
        login.findViewById(R.id.btn_login).performClick();
        // The refusal shows only as a toast, so the test polls until one appears.
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to reach server. Skip and re-try later.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login stores nothing, so a fresh home screen still offers login.
        assertTrue(offersLogin());

        login.findViewById(R.id.link_to_register).performClick();
        RegistrationActivity reg = open(RegistrationActivity.class);
        type(reg, R.id.reg_password, "pass");
        // Each case pairs an email with the toast it must raise: the first fails the format check,
        // the second is already on the server. Both must set the same "Invalid Email ID" field
        // error.
        String[][] cases = {{"not-an-email", "Please enter a valid email address"},
                {"ben@example.com", "This email address is already registered"}};
        for (String[] c : cases) {
            type(reg, R.id.reg_email, c[0]);
            reg.findViewById(R.id.btnRegister).performClick();
            // The lambda captures the loop's case array, which is effectively final per iteration.
            TestSupport.await(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Invalid Email ID", ((EditText) reg.findViewById(R.id.reg_email)).getError().toString());
        }
        // Ben's stored password is unchanged and no user exists for the bad email, so neither
        // refused attempt wrote to the server.
        assertEquals("ben-pass-2", server.user("ben@example.com").optString("password"));
        assertNull(server.user("not-an-email"));
        assertFalse(reg.isFinishing());
        reg.findViewById(R.id.link_to_login).performClick();
        assertTrue(reg.isFinishing());
        // Looks up the LoginActivity intent that the link started.
        TestSupport.started(LoginActivity.class);
    }

    @Test
    public void shareSendsTheUserStamp() {
        Intent intent = new Intent().setClassName("com.talvazo.scanon.android",
                UserStampActivity.class.getName()).putExtra("intent-user-stamp", 11L);
        UserStampActivity stamp = Robolectric.buildActivity(UserStampActivity.class, intent).setup().get();
        type(stamp, R.id.et_us_user_name, "Dev Patel");
        type(stamp, R.id.et_us_user_email, "dev@example.com");
        type(stamp, R.id.et_us_user_phone, "+15550100");
        type(stamp, R.id.et_us_user_addtional_details, "Met at the meetup");
        ((Spinner) stamp.findViewById(R.id.sp_us_user_profession)).setSelection(1);
        stamp.findViewById(R.id.btn_us_share).performClick();

        // Polls until exactly one stamp has reached the server before reading its fields.
        TestSupport.await(() -> server.userStamps().size() == 1);
        Map<String, String> sent = server.userStamps().get(0);
        assertEquals("Dev Patel", sent.get("userName"));
        assertEquals("dev@example.com", sent.get("userEmail"));
        assertEquals("+15550100", sent.get("userPhone"));
        assertEquals("Met at the meetup", sent.get("userAdditionalDetails"));
        assertEquals("Professional", sent.get("userProfession"));
        assertEquals("11", sent.get("userStampId"));
        // The stamp is tied to this install through the app id held in prefs.
        assertEquals(ScanonPrefs.getString(stamp, "scanon-app-id", ""), sent.get("appId"));
    }

    @Test
    public void detailsScreenHidesThePartItsStampNames() {
        int[] lists = {R.id.user_list1, R.id.user_list2, R.id.user_list3, R.id.user_list4,
                R.id.user_list5, R.id.user_list6, R.id.user_list7, R.id.user_list8};
        // "USERDETAILS" shows the user_details section and hides all eight lists; "USERLIST" does
        // the reverse.
        Activity details = stampDetails("USERDETAILS");
        assertEquals(View.VISIBLE, details.findViewById(R.id.user_details).getVisibility());
        for (int id : lists) assertEquals(View.GONE, details.findViewById(id).getVisibility());

        Activity list = stampDetails("USERLIST");
        assertEquals(View.GONE, list.findViewById(R.id.user_details).getVisibility());
        for (int id : lists) assertEquals(View.VISIBLE, list.findViewById(id).getVisibility());
    }

    private static Activity stampDetails(String stamp) {
        // The screen reads the section to show from the "STAMP" string extra.
        Intent intent = new Intent().setClassName("com.talvazo.scanon.android",
                UserStampDetailsActivity.class.getName()).putExtra("STAMP", stamp);
        return Robolectric.buildActivity(UserStampDetailsActivity.class, intent).setup().get();
    }
}
