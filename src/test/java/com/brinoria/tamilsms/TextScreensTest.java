/*
 * Robolectric tests of the screens that page through texts: the sub-category pager TextMsg_View,
 * the ranking pager Most_Viewpager_Text, the favourites tab and its Fav_Text_Msg pager, and the
 * editor KeyBoard_Activity they hand text to. @Before seeds four rows, sets every dislike count to
 * 2 and starts MainActivity. Screens are opened by writing the preference keys they read and then
 * starting them, as the home board does. Each action is checked both on screen and in MAINTAB
 * columns and the per-user LIKE_COUNT, UNLIKE_COUNT and FAV_MSGS tables, read through
 * AppTestSupport.
 */
package com.brinoria.tamilsms;

import static com.brinoria.tamilsms.AppTestSupport.ALREADY_LIKED;
import static com.brinoria.tamilsms.AppTestSupport.ALREADY_UNLIKED;
import static com.brinoria.tamilsms.AppTestSupport.column;
import static com.brinoria.tamilsms.AppTestSupport.shownMessage;
import static com.brinoria.tamilsms.AppTestSupport.userRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import app.feed.core.AppDatabase;
import app.feed.core.PrefsHelper;
import app.feed.core.data.DatabaseHelper;
import app.feed.ui.FavoritesFragment;

@RunWith(RobolectricTestRunner.class)
public class TextScreensTest {

    /**
     * Sub-category of UIDs 1 to 3; UID 4 belongs to another, so the pager shows 3 pages.
     */
    static final String SUB = "காதல் கவிதை";
    final PrefsHelper prefs = new PrefsHelper();
    MainActivity home;

    /** Three texts of one sub-category (shown newest UID first: 3, 2, 1) and one of another. */
    @Before
    public void rows() throws Exception {
        AppTestSupport.addRow(1, "txt", "LOVE", SUB, "முதல் கவிதை", "அருண்", 0, false);
        // Holds & and %, checked to come back unchanged after storage and decoding.
        AppTestSupport.addRow(2, "txt", "LOVE", SUB, "இரண்டாம் கவிதை & 100% அன்பு", "மலர்", 0, false);
        AppTestSupport.addRow(3, "txt", "LOVE", SUB, "மூன்றாம் கவிதை", "கவி", 5, false);
        AppTestSupport.addRow(4, "txt", "LOVE", "நட்பு", "நட்பு கவிதை", "தோழன்", 0, false);
        // Every seeded row starts at a dislike count of 2; tests that need the first dislike reset
        // it to 0.
        maintab().execute("UPDATE MAINTAB SET UNLIKE='2'");
        home = AppTestSupport.startApp();
    }

    /**
     * A fresh AppDatabase on the application, used for raw SQL on MAINTAB.
     */
    static AppDatabase maintab() {
        return new AppDatabase(RuntimeEnvironment.getApplication());
    }

    /** What the home board writes on a sub-category tap, then the screen it opens. */
    Intent textsIntent() throws Exception {
        // MAIN_CAT, the URL-encoded SUB_CAT and TEXTPOS 0 are what TextMsg_View reads to choose
        // its texts and first page.
        prefs.putString(home, "MAIN_CAT", "LOVE");
        prefs.putString(home, "SUB_CAT", URLEncoder.encode(SUB, "UTF-8"));
        prefs.putInt(home, "TEXTPOS", 0);
        home.startActivity(new Intent(home, TextMsg_View.class));
        // Robolectric only records the started intent, which is then checked and returned for
        // building the activity.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TextMsg_View.class.getName(), next.getComponent().getClassName());
        return next;
    }

