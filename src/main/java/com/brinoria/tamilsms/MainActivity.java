/*
 * Sets up the home tabs and offers static helpers and state that other screens use. onCreate
 * stores "Like" under COUNT only when it is unset, then connects a ViewPager with TabsAdapter to a
 * TabLayout. Each page change records the tab in currentTab and calls notifyDataSetChanged, which,
 * through getItemPosition, rebuilds every tab except the board. The options menu opens
 * sub-categories, the privacy page, or image favourites once hasImageFavourite finds one.
 */
package com.brinoria.tamilsms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import app.feed.core.AppDatabase;
import app.feed.core.PrefsHelper;
import app.feed.core.data.DatabaseHelper;
import app.feed.ui.CategoryImagesFragment;
import app.feed.ui.FavoritesFragment;
import app.feed.ui.LikedImagesFragment;
import app.text.CategoryFragment;

/**
 * The home screen: the category board and the image and favourite tabs, and the helpers the
 * other screens share (banner slots, the loading dialog, which tab and list is current).
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so it holds the dialog from the latest createProgressDialog call; each call replaces
     * it.
     */
    public static ProgressDialog progressDialog;
    /**
     * Set by the page-change listener to the selected tab's position.
     */
    public static int currentTab;
    public static int contentSource;

    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TabsAdapter tabsAdapter;

    public static void loadBannerAd(Context context, LinearLayout layout) {
        // Clearing first keeps repeated calls from stacking banners in the same slot.
        layout.removeAllViews();
        AdView adView = new AdView(context, context.getString(R.string.noti_Banner), AdSize.BANNER_HEIGHT_50);
        layout.addView(adView);
        adView.loadAd(adView.buildLoadAdConfig().build());
    }

    /**
     * The native slot shows the same banner as loadBannerAd.
     */
    public static void loadNativeAd(Context context, LinearLayout layout) {
        loadBannerAd(context, layout);
    }

    public static ProgressDialog createProgressDialog(Context context, String message, boolean cancelable) {
        // Also kept in the static field, besides being returned.
        progressDialog = new ProgressDialog(context, R.style.ProgressDialog);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PrefsHelper prefs = new PrefsHelper();
        // Only when unset, so a stored value is kept.
        if (prefs.getString(this, "COUNT") == null) {
            prefs.putString(this, "COUNT", "Like");
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewPager = findViewById(R.id.viewpager);
        tabsAdapter = new TabsAdapter();
        viewPager.setAdapter(tabsAdapter);
        // With 4 tabs the limit is 3, so every page stays attached while the user swipes.
        viewPager.setOffscreenPageLimit(tabsAdapter.getCount() - 1);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                // Makes the adapter ask getItemPosition, which recreates every tab except the
                // board.
                tabsAdapter.notifyDataSetChanged();
            }
        });
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 1 to 3 are the ones matched in onOptionsItemSelected.
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.subcat);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.fav_images);
        menu.add(Menu.NONE, 3, Menu.NONE, R.string.privacy_policy);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                startActivity(new Intent(this, Sub_Categories.class));
                return true;
            case 2:
                // Without an active image favourite, a toast is shown and the screen does not
                // open.
                if (!hasImageFavourite()) {
                    Toast.makeText(this, R.string.no_fav_images, Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Stores 0 under FAVPOS before the favourites screen opens.
                new PrefsHelper().putInt(this, "FAVPOS", 0);
                startActivity(new Intent(this, Fav_Image_Msg.class));
                return true;
            case 3:
                startActivity(new Intent(this, Privacy_Policy.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** Whether Fav_Image_Msg has an image to show: an image favourite whose MAINTAB row is active. */
    private boolean hasImageFavourite() {
        // Favourites and content are in two databases, joined here by UID.
        Cursor favourites = new DatabaseHelper(this).getReadableDatabase().rawQuery("SELECT UID FROM FAV_MSGS WHERE TYPE=?", new String[]{"img"});
        SQLiteDatabase mainDb = new AppDatabase(this).getReadableDatabase();
        boolean found = false;
        // Stops at the first match; with no image favourites the loop never runs and the result is
        // false.
        while (!found && favourites.moveToNext()) {
            // isactive is compared with the string '0'.
            Cursor row = mainDb.rawQuery("SELECT UID FROM MAINTAB WHERE UID=? AND TYPE=? AND isactive='0'", new String[]{favourites.getString(0), "img"});
            found = row.getCount() > 0;
            row.close();
        }
        favourites.close();
        return found;
    }

    /**
     * The home board stays; the other tabs are built again each time one is shown, so they read
     * the sub-category and order chosen since.
     */
    public class TabsAdapter extends FragmentStatePagerAdapter {

        public TabsAdapter() {
            // Only the fragment on screen is resumed; the others stay started.
            super(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new CategoryFragment();
                case 1:
                    return new CategoryImagesFragment();
                case 2:
                    return new LikedImagesFragment();
                default:
                    // Position 3, the last of the 4 pages.
                    return new FavoritesFragment();
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the state adapter destroy the fragment and call getItem again;
            // the board keeps its instance.
            return object instanceof CategoryFragment ? POSITION_UNCHANGED : POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab_titles array needs at least 4 entries, in tab order.
            return getResources().getStringArray(R.array.tab_titles)[position];
        }
    }
}
