/*
 * Builds a two-column grid of image entries for the sub-category stored under SUB_CAT in
 * preferences. Inside onCreateView it reads the matching MAINTAB rows into MessageItem objects.
 * When AdChecker allows ads, it splices in placeholder entries whose image field is the marker
 * Native_Ads. It then hands the list to ImageListAdapter, wrapped in two animation adapters. A
 * span lookup on the grid reads the same items list, so a marker can cover a whole row, and the
 * whole list is rebuilt each time the view is created.
 */
package app.feed.ui;

import android.database.Cursor;
import android.database.DatabaseUtils;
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
import app.feed.core.data.ImageListAdapter;
import app.feed.core.data.MessageItem;
import app.shared.ads.util.AdChecker;

import com.brinoria.tamilsms.R;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.FadeInAnimator;

import java.util.ArrayList;

public class CategoryImagesFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Filled in onCreateView and read later by the span lookup, so its order must match the
     * positions the grid asks about.
     */
    public ArrayList<MessageItem> items = new ArrayList<>();
    public PrefsHelper prefs;
    public ImageListAdapter adapter;
    public SQLiteDatabase database;
    public DatabaseHelper dbHelper;
    public AppDatabase queryHelper;

    public CategoryImagesFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.content_fragment, container, false);
        dbHelper = new DatabaseHelper(getContext());
        prefs = new PrefsHelper();
        database = dbHelper.getReadableDatabase();
        queryHelper = new AppDatabase(getContext());

        String type = "img";
        // String.valueOf turns a missing (null) preference into the text null, and sqlEscapeString
        // wraps the value in single quotes with inner quotes doubled before it goes into the
        // query.
        String category = prefs.getString(getContext(), "SUB_CAT");

        // Only image rows (TYPE img) whose isactive is '0' are kept, newest UID first.
        Cursor getdata = queryHelper.query("SELECT * FROM MAINTAB WHERE SUB_CATEGORY=" + DatabaseUtils.sqlEscapeString(String.valueOf(category)) + " AND TYPE='" + type + "' AND isactive='0' ORDER BY UID DESC");

        // Cleared before the row check so that a query with no rows leaves an empty list, not
        // entries from an earlier view of this fragment.
        items.clear();

        if (getdata.getCount() != 0) {

            getdata.moveToFirst();
            items.clear();

            do {
                MessageItem item = new MessageItem();
                // position is the index before any ad markers are inserted. Once a marker goes in
                // at index 4, the row with position 4 sits at index 5, and later rows shift
                // further.
                item.position = items.size();
                item.image = getdata.getString(getdata.getColumnIndex("IMAGES"));
                item.userName = getdata.getString(getdata.getColumnIndex("USERNAME"));
                item.likes = getdata.getString(getdata.getColumnIndex("LIKE"));
                item.unlikes = getdata.getString(getdata.getColumnIndex("UNLIKE"));
                item.shares = getdata.getString(getdata.getColumnIndex("SHARE"));
                item.favourites = getdata.getString(getdata.getColumnIndex("FAVOURITES"));
                item.uid = getdata.getInt(getdata.getColumnIndex("UID"));
                items.add(item);
            }
            while (getdata.moveToNext());



            // a native ad slot at index 4 and then after every 13 entries
            if (AdChecker.canShowAds(getContext())) {
                int m_c = 4;
                // items.size() is re-read on every pass, so inserted markers count toward the
                // bound. With 20 rows, markers go in at 4 and then 17, giving 22 entries. With 4
                // rows or fewer, i never reaches 4 and no marker is added.
                for (int i1 = 0; i1 < items.size(); i1++) {

                    if (i1 == m_c) {
                        MessageItem item = new MessageItem();
                        item.image = "Native_Ads";

                        items.add(i1, item);
                        m_c = m_c + 13;
                        System.out.println("=====post--i--:" + i1);

                    }

                }
            }

        }
        // Closed on both paths, whether or not any rows were found.
        getdata.close();

        final GridLayoutManager manager = new GridLayoutManager(getContext(),2);

        // ad entries take the full row width
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                String valAds = items.get(position).image;
                // Ads are re-checked on every layout pass. If ads become disallowed after loading,
                // marker entries fall back to a single cell.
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

        // Stores 1 under IMG_VIEWS each time the view is built.
        prefs.putInt(getContext(), "IMG_VIEWS", 1);

        adapter = new ImageListAdapter(getContext(), items);

        recyclerView = view.findViewById(R.id.cnt_list);

        recyclerView.setLayoutManager(manager);
        // The item animator handles add, remove and change animations, which are separate from the
        // bind-time effects of the wrapper adapters below.
        recyclerView.setItemAnimator(new FadeInAnimator());
        // the list adapter wrapped in the library's animation adapters, duration 700
        AnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        // 700 is the animation adapter's duration, in the library's time unit.
        animationAdapter.setDuration(700);
        // Scale-in wraps the alpha adapter, so the RecyclerView sees the outermost wrapper and
        // both effects apply to the same ImageListAdapter.
        ScaleInAnimationAdapter wrappedAdapter = new ScaleInAnimationAdapter(animationAdapter);
        recyclerView.setAdapter(wrappedAdapter);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