    TextMsg_View openTexts() throws Exception {
        // setup runs create, start and resume; idle then lets its posted work fill the pager.
        TextMsg_View screen = Robolectric.buildActivity(TextMsg_View.class, textsIntent()).setup().get();
        AppTestSupport.idle();
        return screen;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int image(Activity a, int id) {
        // Returns the resource id the ImageView's drawable was created from, to tell the button
        // states apart.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    static void swipeTo(Activity a, int page) {
        ((ViewPager) a.findViewById(R.id.text_pager)).setCurrentItem(page, false);
        AppTestSupport.idle();
    }

    @Test
    public void subCategoryTextsShowOneAPageDecodedWithNameAndCounts() throws Exception {
        TextMsg_View screen = openTexts();
        ViewPager pager = screen.findViewById(R.id.text_pager);

        assertEquals(SUB, screen.getSupportActionBar().getTitle());
        // Three pages, newest UID first, so page 0 is UID 3.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("மூன்றாம் கவிதை", shownMessage(pager));
        // Names carry a ~ prefix on this screen, where the lists use #.
        assertEquals("~கவி", text(screen, R.id.user_name));
        // UID 3 was seeded with 5 likes; dislikes show the 2 from @Before.
        assertEquals("5", text(screen, R.id.like_text));
        assertEquals("2", text(screen, R.id.unlike_text));
        assertEquals("0", text(screen, R.id.share_text));

        swipeTo(screen, 1);
        assertEquals("இரண்டாம் கவிதை & 100% அன்பு", shownMessage(pager));
        assertEquals("~மலர்", text(screen, R.id.user_name));
        assertEquals("0", text(screen, R.id.like_text));
        // An unliked text shows the plain like icon b_l.
        assertEquals(R.drawable.b_l, image(screen, R.id.like_count));
    }

    @Test
    public void likeCountsOnceAndMarksTheButton() throws Exception {
        TextMsg_View screen = openTexts();
        // Like raises 5 to 6 and switches the icon to aft_lik.
        click(screen, R.id.like_count);
        assertEquals("6", column(3, "LIKE"));
        assertEquals("6", text(screen, R.id.like_text));
        assertEquals(R.drawable.aft_lik, image(screen, R.id.like_count));

        // A second like changes nothing and leaves one LIKE_COUNT row.
        click(screen, R.id.like_count);
        assertEquals("6", column(3, "LIKE"));
        assertEquals(1, userRows("SELECT * FROM LIKE_COUNT WHERE UID=3"));
    }

    @Test
    public void likeAndUnlikeBlockEachOther() throws Exception {
        TextMsg_View screen = openTexts();
        click(screen, R.id.like_count);
        // UID 3 is liked, so dislike is refused: UNLIKE stays 2 and UNLIKE_COUNT stays empty.
        click(screen, R.id.unlike_count);
        assertEquals(ALREADY_LIKED, ShadowToast.getTextOfLatestToast());
        assertEquals("2", column(3, "UNLIKE"));
        assertEquals(0, userRows("SELECT * FROM UNLIKE_COUNT"));

        swipeTo(screen, 1);
        // On page 1, UID 2 is disliked (2 to 3), after which its like is refused and UID 3's like
        // stays 6.
        click(screen, R.id.unlike_count);
        assertEquals("3", column(2, "UNLIKE"));
        assertEquals("3", text(screen, R.id.unlike_text));
        assertEquals(R.drawable.aft_ul, image(screen, R.id.unlike_count));
        click(screen, R.id.like_count);
        assertEquals(ALREADY_UNLIKED, ShadowToast.getTextOfLatestToast());
        assertEquals("0", column(2, "LIKE"));
        assertEquals("6", column(3, "LIKE"));
    }

    @Test
    public void favouriteAddsTheTextOnceAndRaisesItsCount() throws Exception {
        TextMsg_View screen = openTexts();
        // Page 2 is UID 1, the oldest text.
        swipeTo(screen, 2);
        click(screen, R.id.favour_count);
        // Two taps add one FAV_MSGS row in all and raise FAVOURITES only to 1.
        click(screen, R.id.favour_count);
        assertEquals("1", column(1, "FAVOURITES"));
        assertEquals("1", text(screen, R.id.favs_text));
        assertEquals(R.drawable.aft_fav, image(screen, R.id.favour_count));
        assertEquals(1, userRows("SELECT * FROM FAV_MSGS WHERE UID=1 AND TYPE='txt'"));
        assertEquals(1, userRows("SELECT * FROM FAV_MSGS"));
    }

    @Test
    public void copyPutsTheDecodedTextOnTheClipboard() throws Exception {
        TextMsg_View screen = openTexts();
        swipeTo(screen, 1);
        click(screen, R.id.copy_text_pg);
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The clip starts with the decoded page-1 text and a newline.
        assertTrue(copied, copied.startsWith("இரண்டாம் கவிதை & 100% அன்பு\n"));
    }

    @Test
    public void shareRaisesTheCountAndOffersTheApps() throws Exception {
        // A fake activity accepting text/plain ACTION_SEND, so the share dialog lists exactly one
        // app.
        ComponentName chat = new ComponentName("org.example.chat", "org.example.chat.SendActivity");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(chat, filter);

        TextMsg_View screen = openTexts();
        // Share raises UID 3's SHARE 0 to 1 before the app list shows.
        click(screen, R.id.shares_count);
        assertEquals("1", column(3, "SHARE"));
        assertEquals("1", text(screen, R.id.share_text));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView apps = dialog.findViewById(R.id.share_list);
        assertEquals(1, apps.getAdapter().getCount());
        // Picking the one entry starts that app with the shown text and closes the dialog.
        apps.performItemClick(null, 0, 0);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(chat, sent.getComponent());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("மூன்றாம் கவிதை"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editOpensTheKeyboardWithTheTextAndSendHandsOnTheEdit() throws Exception {
        TextMsg_View screen = openTexts();
        swipeTo(screen, 1);
        click(screen, R.id.edit_texts);
        KeyBoard_Activity editor = AppTestSupport.follow(screen, KeyBoard_Activity.class);

        TextView field = editor.findViewById(R.id.edit_msg);
        assertEquals("இரண்டாம் கவிதை & 100% அன்பு", field.getText().toString());
        // The editor opens with its keyboard already showing.
        assertEquals(View.VISIBLE, editor.keyboard.keyboardView.getVisibility());
        field.requestFocus();
        field.performClick();
        KeyboardView keys = editor.keyboard.keyboardView;
        // Every key whose first code is அ is tapped; the text gains one அ, so one key carries that
        // code.
        for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
            if (key.codes[0] == 'அ') {
                float x = keys.getPaddingLeft() + key.x + key.width / 2f;
                float y = keys.getPaddingTop() + key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                keys.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                keys.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        click(editor, R.id.send_msg);

        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent carries the edited text, the stored text plus அ, not the stored text
        // alone.
        assertEquals("இரண்டாம் கவிதை & 100% அன்புஅ", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    static RecyclerView favouriteList(MainActivity home) {
        // Position 3 of the home pager is the favourites tab.
        home.viewPager.setCurrentItem(3);
        AppTestSupport.idle();
        // The tab's fragment is fetched through the adapter, after selecting the page has created
        // it.
        FavoritesFragment tab = (FavoritesFragment) home.tabsAdapter.instantiateItem(home.viewPager, 3);
        RecyclerView list = tab.recyclerView;
        // Laid out at 480 by 1600 pixels so rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void favouritesTabListsOpensAndRemovesTheText() throws Exception {
        TextMsg_View screen = openTexts();
        swipeTo(screen, 1);
        // Favouriting UID 2 on page 1 should make it the tab's only row.
        click(screen, R.id.favour_count);
        screen.finish();

        RecyclerView list = favouriteList(home);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        TextView message = row.findViewById(R.id.text_view);
        assertEquals("இரண்டாம் கவிதை & 100% அன்பு", message.getText().toString());
        assertEquals("#மலர்", ((TextView) row.findViewById(R.id.txt_user_name)).getText().toString());

        // A tap on the row's text opens Fav_Text_Msg at that text, showing favourites 1; a like
        // there raises UID 2 to 1.
        message.performClick();
        Fav_Text_Msg fav = AppTestSupport.follow(home, Fav_Text_Msg.class);
        assertEquals("இரண்டாம் கவிதை & 100% அன்பு", shownMessage((ViewPager) fav.findViewById(R.id.text_pager)));
        assertEquals("#மலர்", text(fav, R.id.txt_user_name));
        assertEquals("1", text(fav, R.id.favs_text));
        click(fav, R.id.like_count);
        assertEquals("1", column(2, "LIKE"));
        assertEquals("1", text(fav, R.id.like_text));
        fav.finish();

        // The row's favourite icon removes the text: the list empties and FAV_MSGS loses its row.
        row.findViewById(R.id.fav_text).performClick();
        AppTestSupport.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, userRows("SELECT * FROM FAV_MSGS"));
    }

    @Test
    public void favouritesTabActionsCountOnTheRow() throws Exception {
        // Inserted directly, so the tab lists UID 3 without going through a pager.
        new DatabaseHelper(home).insertFavourite(3, "txt");
        RecyclerView list = favouriteList(home);
        View row = list.getChildAt(0);
        // Row like raises 5 to 6, then dislike is refused, then share raises SHARE to 1 and starts
        // a chooser with the text.
        row.findViewById(R.id.text_like).performClick();
        assertEquals("6", column(3, "LIKE"));
        assertEquals("6", ((TextView) row.findViewById(R.id.txt_lik_count)).getText().toString());
        row.findViewById(R.id.text_unlike).performClick();
        assertEquals(ALREADY_LIKED, ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.share_text).performClick();
        assertEquals("1", column(3, "SHARE"));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("மூன்றாம் கவிதை"));
    }

    @Test
    public void favouritesTabDislikeCountsFromZero() throws Exception {
        // Only UID 1 starts from zero dislikes here.
        maintab().execute("UPDATE MAINTAB SET UNLIKE='0' WHERE UID=1");
        new DatabaseHelper(home).insertFavourite(1, "txt");
        View row = favouriteList(home).getChildAt(0);
        // The first dislike from the tab records 0 to 1 and one UNLIKE_COUNT row.
        row.findViewById(R.id.text_unlike).performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.txt_ul_count)).getText().toString());
        assertEquals("1", column(1, "UNLIKE"));
        assertEquals(1, userRows("SELECT * FROM UNLIKE_COUNT WHERE UID=1"));
    }

    @Test
    public void mostTextsFavouriteShowsInTheFavouritesTab() throws Exception {
        // TOOL_TITLE sets the ranking screen's title.
        prefs.putString(home, "TOOL_TITLE", "அதிகம் விரும்பியவை");
        Most_Viewpager_Text most = openMost("Like");
        assertEquals("அதிகம் விரும்பியவை", most.getSupportActionBar().getTitle());
        // Ranked by likes, UID 3 with 5 comes first.
        assertEquals("மூன்றாம் கவிதை", shownMessage((ViewPager) most.findViewById(R.id.text_pager)));

        click(most, R.id.favour_count);
        assertEquals(1, userRows("SELECT * FROM FAV_MSGS WHERE UID=3 AND TYPE='txt'"));
        assertEquals("1", column(3, "FAVOURITES"));
        most.finish();
        // A favourite added from the ranking pager appears in the tab.
        assertEquals(1, favouriteList(home).getAdapter().getItemCount());
    }

    Most_Viewpager_Text openMost(String count) {
        // COUNT selects the ranking; the values used are Like, Share and Favs.
        prefs.putString(home, "COUNT", count);
        prefs.putInt(home, "TEXTPOS", 0);
        home.startActivity(new Intent(home, Most_Viewpager_Text.class));
        return AppTestSupport.follow(home, Most_Viewpager_Text.class);
    }

    @Test
    public void firstDislikeOfATextIsRecorded() throws Exception {
        // All dislike counts start at 0 so each screen's first dislike can be checked.
        maintab().execute("UPDATE MAINTAB SET UNLIKE='0'");
        Most_Viewpager_Text most = openMost("Like");
        click(most, R.id.unlike_count);
        assertEquals("1", text(most, R.id.unlike_text));
        assertEquals("1", column(3, "UNLIKE"));
        assertEquals(1, userRows("SELECT * FROM UNLIKE_COUNT WHERE UID=3"));
        most.finish();

        // The same first dislike, from the sub-category pager on UID 2.
        TextMsg_View screen = openTexts();
        swipeTo(screen, 1);
        click(screen, R.id.unlike_count);
        assertEquals("1", text(screen, R.id.unlike_text));
        assertEquals("1", column(2, "UNLIKE"));
        assertEquals(1, userRows("SELECT * FROM UNLIKE_COUNT WHERE UID=2"));
    }

    @Test
    public void withNoTextsTheRankingsAndFavouritesOpenEmpty() throws Exception {
        // With no text rows, each ranking and the favourites pager must open with zero pages.
        maintab().execute("DELETE FROM MAINTAB WHERE TYPE='txt'");
        for (String count : new String[]{"Like", "Share", "Favs"}) {
            Most_Viewpager_Text most = openMost(count);
            assertEquals(0, ((ViewPager) most.findViewById(R.id.text_pager)).getAdapter().getCount());
            most.finish();
        }
        prefs.putInt(home, "FAVTEXTPOS", 0);
        home.startActivity(new Intent(home, Fav_Text_Msg.class));
        Fav_Text_Msg fav = AppTestSupport.follow(home, Fav_Text_Msg.class);
        assertEquals(0, ((ViewPager) fav.findViewById(R.id.text_pager)).getAdapter().getCount());
        // With nothing shown, the name field stays empty.
        assertEquals("", text(fav, R.id.txt_user_name));
    }

    @Test
    public void backedFromTheEditorTheButtonsStayOnTheShownText() throws Exception {
        // The controller is kept to replay a return from the editor.
        ActivityController<TextMsg_View> controller = Robolectric.buildActivity(TextMsg_View.class, textsIntent()).setup();
        TextMsg_View screen = controller.get();
        swipeTo(screen, 1);
        click(screen, R.id.edit_texts);
        // Pause, stop, restart, start and resume replay coming back from the editor.
        controller.pause().stop().restart().start().resume();
        AppTestSupport.idle();
        // The buttons still belong to page 1: like shows UID 2's 0, and a like changes UID 2 while
        // UID 3 stays 5.
        assertEquals("0", text(screen, R.id.like_text));
        click(screen, R.id.like_count);
        assertEquals("1", column(2, "LIKE"));
        assertEquals("5", column(3, "LIKE"));
    }

    @Test
    public void backWithTheAdLoadedAsksFirstAndYesCloses() throws Exception {
        TextMsg_View screen = openTexts();
        // With the ad loaded, the first back opens a confirmation dialog instead of finishing.
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
        // Yes closes the screen.
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());

        // The next visit requests no ad, so back closes at once.
        TextMsg_View again = openTexts();
        // Clears the earlier dialog so the check below sees only dialogs from this back press.
        ShadowDialog.reset();
        again.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
    }
}
