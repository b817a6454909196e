/*
 * Drives the app from its launcher in Robolectric and checks the home screen: its action bar
 * title, a category tile built from a MAINTAB row, the COUNT preference right after start, and
 * that each of the four pager tabs holds the expected fragment type and is resumed when selected.
 * It also checks that a tab shown again is a new fragment instance. Menu items 1 to 3 each open
 * their screen, except that item 2 refuses while no image is a favourite, and the items reset
 * FAVPOS.
 */
package com.brinoria.tamilsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.feed.core.PrefsHelper;
import app.feed.core.data.DatabaseHelper;
import app.feed.ui.CategoryImagesFragment;
import app.feed.ui.FavoritesFragment;
import app.feed.ui.LikedImagesFragment;
import app.text.CategoryFragment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensHomeWithBoardAndTabs() throws Exception {
        AppTestSupport.addRow(1, "txt", "LOVE", "காதல் கவிதை", "அன்பே", "கவி", 0, true);
        MainActivity home = AppTestSupport.startApp();

        assertEquals("தமிழ் பதிவுகள்", home.getSupportActionBar().getTitle());
        List<String> texts = AppTestSupport.visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("காதல்"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn).getVisibility());
        // The preference already reads "Like" right after start, before any tile is tapped.
        assertEquals("Like", new PrefsHelper().getString(home, "COUNT"));

        Class<?>[] tabs = {CategoryFragment.class, CategoryImagesFragment.class, LikedImagesFragment.class, FavoritesFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.viewPager.setCurrentItem(i);
            AppTestSupport.idle();
            // instantiateItem on a position the pager already holds returns that fragment, so this
            // reads the page shown instead of building one.
            Fragment shown = (Fragment) home.tabsAdapter.instantiateItem(home.viewPager, i);
            assertEquals(tabs[i], shown.getClass());
            assertTrue(shown.isResumed());
        }
    }

    @Test
    public void tabsShownAgainReadTheNewChoice() {
        MainActivity home = AppTestSupport.startApp();
        home.viewPager.setCurrentItem(2);
        AppTestSupport.idle();
        Object before = home.tabsAdapter.instantiateItem(home.viewPager, 2);
        home.viewPager.setCurrentItem(3);
        home.viewPager.setCurrentItem(2);
        AppTestSupport.idle();
        // The identity check shows that the adapter put a different fragment at position 2 after
        // it left view and came back.
        assertTrue(before != home.tabsAdapter.instantiateItem(home.viewPager, 2));
        assertTrue(home.tabsAdapter.instantiateItem(home.viewPager, 0) instanceof CategoryFragment);
    }

    @Test
    public void menuOpensSubCategoriesFavouriteImagesAndPrivacy() throws Exception {
        MainActivity home = AppTestSupport.startApp();
        // No image is a favourite yet: the menu says so and opens nothing.
        home.onOptionsItemSelected(new RoboMenuItem(2));
        assertEquals(home.getString(R.string.no_fav_images), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        AppTestSupport.addRow(1, "img", "LOVE", "காதல் கவிதை", "a.jpg", "கவி", 0, false);
        new DatabaseHelper(home).insertFavourite(1, "img");
        Class<?>[] screens = {Sub_Categories.class, Fav_Image_Msg.class, Privacy_Policy.class};
        // FAVPOS is set to a non-zero value first, so the check after the loop can show that the
        // menu reset it to 0.
        new PrefsHelper().putInt(home, "FAVPOS", 5);
        for (int id = 1; id <= 3; id++) {
            home.onOptionsItemSelected(new RoboMenuItem(id));
            assertEquals(screens[id - 1].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(0, new PrefsHelper().getInt(home, "FAVPOS"));
    }
}
