/*
 * Robolectric tests drive the registration screen, the home board's thoughts tile, the
 * notification screen and the privacy page end to end. They check toasts, dialogs, started
 * intents, stored preferences, USER table rows and what the StubHosts server recorded. Before each
 * test a fresh StubHosts server starts on a temporary images folder, and after each test it stops,
 * so codes and statuses never carry over between tests. Static helpers fill the form, tap the tile
 * and wait on worker-thread results through AppTestSupport. The later groups use registeredEarlier
 * and checkThoughts to put a number on the server before the home screen checks it.
 */
package com.brinoria.tamilsms;

import static com.brinoria.tamilsms.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.feed.core.PrefsHelper;
import app.feed.core.data.DatabaseHelper;
import app.main.core.grid.PageGridView;
import stubhosts.StubHosts;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * One number is used for the form, the MOBILE preference, the USER query and the server's code
     * lookup, so all of them refer to the same user.
     */
    static final String MOBILE = "9876543210";

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so each server gets an
     * empty images folder.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    StubHosts server;
    /**
     * Both fields read and write the same application-wide preferences and database that the
     * activities under test use.
     */
    final PrefsHelper prefs = new PrefsHelper();
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIn() throws Exception {
        // Runs before every test, so each test sees a server with no registered numbers, codes or
        // statuses.
        server = StubHosts.start(folder.newFolder("images"));
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    // ---- registration ----

    /** Fills the form and presses register. */
    static void register(Post_ur_thoughts screen, String name, String email, String mobile, String place, boolean terms) {
        screen.nameField.setText(name);
        screen.emailField.setText(email);
        screen.mobileField.setText(mobile);
        screen.placeField.setText(place);
        screen.termsCheckBox.setChecked(terms);
        // The click only starts the work; the idle call then runs what the click posted to the
        // main looper, so the caller can read the toast it produced.
        screen.registerButton.performClick();
        AppTestSupport.idle();
    }

    /** Waits for the upload, which runs on a worker thread, to open the code dialog. */
    static void codeDialogOpens(Post_ur_thoughts screen) throws Exception {
        // The upload runs off the main thread, so idling the looper alone may return before the
        // dialog exists; this polls until otpDialog is set.
        AppTestSupport.waitFor("the code dialog", () -> screen.otpDialog != null);
    }

    Post_ur_thoughts registrationScreen() {
        // setup() moves the activity through create, start and resume, so its fields and views are
        // ready for register().
        return Robolectric.buildActivity(Post_ur_thoughts.class).setup().get();
    }

    @Test
    public void newUserRegistersFromTheThoughtsTileAndGetsTheCodeDialog() throws Exception {
        MainActivity home = AppTestSupport.startApp();
        thoughtsTile(home).performClick();
        // follow returns the Post_ur_thoughts activity that the tile click started from home, so
        // the screen under test is the one the app itself opened.
        Post_ur_thoughts screen = AppTestSupport.follow(home, Post_ur_thoughts.class);

        register(screen, "Kavi", "kavi@example.com", MOBILE, "Madurai", true);
        codeDialogOpens(screen);

        // A new DatabaseHelper on the application context reads the same database file the screen
        // wrote its USER row into.
        Cursor user = new DatabaseHelper(context).getReadableDatabase()
                .rawQuery("SELECT NAME, EMAIL, PLACE FROM USER WHERE MOB = ?", new String[]{MOBILE});
        assertTrue("no USER row", user.moveToFirst());
        assertEquals("Kavi", user.getString(0));
        assertEquals("kavi@example.com", user.getString(1));
        assertEquals("Madurai", user.getString(2));
        user.close();
        assertEquals("Kavi", prefs.getString(context, "NAMES"));
        assertEquals(MOBILE, prefs.getString(context, "MOBILE"));
        // codeFor is non-null only when the server received this number's registration.
        assertNotNull("the registration never reached the server", server.codeFor(MOBILE));

        assertTrue(screen.otpDialog.isShowing());
        assertNotNull(screen.otpDialog.findViewById(R.id.otp));
        // Submit starts hidden; the next test shows it becomes visible once a code is typed.
        assertEquals(View.GONE, screen.otpDialog.findViewById(R.id.submit).getVisibility());
        assertEquals("OTP will be sent to your mobile number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheRightCodeClosesTheDialogAndTheScreen() throws Exception {
        Post_ur_thoughts screen = registrationScreen();
        register(screen, "Kavi", "kavi@example.com", MOBILE, "Madurai", true);
        codeDialogOpens(screen);
        String code = server.codeFor(MOBILE);
        EditText otp = (EditText) screen.otpDialog.findViewById(R.id.otp);
        View submit = screen.otpDialog.findViewById(R.id.submit);

        // This picks a code that is always wrong: if the server's code is 1234 it types 4321,
        // otherwise it types 1234.
        otp.setText(code.equals("1234") ? "4321" : "1234");
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();
        AppTestSupport.idle();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        // A wrong code must keep both the dialog and the screen open, so the right code can still
        // be tried afterwards.
        assertTrue(screen.otpDialog.isShowing());
        assertFalse(screen.isFinishing());

        otp.setText(code);
        submit.performClick();
        AppTestSupport.idle();
        assertFalse(screen.otpDialog.isShowing());
        // The right code dismisses the dialog and finishes the activity.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachEmptyOrMalformedFieldShowsItsToastAndNothingIsKept() {
        // Each row holds name, email, mobile, place and the toast expected for that input.
        String[][] cases = {
                {"", "kavi@example.com", MOBILE, "Madurai", "Enter your name"},
                {"Kavi", "", MOBILE, "Madurai", "Enter your email"},
                {"Kavi", "kavi@example.com", "", "Madurai", "Enter your mobile number"},
                {"Kavi", "kavi@example.com", MOBILE, "", "Enter your place"},
                {"Kavi", "kavi@mail", MOBILE, "Madurai", "Invalid email"},
                {"Kavi", "kavi@example.com", "+919876543210", "Madurai", "Invalid mobile number"},
                // Empty fields are told before malformed ones.
                {"Kavi", "", "12", "Madurai", "Enter your email"},
        };
        // One screen serves every case, since a rejected attempt should leave nothing behind; the
        // checks at the end cover all attempts together.
        Post_ur_thoughts screen = registrationScreen();
        for (String[] c : cases) {
            // Resetting first means the toast read next can only come from this case.
            ShadowToast.reset();
            register(screen, c[0], c[1], c[2], c[3], true);
            // Joining the row into the failure message tells which case failed.
            assertEquals(String.join("|", c), c[4], ShadowToast.getTextOfLatestToast());
        }

        ShadowToast.reset();
        // All fields are valid and only the terms box is unchecked, so the terms toast is the only
        // check that can fail.
        register(screen, "Kavi", "kavi@example.com", MOBILE, "Madurai", false);
        assertEquals("Accept Terms and Conditions", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This reports a disconnected Wi-Fi network; with a valid form and the terms accepted,
        // only the connectivity check is left to stop the registration.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        register(screen, "Kavi", "kavi@example.com", MOBILE, "Madurai", true);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());

        // After every rejected attempt, no dialog, no stored number, no server code and no USER
        // row may exist.
        assertNull(screen.otpDialog);
        assertNull(prefs.getString(context, "MOBILE"));
        assertNull(server.codeFor(MOBILE));
        Cursor users = new DatabaseHelper(context).getReadableDatabase().rawQuery("SELECT * FROM USER", null);
        assertEquals(0, users.getCount());
        users.close();
    }

    @Test
    public void termsLinkOpensTheTermsUntilOk() {
        Post_ur_thoughts screen = registrationScreen();
        screen.termsText.performClick();
        // The terms dialog is taken as the latest dialog shown by the click.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.ok).performClick();
        assertFalse(terms.isShowing());
    }

    // ---- the thoughts tile ----

    /** The home board's own tile (group id 99999). */
    static View thoughtsTile(MainActivity home) {
        // find searches the whole view tree of the home window for the board.
        PageGridView page = find(home.getWindow().getDecorView(), PageGridView.class);
        assertNotNull("no home board", page);
        int index = -1;
        // The loop keeps the last tile whose groupId is 99999; index stays -1 when there is none.
        for (int i = 0; i < page.getIconInfoList().size(); i++) {
            if (page.getIconInfoList().get(i).groupId == 99999) {
                index = i;
            }
        }
        assertTrue("the board has no thoughts tile", index >= 0);
        // Board tiles are tagged with their list position, so the Integer index finds the tile
        // view.
        View tile = page.findViewWithTag(index);
        assertNotNull(tile);
        return tile;
    }

    /** Registers the number with the stand-in, as an earlier registration did. */
    static void registeredEarlier(String mno) throws Exception {
        // This posts a registration form for mno directly, without the app's screen, so the server
        // knows the number before the app is started.
        HttpURLConnection c = (HttpURLConnection) new URL("https://vendor.example/tamilsms/users.php").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The at sign in the email is written as %40, as form encoding requires.
            out.write(("name=Kavi&email=kavi%40example.com&place=Madurai&mno=" + mno).getBytes(StandardCharsets.UTF_8));
        }
        // A non-200 answer stops the test here, before any app behaviour is checked.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** Taps the thoughts tile and waits for the check's answer. */
    static void checkThoughts(MainActivity home) throws Exception {
        thoughtsTile(home).performClick();
        // The dialog closing is taken as the sign that the server answered the check started by
        // the tap.
        AppTestSupport.waitFor("the thoughts check's answer", () -> !MainActivity.progressDialog.isShowing());
    }

    @Test
    public void activeUserWritesAThoughtAndSendsIt() throws Exception {
        registeredEarlier(MOBILE);
        // With MOBILE stored, the app treats this user as already registered and checks the server
        // instead of opening the form.
        prefs.putString(context, "MOBILE", MOBILE);
        prefs.putString(context, "NAMES", "Kavi");
        MainActivity home = AppTestSupport.startApp();
        checkThoughts(home);
        My_Thoughts thoughts = AppTestSupport.follow(home, My_Thoughts.class);

        // The title shows the name stored under NAMES.
        assertTrue(((TextView) thoughts.findViewById(R.id.thought_title)).getText().toString().contains("Kavi"));
        thoughts.thoughtField.setText("மழை வரும் முன் மண் மணக்கும்");
        thoughts.sendButton.performClick();
        // Sending opens a chooser that wraps the ACTION_SEND intent, so the text is read from the
        // wrapped intent.
        Intent chooser = shadowOf(thoughts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the thought, a newline, a dash and the stored name.
        assertEquals("மழை வரும் முன் மண் மணக்கும்\n- Kavi", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void removedUserGetsTheSuspendedNotice() throws Exception {
        registeredEarlier(MOBILE);
        // Status "0" marks the number on the server, and the home screen must then show a notice
        // instead of opening the thoughts screen.
        server.setStatus(MOBILE, "0");
        prefs.putString(context, "MOBILE", MOBILE);
        MainActivity home = AppTestSupport.startApp();
        checkThoughts(home);
        // No activity may start for a user with status "0".
        assertNull(shadowOf(home).getNextStartedActivity());
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertTrue(shadowOf(notice).getMessage().toString().contains("contact@example.com"));
    }

    // ---- the notification screen ----

    static Intent notification(int noti, String title, String message) {
        // Noti_add is 1 in these tests for a visit from a notification and 0 for a visit from
        // inside the app, as the close test's comments describe.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ST_Activity.class);
        intent.putExtra("idd", 7);
        intent.putExtra("Noti_add", noti);
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        return intent;
    }

    static ST_Activity open(Intent intent) {
        // Building with the intent makes its extras available to the activity from its first
        // lifecycle call.
        return Robolectric.buildActivity(ST_Activity.class, intent).setup().get();
    }

    @Test
    public void notificationShowsTitleAndMessageAndSharesThem() {
        ST_Activity screen = open(notification(1, "இன்றைய சிந்தனை", "<b>அன்பே</b> சிவம்"));

        assertEquals("இன்றைய சிந்தனை", ((TextView) screen.findViewById(R.id.sticky)).getText().toString());
        // The message is loaded as data with a base URL, and its HTML tags are kept in the page.
        String page = shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<b>அன்பே</b> சிவம்"));

        // A single share target is registered, so the share list shows exactly one entry.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "org.chat.example";
        chat.activityInfo.name = "org.chat.example.Share";
        // The query must match the ACTION_SEND text/plain intent the share list resolves, or the
        // target would not be listed.
        Intent query = new Intent(Intent.ACTION_SEND, null).setType("text/plain");
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(query, chat);

        screen.findViewById(R.id.fab_share).performClick();
        ListView apps = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.share_list);
        // populateItems creates the list's item views, so performItemClick(0) can pick the only
        // target.
        shadowOf(apps).populateItems();
        shadowOf(apps).performItemClick(0);

        Intent shared = shadowOf(screen).getNextStartedActivity();
        assertEquals("org.chat.example.Share", shared.getComponent().getClassName());
        // The shared text is the title, a newline, then the message with its HTML tags removed.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT).contains("இன்றைய சிந்தனை\nஅன்பே சிவம்"));
    }

    @Test
    public void notificationWithAnAddressLoadsThePage() {
        ST_Activity screen = open(notification(1, "செய்தி", "https://news.example/today"));
        // A message that is an address is loaded as a URL instead of as page data.
        assertEquals("https://news.example/today", shadowOf((WebView) screen.findViewById(R.id.web)).getLastLoadedUrl());
    }

    static void close(Activity screen) {
        screen.findViewById(R.id.btn_close).performClick();
        // Idling runs whatever the close button posted before the caller checks dialogs and
        // started activities.
        AppTestSupport.idle();
    }

    @Test
    public void closeButtonLeavesAsTheBackRulesSay() {
        // The app was started today: splash wrote today's date.
        MainActivity home = AppTestSupport.startApp();
        // Today's date is formatted with the same pattern and default locale as the stored value,
        // so the two strings can match.
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        assertEquals(today, prefs.getString(home, "indroScreen"));

        // First visit: the exit ad is loaded, so closing asks first; yes leaves.
        ST_Activity first = open(notification(1, "t", "message one"));
        close(first);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The ask dialog holds the screen open until it gets an answer.
        assertFalse(first.isFinishing());
        ask.findViewById(R.id.yes).performClick();
        assertTrue(first.isFinishing());

        // Next visit from a notification, the app opened today: home, and the notification mark is cleared.
        ST_Activity second = open(notification(1, "t", "message two"));
        close(second);
        assertTrue(second.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // Leaving through this path sets the stored Noti_add mark back to 0.
        assertEquals(0, prefs.getInt(context, "Noti_add"));

        // From a notification when the app was last opened on another day: the splash.
        prefs.putString(context, "indroScreen", "01-Jan-2000");
        ST_Activity third = open(notification(1, "t", "message three"));
        close(third);
        assertEquals(splash.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());

        // The fourth visit loads the exit ad again (every third after the first).
        ST_Activity fourth = open(notification(0, "t", "message four"));
        close(fourth);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Answering no keeps the screen open.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertFalse(fourth.isFinishing());

        // Opened from inside the app, no ad: it only closes.
        ST_Activity fifth = open(notification(0, "t", "message five"));
        close(fifth);
        assertTrue(fifth.isFinishing());
        // Opened from inside the app, closing starts no other screen.
        assertNull(shadowOf(fifth).getNextStartedActivity());
    }

    // ---- the privacy page ----

    @Test
    public void privacyPolicyLoadsThePolicyOnlyWithTheNetwork() {
        MainActivity home = AppTestSupport.startApp();
        // Menu item id 3 opens the privacy page.
        home.onOptionsItemSelected(new RoboMenuItem(3));
        Privacy_Policy online = AppTestSupport.follow(home, Privacy_Policy.class);
        // The page is loaded and the no-network view stays hidden.
        assertEquals("https://www.vendor.example/privacy.php", shadowOf((WebView) online.findViewById(R.id.webb)).getLastLoadedUrl());
        assertEquals(View.GONE, online.findViewById(R.id.no_nw).getVisibility());

        // The address redirects: two page starts, then one finish, leave no waiting dialog up.
        WebView web = (WebView) online.findViewById(R.id.webb);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calling the client directly acts out a redirect: two page starts, each of which may show
        // a waiting dialog, then one finish.
        client.onPageStarted(web, "https://www.vendor.example/privacy.php", null);
        Dialog first = ShadowDialog.getLatestDialog();
        client.onPageStarted(web, "https://www.vendor.example/privacy/", null);
        client.onPageFinished(web, "https://www.vendor.example/privacy/");
        // Both the dialog from the first start and the latest one must be closed after the single
        // finish.
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // A new activity is built after the network goes down, so its loading decision sees the
        // disconnected state.
        Privacy_Policy offline = Robolectric.buildActivity(Privacy_Policy.class).setup().get();
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webb)).getLastLoadedUrl());
        // Offline, the page loads no URL and shows the no-network view instead.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.no_nw).getVisibility());
    }
}
