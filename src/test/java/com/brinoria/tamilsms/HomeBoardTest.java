/*
 * Exercises the category board on the home tab through real clicks and touch events in
 * Robolectric. Each test starts from six MAINTAB rows written in rows() and finds the board as the
 * first CustomGroup under the window. Tiles are read as visible views tagged with an Integer.
 * Helpers find a tile by its first visible text, tap it and run the main looper, and collect open
 * pop menus from the board's visible CustomGridView children. They also dispatch touches at a
 * view's centre to reach the long-press edit mode. Tests then check tile order, new counts, menu
 * toggling, the screens tiles open, and editing.
 */
package com.brinoria.tamilsms;

import static com.brinoria.tamilsms.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.feed.core.PrefsHelper;
import app.model.ItemGroup;
import c.j.a.grid.DragContainer;
import com.brinoria.tamilsms.GridView.CustomGridView;
import com.brinoria.tamilsms.GridView.CustomGroup;

/** The home board, from the app's start: tiles, their sub-categories, what tiles open, edit mode. */
@RunWith(RobolectricTestRunner.class)
public class HomeBoardTest {

    /**
     * Labels as the board shows them; the CATEGORY codes stored in rows, such as "LOVE", are
     * separate plain strings.
     */
    static final String LOVE = "காதல்";
    static final String POETRY = "கவிதை";
    static final String LOVE_POEMS = "காதல் கவிதை";
    static final String HEARTBREAK = "காதல் தோல்வி";
    static final String NATURE_POEMS = "இயற்கை கவிதை";
    static final String KEYBOARD = "தமிழ் விசை";
    static final String MOST_LIKED = "அதிகம் பிடித்தவை";
    static final String MOST_SHARED = "அதிகம் பகிரப்பட்டவை";
    static final String MOST_FAVOURED = "அதிகம் விரும்பப்பட்டவை";
    static final String COMEDY = "நகைச்சுவை";
    static final String TODAY = "இன்றைய சிந்தனை";
    static final String GREETINGS = "இன்றைய வாழ்த்துக்கள்";
    static final String SPORTS = "விளையாட்டு";
    static final String OTHERS = "மற்றவை";

    final PrefsHelper prefs = new PrefsHelper();
    MainActivity home;
    CustomGroup board;

    /** LOVE: two sub-categories, 3 new rows (2 texts, 1 image); POETRY: one, 1 new text of 2. */
    @Before
    public void rows() throws Exception {
        AppTestSupport.addRow(1, "txt", "LOVE", LOVE_POEMS, "முதல் காதல்", "அருண்", 3, true);
        AppTestSupport.addRow(2, "txt", "LOVE", LOVE_POEMS, "இரண்டாம் காதல்", "மலர்", 9, true);
        AppTestSupport.addRow(3, "txt", "LOVE", HEARTBREAK, "பிரிவு", "கவி", 1, false);
        AppTestSupport.addRow(4, "img", "LOVE", HEARTBREAK, "broken.jpg", "படம்", 0, true);
        AppTestSupport.addRow(5, "txt", "POETRY", NATURE_POEMS, "மழைத் துளி", "நிலா", 20, true);
        AppTestSupport.addRow(6, "txt", "POETRY", NATURE_POEMS, "மலை", "நிலா", 0, false);
        // Rows are written before start, so the board built at start includes them.
        home = AppTestSupport.startApp();
        board = find(home.getWindow().getDecorView(), CustomGroup.class);
        assertNotNull("the home tab shows no board", board);
        // Lets the layout work posted on the main looper finish within 50 ms of virtual time
        // before the tests read tiles.
        settle(50);
    }

