/*
 * Shows up to twenty image entries in a two-column grid, ranked by likes, shares or favourites
 * according to the COUNT preference value Like, Share or Favs. onCreateView marks the tab in
 * MainActivity and runs one MAINTAB query for the chosen ranking. It then fills items from the
 * rows and, when ads are allowed, inserts Native_Ads marker entries. LikedItemAdapter is bound
 * along with a span lookup that widens those markers. The three branches differ only in the
 * ordering column and in where the ad insertion sits relative to the row check.
 */
package app.feed.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.core.AppDatabase;
import app.feed.core.PrefsHelper;
import app.feed.core.data.DatabaseHelper;
import app.feed.core.data.LikedItemAdapter;
import app.feed.core.data.MessageItem;
import app.shared.ads.util.AdChecker;

import com.brinoria.tamilsms.MainActivity;
import com.brinoria.tamilsms.R;

import java.util.ArrayList;

public class LikedImagesFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Filled by whichever branch runs and read by both the adapter and the span lookup.
     */
    public ArrayList<MessageItem> items = new ArrayList<>();
    public PrefsHelper prefs;

    public LikedItemAdapter adapter;
    public SQLiteDatabase database;
    public DatabaseHelper dbHelper;
    public AppDatabase queryHelper;
    /**
     * Every ranking query filters on this TYPE value, so only image rows are ranked.
     */
    public String type = "img";

    public LikedImagesFragment() {

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.liked_images_list, container, false);


        dbHelper = new DatabaseHelper(getContext());
        prefs = new PrefsHelper();
        database = dbHelper.getReadableDatabase();
        queryHelper = new AppDatabase(getContext());

        recyclerView = view.findViewById(R.id.images_list);
        // Sets MainActivity's static currentTab to 2 each time this view is created.
        MainActivity.currentTab = 2;

        //Orders (Likes/Shares/Favs)
        String orderBy = prefs.getString(getContext(), "COUNT");

        Cursor cursor;

        // A null COUNT value would throw NullPointerException at this switch. Any value other than
        // the three cases leaves items unchanged, which is empty for a fresh fragment.
        switch (orderBy) {

            case "Like": {

                // cast(LIKE as int) sorts numerically even though counts are stored as text, so 10
                // ranks above 9. The limit caps the list at twenty rows before markers are added.
                cursor = queryHelper.query("select * from MAINTAB where TYPE='" + type + "' order by cast(LIKE as int) desc limit 20");

                // items is cleared only when rows exist, so an empty result keeps whatever the
                // list already held.
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    items.clear();

                    do {

                        MessageItem model = new MessageItem();
                        // position records the index before any markers go in; rows from index 4
                        // on end up one or more slots later in items.
                        model.position = items.size();
                        model.image = cursor.getString(cursor.getColumnIndex("IMAGES"));
                        model.userName = cursor.getString(cursor.getColumnIndex("USERNAME"));
                        model.likes = cursor.getString(cursor.getColumnIndex("LIKE"));
                        model.unlikes = cursor.getString(cursor.getColumnIndex("UNLIKE"));
                        model.shares = cursor.getString(cursor.getColumnIndex("SHARE"));
                        model.favourites = cursor.getString(cursor.getColumnIndex("FAVOURITES"));
                        model.uid = cursor.getInt(cursor.getColumnIndex("UID"));

                        items.add(model);
                    }
                    while (cursor.moveToNext());

                    // a native ad slot at index 4 and then after every 13 entries
                    if (AdChecker.canShowAds(getContext())) {
                        int m_c = 4;
                        int i;
                        // The bound is re-read after each insertion. With the full twenty rows,
                        // markers land at 4 and 17 and the list ends at 22 entries.
                        for (i = 0; i < items.size(); i++) {

                            if (i == m_c) {
                                MessageItem model = new MessageItem();
                                model.image = "Native_Ads";

                                items.add(i, model);
                                m_c = m_c + 13;
                                System.out.println("=====post--i--:" + i);

                            }

                        }
                    }
                }
                cursor.close();
            }
            break;

            case "Share": {

                // Same as the Like branch, but ranked by the numeric value of SHARE.
                cursor = queryHelper.query("select * from MAINTAB where TYPE='" + type + "' order by cast(SHARE as int) desc limit 20");

                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    items.clear();

                    do {
                        MessageItem model = new MessageItem();
                        model.position = items.size();
                        model.image = cursor.getString(cursor.getColumnIndex("IMAGES"));
                        model.userName = cursor.getString(cursor.getColumnIndex("USERNAME"));
                        model.likes = cursor.getString(cursor.getColumnIndex("LIKE"));
                        model.unlikes = cursor.getString(cursor.getColumnIndex("UNLIKE"));
                        model.shares = cursor.getString(cursor.getColumnIndex("SHARE"));
                        model.favourites = cursor.getString(cursor.getColumnIndex("FAVOURITES"));
                        model.uid = cursor.getInt(cursor.getColumnIndex("UID"));

                        items.add(model);
                    }
                    while (cursor.moveToNext());
                    if (AdChecker.canShowAds(getContext())) {
                        int m_c = 4;

                        for (int i = 0; i < items.size(); i++) {

                            if (i == m_c) {

                                MessageItem model = new MessageItem();
                                model.image = "Native_Ads";

                                items.add(i, model);
                                m_c = m_c + 13;
                                System.out.println("=====post--i--:" + i);

                            }

                        }
                    }

                }
                cursor.close();
            }
            break;

            case "Favs": {

                // Ranked by the numeric value of FAVOURITES, with the same twenty-row cap.
                cursor = queryHelper.query("select * from MAINTAB where TYPE='" + type + "' order by cast(FAVOURITES as int) desc limit 20");

                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    items.clear();

                    do {
                        MessageItem model = new MessageItem();
                        model.position = items.size();
                        model.image = cursor.getString(cursor.getColumnIndex("IMAGES"));
                        model.userName = cursor.getString(cursor.getColumnIndex("USERNAME"));
                        model.likes = cursor.getString(cursor.getColumnIndex("LIKE"));
                        model.unlikes = cursor.getString(cursor.getColumnIndex("UNLIKE"));
                        model.shares = cursor.getString(cursor.getColumnIndex("SHARE"));
                        model.favourites = cursor.getString(cursor.getColumnIndex("FAVOURITES"));
                        model.uid = cursor.getInt(cursor.getColumnIndex("UID"));

                        items.add(model);
                    }
                    while (cursor.moveToNext());
                }
                // Here the cursor is closed before the markers are inserted, and the insertion
                // sits outside the row check. An empty result with an empty list still adds
                // nothing, because the loop never reaches index 4.
                cursor.close();
                if (AdChecker.canShowAds(getContext())) {
                    int m_c = 4;
                    for (int i = 0; i < items.size(); i++) {

                        if (i == m_c) {


                            MessageItem model = new MessageItem();
                            model.image = "Native_Ads";

                            items.add(i, model);
                            m_c = m_c + 13;
                            System.out.println("=====post--i--:" + i);

                        }

                    }
                }
            }
            break;
        }


        System.out.println("-----test");

        final GridLayoutManager manager =  new GridLayoutManager(getContext(),2);

        // ad entries take the full row width
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {

                // A marker spans both columns only while ads are still allowed at layout time;
                // otherwise every entry takes one cell.
                String valAds = items.get(position).image;
                if (!AdChecker.canShowAds(getContext())) {
                    valAds = "";
                }

                switch (valAds) {

                    case "Native_Ads": {
                        return 2;
                    }
                    default: {
                        return 1;
                    }
                }
            }
        });

        // No animation wrapper or item animator is set here; the adapter is attached directly.
        adapter = new LikedItemAdapter(getContext(), items);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(adapter);

        return view;
    }


}
