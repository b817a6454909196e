/*
 * Removes a text entry from favourites and rebuilds the favourites list. The clicked view's tag
 * gives the UID, whose rows are deleted from FAV_MSGS and FAVS_COUNT. Every remaining text
 * favourite in FAV_MSGS, newest ID first, is then looked up in MAINTAB, and active matches are
 * collected into the fragment's items. A new FavoritesAdapter and a one-column grid replace the
 * RecyclerView's adapter and layout, so the whole list is redrawn rather than one row being
 * removed.
 */
package app.feed.ui;

import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.feed.core.AppDatabase;
import app.feed.core.data.MessageItem;

public class RemoveFavoriteClickListener implements View.OnClickListener {
    public final FavoritesFragment.FavoritesAdapter owner;


    public RemoveFavoriteClickListener(FavoritesFragment.FavoritesAdapter FavoritesAdapter) {
        this.owner = FavoritesAdapter;
    }

    @Override
    public void onClick(View v) {
        int uid = Integer.parseInt(v.getTag().toString());
        owner.writeDb = owner.writeHelper.getWritableDatabase();

        // A rawQuery cursor runs its statement only when first read, so moveToFirst is what
        // actually carries out the delete.
        Cursor this1 = owner.writeDb.rawQuery("DELETE FROM FAV_MSGS WHERE UID='" + uid + "'", null);
        this1.moveToFirst();
        this1.close();

        // Deletes the favourite-count row for the same UID in the same way.
        Cursor this2 = owner.writeDb.rawQuery("DELETE FROM FAVS_COUNT WHERE UID='" + uid + "'", null);
        this2.moveToFirst();
        this2.close();

        // The read handle and query helper on the shared adapter are replaced before the reload
        // uses them.
        owner.readDb = owner.readHelper.getReadableDatabase();
        owner.queryHelper = new AppDatabase(owner.fragment.getContext());

        // Cleared first so the list holds only what the reload finds; with no text favourites
        // left, the screen ends up empty.
        owner.fragment.items.clear();

        // Only favourites of TYPE txt are reloaded, and the filter is applied in both FAV_MSGS and
        // MAINTAB.
        String type = "txt";

        // reload the remaining favourite texts
        Cursor getdata = owner.readDb.rawQuery("Select * from FAV_MSGS where TYPE='" + type + "' order by ID DESC", null);

        if (getdata.getCount() != 0) {
            if (getdata.moveToFirst()) {

                do {
                    // The fragment's currentUid is overwritten for each favourite and is left
                    // holding the last UID read.
                    owner.fragment.currentUid = getdata.getInt(getdata.getColumnIndex("UID"));

                    // A favourite whose MAINTAB row is missing or not active ('0') is skipped, so
                    // it stays in FAV_MSGS but is left out of the list.
                    Cursor message = owner.queryHelper.query("SELECT * FROM MAINTAB WHERE UID='" + owner.fragment.currentUid + "' AND TYPE='" + type + "' AND isactive='0'");

                    if (message.getCount() != 0) {

                        if (message.moveToFirst()) {

                            do {

                                MessageItem item = new MessageItem();

                                item.text = message.getString(message.getColumnIndex("TEXT"));
                                item.userName = message.getString(message.getColumnIndex("USERNAME"));
                                item.likes = message.getString(message.getColumnIndex("LIKE"));
                                item.unlikes = message.getString(message.getColumnIndex("UNLIKE"));
                                item.shares = message.getString(message.getColumnIndex("SHARE"));
                                item.favourites = message.getString(message.getColumnIndex("FAVOURITES"));
                                item.uid = message.getInt(message.getColumnIndex("UID"));
                                owner.fragment.items.add(item);

                            }
                            while (message.moveToNext());

                        }
                    }
                    message.close();
                } while (getdata.moveToNext());
            }

        }
        getdata.close();

        // FavoritesAdapter is a non-static inner class of the fragment, so it has to be created
        // through the fragment instance.
        owner.fragment.adapter = owner.fragment.new FavoritesAdapter(owner.fragment.getContext(), owner.fragment.items);
        // With one column, each favourite text takes a full row.
        owner.fragment.recyclerView.setLayoutManager(new GridLayoutManager(owner.fragment.recyclerView.getContext(), 1));
        owner.fragment.recyclerView.setAdapter(owner.fragment.adapter);

    }
}