    static void settle(long millis) {
        // idleFor moves the looper's clock forward, so delayed messages such as a long-press
        // timeout fire within this call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The page's tiles (views tagged with their index), in order. */
    static List<View> tiles(View view) {
        List<View> tiles = new ArrayList<>();
        collectTiles(view, tiles);
        return tiles;
    }

    static void collectTiles(View view, List<View> tiles) {
        // Recursion stops at a tagged visible view, so a tile's own children are never counted as
        // tiles and hidden tiles are skipped.
        if (view.getTag() instanceof Integer && view.getVisibility() == View.VISIBLE) {
            tiles.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTiles(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }

    List<String> tileNames() {
        List<String> names = new ArrayList<>();
        for (View tile : tiles(board.pageGridView)) {
            // The first visible text of a tile is its name; a count badge, when there is one,
            // comes after it in layout order.
            names.add(AppTestSupport.visibleTexts(tile).get(0));
        }
        return names;
    }

    View tile(String name) {
        for (View tile : tiles(board.pageGridView)) {
            if (AppTestSupport.visibleTexts(tile).get(0).equals(name)) {
                return tile;
            }
        }
        // Fails the test instead of returning null, so a missing name shows up at the call.
        throw new AssertionError("no tile " + name);
    }

    void tap(String name) {
        tile(name).performClick();
        // 300 ms of looper time lets the work posted by the tap run before the test reads the
        // menus.
        settle(300);
    }

    CustomGridView openMenu() {
        for (int i = 0; i < board.pageGridView.getChildCount(); i++) {
            View child = board.pageGridView.getChildAt(i);
            // Only the first visible menu is returned; openMenus collects all of them, which lets
            // tests show that only one is open.
            if (child instanceof CustomGridView && child.getVisibility() == View.VISIBLE) {
                return (CustomGridView) child;
            }
        }
        throw new AssertionError("no pop menu is open");
    }

    /** The pop menus that are showing, each as its visible texts. */
    List<List<String>> openMenus() {
        List<List<String>> menus = new ArrayList<>();
        for (int i = 0; i < board.pageGridView.getChildCount(); i++) {
            View child = board.pageGridView.getChildAt(i);
            if (child instanceof CustomGridView && child.getVisibility() == View.VISIBLE) {
                menus.add(AppTestSupport.visibleTexts(child));
            }
        }
        return menus;
    }

    /** A finger on the window at the centre of view, moved by (dx, dy). */
    void touch(View view, int action, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                at[0] + view.getWidth() / 2f + dx, at[1] + view.getHeight() / 2f + dy, 0);
        home.getWindow().getDecorView().dispatchTouchEvent(event);
        // MotionEvent.obtain takes the event from a pool, so it is handed back once it has been
        // dispatched.
        event.recycle();
    }

    /** Holds a finger on the tile until the board is in edit mode and the tile's drag has begun. */
    DragContainer longPress(String name) {
        touch(tile(name), MotionEvent.ACTION_DOWN, 0, 0);
        // A finger held for 1000 ms of looper time without ACTION_UP outlasts the system
        // long-press timeout.
        settle(1000);
        assertTrue("a long press did not enter edit mode", board.editMode);
        // In edit mode the board shows a separate editView, whose DragContainer holds the tiles
        // being rearranged.
        return board.editView.gridView;
    }

    static List<String> names(List<ItemGroup> items) {
        List<String> names = new ArrayList<>();
        for (ItemGroup item : items) {
            names.add(item.name);
        }
        return names;
    }

    /** The next started screen, which must be type. */
    Intent started(Class<?> type) {
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        // Each call consumes only the next queued start, so calls must follow the order in which
        // the screens were started.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void boardShowsEveryTileWithItsNewCount() {
        List<String> names = tileNames();
        // 22 category and screen tiles (there is no group 7), then the page's own tile.
        assertEquals(23, names.size());
        assertEquals(TODAY, names.get(0));
        assertEquals(POETRY, names.get(4));
        assertEquals(LOVE, names.get(5));
        assertEquals(MOST_FAVOURED, names.get(21));
        assertEquals(home.getString(R.string.home_thoughts_tile), names.get(22));

        // LOVE: two new texts and one new image; POETRY: one new text of two.
        assertEquals(List.of(LOVE, "3"), AppTestSupport.visibleTexts(tile(LOVE)));
        // POETRY counts only row 5, because row 6 has isnew 0: a tile counts new rows, not all
        // rows.
        assertEquals(List.of(POETRY, "1"), AppTestSupport.visibleTexts(tile(POETRY)));
        // COMEDY has no rows, and a zero count shows no badge, so the tile has a single text.
        assertEquals(List.of(COMEDY), AppTestSupport.visibleTexts(tile(COMEDY)));
        assertTrue(openMenus().isEmpty());
    }

    @Test
    public void tileTapTogglesItsSubCategoriesWithTheirNewCounts() {
        tap(LOVE);
        // HEARTBREAK counts only the new image, row 4 (row 3 is not new); LOVE_POEMS counts the
        // new texts, rows 1 and 2.
        assertEquals(List.of(List.of(HEARTBREAK, "1", LOVE_POEMS, "2")), openMenus());

        // A tile of another row closes this menu and opens its own.
        tap(POETRY);
        assertEquals(List.of(List.of(NATURE_POEMS, "1")), openMenus());

        tap(POETRY);
        assertTrue(openMenus().isEmpty());
    }

    @Test
    public void subCategoryTapOpensItsTexts() throws Exception {
        tap(LOVE);
        CustomGridView menu = openMenu();
        // Position 1 is LOVE_POEMS, the second entry of the menu checked above.
        menu.performItemClick(menu.getChildAt(1), 1, 1);

        assertEquals("LOVE", prefs.getString(home, "MAIN_CAT"));
        // The preference holds the sub-category URL-encoded, the same form that addRow writes to
        // MAINTAB.
        assertEquals(URLEncoder.encode(LOVE_POEMS, "UTF-8"), prefs.getString(home, "SUB_CAT"));
        assertEquals(0, prefs.getInt(home, "TEXTPOS"));
        TextMsg_View texts = AppTestSupport.follow(home, TextMsg_View.class);
        assertEquals(LOVE_POEMS, texts.getSupportActionBar().getTitle());
        ViewPager pager = texts.findViewById(R.id.text_pager);
        // Two pages, for rows 1 and 2; the name shown, with a tilde in front, is row 2's user, so
        // position 0 holds row 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("~மலர்", ((TextView) texts.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void keyboardTileOpensAnEmptyEditorAfterATextWasEdited() {
        tap(LOVE);
        CustomGridView menu = openMenu();
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        TextMsg_View texts = AppTestSupport.follow(home, TextMsg_View.class);
        // The text carried into the keyboard screen here is what the KEYBOARD tile's editor must
        // not show later.
        texts.findViewById(R.id.edit_texts).performClick();
        KeyBoard_Activity edited = AppTestSupport.follow(texts, KeyBoard_Activity.class);
        assertEquals("இரண்டாம் காதல்", ((TextView) edited.findViewById(R.id.edit_msg)).getText().toString());
        edited.finish();
        texts.finish();

        tap(KEYBOARD);
        KeyBoard_Activity editor = AppTestSupport.follow(home, KeyBoard_Activity.class);
        assertEquals("", ((TextView) editor.findViewById(R.id.edit_msg)).getText().toString());
    }

    @Test
    public void mostLikedTileOpensTheTextsByLikes() {
        // TEXTPOS starts at a non-zero value so the tile can be seen to reset it.
        prefs.putInt(home, "TEXTPOS", 4);
        tap(MOST_LIKED);
        assertEquals("Like", prefs.getString(home, "COUNT"));
        assertEquals(0, prefs.getInt(home, "TEXTPOS"));
        Most_Viewpager_Text most = AppTestSupport.follow(home, Most_Viewpager_Text.class);
        assertEquals(MOST_LIKED, most.getSupportActionBar().getTitle());
        // The first page is row 5, which has the most likes of all text rows: 20.
        assertEquals("20", ((TextView) most.findViewById(R.id.like_text)).getText().toString());
        assertTrue(((TextView) most.findViewById(R.id.user_name)).getText().toString().endsWith("நிலா"));
    }

    @Test
    public void otherTilesOpenTheirScreens() {
        tap(KEYBOARD);
        AppTestSupport.follow(home, KeyBoard_Activity.class);

        tap(MOST_SHARED);
        assertEquals("Share", prefs.getString(home, "COUNT"));
        assertEquals(MOST_SHARED, prefs.getString(home, "TOOL_TITLE"));
        started(Most_Viewpager_Text.class);
        tap(MOST_FAVOURED);
        assertEquals("Favs", prefs.getString(home, "COUNT"));
        assertEquals(MOST_FAVOURED, prefs.getString(home, "TOOL_TITLE"));
        started(Most_Viewpager_Text.class);

        // Not registered yet: the page's own tile asks for a registration.
        tap(home.getString(R.string.home_thoughts_tile));
        started(Post_ur_thoughts.class);

        // A tile with no sub-categories and no screen opens nothing, and closes an open menu.
        tap(LOVE);
        // LOVE is tapped first so that there is a menu for COMEDY to close.
        tap(COMEDY);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(openMenus().isEmpty());
    }

    @Test
    public void longPressDragAndDeleteChangeTheBoardAndLeavingKeepsThem() {
        // Long press LOVE (6th) and drag it onto the first cell.
        DragContainer grid = longPress(LOVE);
        assertEquals(View.GONE, board.pageGridView.getVisibility());
        // A MOVE and then an UP over the first edit cell drop the dragged tile there.
        touch(grid.getChildAt(0), MotionEvent.ACTION_MOVE, 0, 0);
        touch(grid.getChildAt(0), MotionEvent.ACTION_UP, 0, 0);
        settle(100);
        assertEquals(List.of(LOVE, TODAY, GREETINGS, KEYBOARD), names(grid.getEditList()).subList(0, 4));
        // Only the moved tile shows its delete icon; the cell after it keeps its icon hidden.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.delet_iv).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.delet_iv).getVisibility());

        // A tap on another cell leaves edit mode; the page keeps the new order.
        grid.getChildAt(3).performClick();
        settle(100);
        assertFalse(board.editMode);
        assertEquals(View.VISIBLE, board.pageGridView.getVisibility());
        // Moving LOVE from index 5 to 0 shifts indexes 0 to 4 right by one and leaves index 6
        // where it was.
        assertEquals(List.of(LOVE, TODAY, GREETINGS, KEYBOARD, "வாட்ஸ்அப் கலக்கல்", POETRY, "திருவிழாக்கள்"),
                tileNames().subList(0, 7));

        // Long press GREETINGS, let go, and delete it.
        grid = longPress(GREETINGS);
        // Lifting the finger ends the press but keeps edit mode, so the delete icon can still be
        // tapped below.
        touch(tile(GREETINGS), MotionEvent.ACTION_UP, 0, 0);
        settle(100);
        // GREETINGS sits at index 2 after LOVE's move, which is why the delete at child 2 removes
        // it.
        assertEquals(GREETINGS, grid.getEditList().get(2).name);
        grid.getChildAt(2).findViewById(R.id.delet_iv).performClick();
        settle(1000);
        assertEquals(22, grid.getEditList().size());
        assertFalse(names(grid.getEditList()).contains(GREETINGS));
        // A deleted tile is not dropped: it moves to the end of allIconInfoList and also appears
        // in smallIconList.
        assertEquals(GREETINGS, board.allIconInfoList.get(board.allIconInfoList.size() - 1).name);
        assertTrue(board.smallIconList.contains(board.allIconInfoList.get(board.allIconInfoList.size() - 1)));

        // A press on the grid's empty end leaves edit mode too.
        find(home.getWindow().getDecorView(), ScrollView.class).scrollTo(0, board.getHeight());
        settle(100);
        View last = grid.getChildAt(grid.getChildCount() - 1);
        // Offsetting by the cell's width puts the finger just past the last cell, on empty grid
        // space.
        touch(last, MotionEvent.ACTION_DOWN, last.getWidth(), 0);
        settle(100);
        assertFalse(board.editMode);
        List<String> names = tileNames();
        assertEquals(22, names.size());
        assertFalse(names.contains(GREETINGS));
        assertEquals(List.of(LOVE, TODAY, KEYBOARD), names.subList(0, 3));
        // With GREETINGS gone, the page's own tile moves from index 22 to 21.
        assertEquals(home.getString(R.string.home_thoughts_tile), names.get(21));

        // The last tab and back: the home board is the edited one still.
        home.viewPager.setCurrentItem(3);
        settle(500);
        home.viewPager.setCurrentItem(0);
        settle(500);
        // The board is looked up again after the tab switch, and the equal names show that the
        // edited order survived it.
        board = find(home.getWindow().getDecorView(), CustomGroup.class);
        assertEquals(names, tileNames());

        // The board still works after editing: LOVE opens its menu where it now stands.
        tap(LOVE);
        // LOVE, now at index 0, still opens its own sub-categories, so tile positions and menu
        // data stay matched after a move.
        assertEquals(List.of(List.of(HEARTBREAK, "1", LOVE_POEMS, "2")), openMenus());
    }

    @Test
    public void sportsTileWithMoreSubCategoriesThanColoursOpensThemAndAnEmptyOthersTileSaysSo() throws Exception {
        // Twenty-six SPORTS rows, each with its own sub-category and none of them new.
        for (int i = 1; i <= 26; i++) {
            AppTestSupport.addRow(100 + i, "txt", "SPORTS", "கிரிக்கெட் " + i, "ஆட்டம் " + i, "வீரர்", 0, false);
        }
        // The app is started again so the board is built with the new rows; the start in rows()
        // came before they existed.
        home = AppTestSupport.startApp();
        board = find(home.getWindow().getDecorView(), CustomGroup.class);
        settle(50);
        tap(SPORTS);
        CustomGridView menu = openMenu();
        assertEquals(26, menu.getAdapter().getCount());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertEquals("SPORTS", prefs.getString(home, "MAIN_CAT"));
        TextMsg_View texts = AppTestSupport.follow(home, TextMsg_View.class);
        // Menu entry 0 opens sub-category 26, so the entries are not in insertion order.
        assertEquals("கிரிக்கெட் 26", texts.getSupportActionBar().getTitle());
        texts.finish();

        // There are no OTHERS rows.
        tap(OTHERS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // A tile whose category has no rows shows an alert instead of opening a screen.
        assertEquals("No messages available", shadowOf(dialog).getMessage().toString());
    }
}
