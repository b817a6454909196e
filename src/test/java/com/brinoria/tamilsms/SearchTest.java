/*
 * Robolectric tests of the Tamil search flow: the home button opens SearchActivity, a word is
 * typed on its on-screen Tamil keyboard or set directly, and the search button starts Search_View.
 * Search_View's rows carry the same like, dislike, favourite, copy, share and edit buttons as the
 * other text screens. Each test starts from the rows seeded in @Before and a running MainActivity,
 * drives the screens through clicks and synthetic touches, and checks what they show against
 * MAINTAB columns and the per-user count tables read through AppTestSupport. The helpers run in
 * order: type needs an open search, results needs a typed term, and row only finds rows that
 * layout has placed.
 */
package com.brinoria.tamilsms;

import static com.brinoria.tamilsms.AppTestSupport.ALREADY_LIKED;
import static com.brinoria.tamilsms.AppTestSupport.ALREADY_UNLIKED;
import static com.brinoria.tamilsms.AppTestSupport.column;
import static com.brinoria.tamilsms.AppTestSupport.shownMessage;
import static com.brinoria.tamilsms.AppTestSupport.userRows;
import static com.brinoria.tamilsms.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;

import app.feed.core.AppDatabase;
import app.feed.core.PrefsHelper;
import app.feed.core.data.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Sub-category of UIDs 11, 12 and 14, so the sub-category list counts it 3; only 11 and 12 are
     * texts.
     */
    static final String LOVE = "காதல் கவிதை";
    static final String FRIEND = "நட்பு";
    // மலர் typed key by key: ம ல ர ்
    static final int[] MALAR = {'ம', 'ல', 'ர', '்'};
    /**
     * Alert text expected when search is tapped with an empty field, compared exactly, double
     * spaces included.
     */
    static final String EMPTY_PROMPT = "நீங்கள்  தேட நினைப்பதை  டைப் செய்யவும்";
    /**
     * Reads and seeds the preference keys the screens pass between each other, such as TEXTPOS,
     * SUB_CAT and My_value.
     */
    final PrefsHelper prefs = new PrefsHelper();
    MainActivity home;

    /** Two texts hold மலர் (UID 11, 12), one does not; one image; UNLIKE starts at 2 everywhere. */
    @Before
    public void rows() throws Exception {
        // UIDs 11 and 12 hold the searched word, so a search for it lists exactly these two.
        AppTestSupport.addRow(11, "txt", "LOVE", LOVE, "அன்பு மலர்", "அருண்", 3, false);
        AppTestSupport.addRow(12, "txt", "LOVE", LOVE, "மலர் வனம் 100%", "மலர்", 0, false);
        AppTestSupport.addRow(13, "txt", "FRIEND", FRIEND, "நட்பு கவிதை", "தோழன்", 0, false);
        AppTestSupport.addRow(14, "img", "LOVE", LOVE, "a.jpg", "படம்", 0, false);
        // Gives every seeded row a dislike count of 2, so a dislike shows as 2 to 3. Rows added
        // later in a test, like UID 15, are not touched.
        new AppDatabase(RuntimeEnvironment.getApplication()).execute("UPDATE MAINTAB SET UNLIKE='2'");
        // Started only after the rows are in place.
        home = AppTestSupport.startApp();
    }

    SearchActivity openSearch() {
        // The home screen's btn starts SearchActivity, which follow then builds from the intent
        // home recorded.
        home.findViewById(R.id.btn).performClick();
        return AppTestSupport.follow(home, SearchActivity.class);
    }

    /** Taps the field, then the keys with these codes on the Tamil keyboard. */
    static void type(SearchActivity search, int... codes) {
        View field = search.findViewById(R.id.tamil_text);
        // Focus and a click on the field should bring up the custom keyboard, which the assertion
        // below checks.
        field.requestFocus();
        field.performClick();
        KeyboardView keyboardView = search.keyboard.keyboardView;
        assertEquals(View.VISIBLE, keyboardView.getVisibility());
        // Each code is looked up among all keys; when several keys share a code, the last one
        // found is tapped.
        for (int code : codes) {
            Keyboard.Key key = null;
            for (Keyboard.Key k : keyboardView.getKeyboard().getKeys()) {
                if (k.codes[0] == code) {
                    key = k;
                }
            }
            // A code with no key on the current keyboard fails the test, naming the code.
            assertNotNull("no key " + code, key);
            // Touches aim at the key's centre, shifted by the view's padding because key
            // coordinates are relative to the content area. Example: padding 0, key.x 40, width 60
            // gives x = 70.
            float x = keyboardView.getPaddingLeft() + key.x + key.width / 2f;
            float y = keyboardView.getPaddingTop() + key.y + key.height / 2f;
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same point 20 ms apart make one tap.
            keyboardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            keyboardView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Runs queued main-thread work so the field holds the typed text before returning.
        AppTestSupport.idle();
    }

    static String field(SearchActivity search) {
        return search.searchText.getText().toString();
    }

    /** Searches for மலர் and waits for the two results. */
    Search_View searchMalar() throws Exception {
        final SearchActivity search = openSearch();
        type(search, MALAR);
        return results(search);
    }

    /** Taps search and waits for the results screen. */
    static Search_View results(final SearchActivity search) throws Exception {
        // The results screen has started only once an intent is recorded on the search activity.
        search.findViewById(R.id.btn_srch).performClick();
        waitFor("Search_View to start", () -> shadowOf(search).peekNextStartedActivity() != null);
        final Search_View results = AppTestSupport.follow(search, Search_View.class);
        // The title gains its closing ")" only when the hit count is appended, as in "மலர்(2)", so
        // this waits for the search to finish.
        waitFor("the results", () -> ("" + results.getSupportActionBar().getTitle()).endsWith(")"));
        // Let the worker's message set the adapter.
        Thread.sleep(300);
        AppTestSupport.idle();
        // Rows exist as children only after a layout pass; row() depends on it.
        layout(results.recyclerView);
        return results;
    }

    /**
     * A fixed 480 by 4000 pixel size, tall enough that every row of these small result sets is
     * laid out as a child.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** The result row that shows this text. */
    static View row(Search_View results, String text) {
        // Only laid-out children are searched, and the message must match the whole text.
        for (int i = 0; i < results.recyclerView.getChildCount(); i++) {
            View row = results.recyclerView.getChildAt(i);
            if (((TextView) row.findViewById(R.id.text_view)).getText().toString().equals(text)) {
                return row;
            }
        }
        // fail throws, so the return below is never reached.
        fail("no row shows " + text);
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void aWordTypedOnTheKeyboardListsTheTextsHoldingIt() throws Exception {
        Search_View results = searchMalar();
        // Title is the term plus its hit count; UID 13 lacks the word, so the count is 2.
        assertEquals("மலர்(2)", results.getSupportActionBar().getTitle());
        assertEquals(2, results.recyclerView.getAdapter().getItemCount());
        View first = row(results, "அன்பு மலர்");
        // Names carry a # prefix here. The like count 3 comes from addRow, and the dislike count 2
        // comes from the @Before update.
        assertEquals("#அருண்", text(first, R.id.txt_user_name));
        assertEquals("3", text(first, R.id.txt_lik_count));
        assertEquals("2", text(first, R.id.txt_ul_count));
        row(results, "மலர் வனம் 100%");
        // Both the results screen's dialog and the static one on SearchActivity must be closed
        // once results show.
        assertFalse(results.progressDialog.isShowing());
        assertFalse(SearchActivity.progressDialog.isShowing());

        // rows bound again, as while scrolling, open no further databases
        int open = openDatabases();
        for (int i = 0; i < 3; i++) {
            results.recyclerView.getAdapter().notifyDataSetChanged();
            layout(results.recyclerView);
        }
        assertEquals(open, openDatabases());
    }

    @SuppressWarnings("unchecked")
    static int openDatabases() throws Exception {
        // getActiveDatabases is a non-public static method of SQLiteDatabase, reached by
        // reflection and invoked with a null receiver.
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        int open = 0;
        for (SQLiteDatabase db : (List<SQLiteDatabase>) active.invoke(null)) {
            // Only databases still open count.
            open += db.isOpen() ? 1 : 0;
        }
        return open;
    }

    @Test
    public void aPastedTermWithPercentAndUnderscoreFindsOnlyItsTextWhichTakesAFirstDislike() throws Exception {
        // Added after the @Before update, so this row keeps the dislike count it was created with.
        AppTestSupport.addRow(15, "txt", "LOVE", LOVE, "தள்ளுபடி_100%", "கடை", 0, false);
        SearchActivity search = openSearch();
        // Set directly, as a pasted term would be. Read as LIKE wildcards, "_100%" would also
        // match " 100%" in UID 12's text, so one hit shows both characters are matched literally.
        search.searchText.setText("_100%");
        Search_View results = results(search);
        assertEquals("_100%(1)", results.getSupportActionBar().getTitle());
        assertEquals(1, results.recyclerView.getAdapter().getItemCount());

        click(row(results, "தள்ளுபடி_100%"), R.id.text_view);
        // A tap on the text opens the search pager with the same title and only this hit as a
        // page.
        Search_text_view pager = AppTestSupport.follow(results, Search_text_view.class);
        assertEquals("_100%(1)", pager.getSupportActionBar().getTitle());
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.text_pager)).getAdapter().getCount());

        // its stored dislike count is 0: the first dislike is recorded
        pager.findViewById(R.id.unlike_count).performClick();
        assertEquals("1", ((TextView) pager.findViewById(R.id.unlike_text)).getText().toString());
        assertEquals("1", column(15, "UNLIKE"));
        assertEquals(1, userRows("SELECT * FROM UNLIKE_COUNT WHERE UID=15"));

        // and so it is from the results list
        new DatabaseHelper(search).getWritableDatabase().delete("UNLIKE_COUNT", null, null);
        new AppDatabase(search).execute("UPDATE MAINTAB SET UNLIKE='0' WHERE UID=15");
        click(row(results, "தள்ளுபடி_100%"), R.id.text_unlike);
        assertEquals("1", ((TextView) row(results, "தள்ளுபடி_100%").findViewById(R.id.txt_ul_count)).getText().toString());
        assertEquals("1", column(15, "UNLIKE"));
    }

    @Test
    public void theKeyboardTypesDeletesAndClosesOnBackFirst() throws Exception {
        SearchActivity search = openSearch();
        // Trace: ம ல ல, then delete drops the second ல, then ர ் space அ gives "மலர் அ".
        type(search, 'ம', 'ல', 'ல', Keyboard.KEYCODE_DELETE, 'ர', '்', ' ', 'அ');
        assertEquals("மலர் அ", field(search));

        // The first back only hides the keyboard; the second finishes the activity.
        search.onBackPressed();
        assertEquals(View.GONE, search.keyboard.keyboardView.getVisibility());
        assertFalse(search.isFinishing());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }

    @Test
    public void aWordNoTextHoldsShowsTheNoResultAlert() throws Exception {
        final SearchActivity search = openSearch();
        // A word none of the seeded texts hold.
        type(search, 'க', 'ட', 'ல', '்');
        search.findViewById(R.id.btn_srch).performClick();
        // The alert appears asynchronously, so wait until the latest dialog has the alert text
        // view.
        waitFor("the alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_txt) != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(search.getString(R.string.search_no_result), ((TextView) alert.findViewById(R.id.alert_txt)).getText().toString());
        assertFalse(SearchActivity.progressDialog.isShowing());
        // No results screen is started when nothing matches.
        assertNull(shadowOf(search).getNextStartedActivity());
        // The alert's button dismisses it.
        alert.findViewById(R.id.alrt_btn).performClick();
        assertFalse(alert.isShowing());
    }

    @Test
    public void anEmptyFieldAsksForAWord() throws Exception {
        final SearchActivity search = openSearch();
        // Search tapped while the field is still empty.
        search.findViewById(R.id.btn_srch).performClick();
        waitFor("the alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.alert_txt) != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(EMPTY_PROMPT, ((TextView) alert.findViewById(R.id.alert_txt)).getText().toString());
        assertFalse(SearchActivity.progressDialog.isShowing());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aResultsButtonsWorkAsOnTheOtherTextScreens() throws Exception {
        Search_View results = searchMalar();
        View first = row(results, "அன்பு மலர்");
        View second = row(results, "மலர் வனம் 100%");

        // like: once per text; a liked text cannot be disliked
        click(first, R.id.text_like);
        click(first, R.id.text_like);
        assertEquals("4", column(11, "LIKE"));
        assertEquals("4", text(first, R.id.txt_lik_count));
        assertEquals(1, userRows("SELECT * FROM LIKE_COUNT WHERE UID=11"));
        // A dislike on a liked text is refused with a toast, and its count stays 2.
        click(first, R.id.text_unlike);
        assertEquals(ALREADY_LIKED, ShadowToast.getTextOfLatestToast());
        assertEquals("2", column(11, "UNLIKE"));

        // unlike: once per text; a disliked text cannot be liked
        click(second, R.id.text_unlike);
        click(second, R.id.text_unlike);
        assertEquals("3", column(12, "UNLIKE"));
        assertEquals("3", text(second, R.id.txt_ul_count));
        assertEquals(1, userRows("SELECT * FROM UNLIKE_COUNT WHERE UID=12"));
        click(second, R.id.text_like);
        assertEquals(ALREADY_UNLIKED, ShadowToast.getTextOfLatestToast());
        assertEquals("0", column(12, "LIKE"));

        // favourite: the text joins the favourites once, its count rises once
        click(second, R.id.fav_text);
        click(second, R.id.fav_text);
        assertEquals("1", column(12, "FAVOURITES"));
        assertEquals("1", text(second, R.id.txt_fav_count));
        assertEquals(R.drawable.aft_fav, shadowOf(((ImageView) second.findViewById(R.id.fav_text)).getDrawable()).getCreatedFromResId());
        assertEquals(1, userRows("SELECT * FROM FAV_MSGS WHERE UID=12 AND TYPE='txt'"));
        assertEquals(1, userRows("SELECT * FROM FAVS_COUNT"));

        // copy: the decoded text of that row
        click(second, R.id.copy_text);
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The clip is the message followed by a newline and whatever text the app appends.
        assertTrue(copied, copied.startsWith("மலர் வனம் 100%\n"));
        assertEquals("நகல் எடுக்கப்பட்டது", ShadowToast.getTextOfLatestToast());

        // share: the count rises and the decoded text goes to the chooser
        click(first, R.id.share_text);
        assertEquals("1", column(11, "SHARE"));
        assertEquals("1", text(first, R.id.txt_share_count));
        Intent chooser = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nஅன்பு மலர்"));

        // edit: the stored text goes to the keyboard screen
        click(second, R.id.edit_text);
        KeyBoard_Activity editor = AppTestSupport.follow(results, KeyBoard_Activity.class);
        assertEquals(URLEncoder.encode("மலர் வனம் 100%", "UTF-8"), prefs.getString(editor, "My_value"));
        assertEquals("Search_View", prefs.getString(editor, "Current_activity"));
        assertEquals("மலர் வனம் 100%", ((TextView) editor.findViewById(R.id.edit_msg)).getText().toString());
    }

    @Test
    public void aTapOnAResultOpensItsPageInTheSearchPager() throws Exception {
        Search_View results = searchMalar();
        View second = row(results, "மலர் வனம் 100%");
        // Adapter position before the tap, to compare with TEXTPOS and the pager's page.
        int position = results.recyclerView.getChildAdapterPosition(second);
        click(second, R.id.text_view);
        assertEquals(position, prefs.getInt(results, "TEXTPOS"));

        Search_text_view pager = AppTestSupport.follow(results, Search_text_view.class);
        ViewPager textPager = pager.findViewById(R.id.text_pager);
        // The pager keeps the search title and holds the same 2 hits, opened at the tapped one.
        assertEquals("மலர்(2)", pager.getSupportActionBar().getTitle());
        assertEquals(2, textPager.getAdapter().getCount());
        assertEquals(position, textPager.getCurrentItem());
        assertEquals("மலர் வனம் 100%", shownMessage(textPager));
        assertEquals("#மலர்", ((TextView) pager.findViewById(R.id.user_name)).getText().toString());

        // A like in the pager changes only the shown text: UID 12 goes 0 to 1 while UID 11 stays
        // 3.
        pager.findViewById(R.id.like_count).performClick();
        assertEquals("1", column(12, "LIKE"));
        assertEquals("1", ((TextView) pager.findViewById(R.id.like_text)).getText().toString());
        assertEquals("3", column(11, "LIKE"));
    }

    @Test
    public void subCategoriesListWithCountsAndATapOpensTheirTexts() throws Exception {
        // A nonzero TEXTPOS, so the reset to 0 by a sub-category tap can be seen.
        prefs.putInt(home, "TEXTPOS", 5);
        // Menu item id 1 opens the sub-category list.
        home.onOptionsItemSelected(new RoboMenuItem(1));
        Sub_Categories list = AppTestSupport.follow(home, Sub_Categories.class);
        assertEquals(list.getString(R.string.subcat), list.getSupportActionBar().getTitle());
        RecyclerView lst = list.findViewById(R.id.lst);
        layout(lst);
        // Two sub-categories: LOVE with UIDs 11, 12 and 14, and FRIEND with 13.
        assertEquals(2, lst.getAdapter().getItemCount());
        // every row of a sub-category counts, as the list's query is written
        assertEquals(LOVE + "(3)", text(lst.getChildAt(0), R.id.sub_text));
        assertEquals(FRIEND + "(1)", text(lst.getChildAt(1), R.id.sub_text));

        click(lst.getChildAt(0), R.id.sub_text);
        // A tap stores the URL-encoded sub-category name and resets TEXTPOS.
        assertEquals(URLEncoder.encode(LOVE, "UTF-8"), prefs.getString(list, "SUB_CAT"));
        assertEquals(0, prefs.getInt(list, "TEXTPOS"));
        TextMsg_View texts = AppTestSupport.follow(list, TextMsg_View.class);
        assertEquals(LOVE, texts.getSupportActionBar().getTitle());
        // The pager holds 2 pages, the texts 11 and 12 only, without image 14.
        assertEquals(2, ((ViewPager) texts.findViewById(R.id.text_pager)).getAdapter().getCount());
    }
}
