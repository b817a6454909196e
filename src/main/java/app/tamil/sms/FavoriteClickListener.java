/*
 * Handles the favourite button on a search result, keyed by the UID in the button's tag. Two
 * tables in the adapter's db keep separate records: FAV_MSGS holds the favourite itself and
 * FAVS_COUNT marks that this UID has been counted. Only the first count updates MAINTAB's
 * FAVOURITES, the icon, the shown count and the item in the list.
 */
package app.tamil.sms;

import android.database.Cursor;
import android.view.View;

import com.brinoria.tamilsms.R;
import com.brinoria.tamilsms.Search_View;

/**
 * Favourite on a search result: the text joins the favourites (FAV_MSGS) once, and its favourite
 * count rises once per UID.
 */
public class FavoriteClickListener implements View.OnClickListener {
    public final Search_View.ResultAdapter owner;
    public final Search_View.ResultAdapter.ResultViewHolder holder;
    public final int position;

    public FavoriteClickListener(Search_View.ResultAdapter resultAdapter, Search_View.ResultAdapter.ResultViewHolder resultViewHolder, int position) {
        this.owner = resultAdapter;
        this.holder = resultViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String uid = v.getTag().toString();
        // The tag must parse as an int, since the inserts use Integer.parseInt on it.
        Cursor favMsgs = owner.db.rawQuery("SELECT * FROM FAV_MSGS WHERE UID=?", new String[]{uid});
        if (favMsgs.getCount() == 0) {
            owner.countDbHelper.insertFavourite(Integer.parseInt(uid), "txt");
        }
        favMsgs.close();

        Cursor favCount = owner.db.rawQuery("SELECT * FROM FAVS_COUNT WHERE UID=?", new String[]{uid});
        // Once FAVS_COUNT has a row for the UID, repeat taps change neither the count nor the
        // icon.
        if (favCount.getCount() == 0) {
            owner.countDbHelper.insertFavCount(Integer.parseInt(uid), 1);
            holder.favIcon.setImageResource(R.drawable.aft_fav);

            // Worked example: FAVOURITES 4 in MAINTAB becomes 5 on screen, in the list item and in
            // the table, where it is written back as text.
            Cursor row = owner.searchDbHelper.getReadableDatabase().rawQuery("SELECT * FROM MAINTAB WHERE UID=?", new String[]{uid});
            row.moveToFirst();
            int favval = row.getInt(row.getColumnIndex("FAVOURITES")) + 1;
            holder.favCountView.setText("" + favval);
            owner.items.get(position).favourites = "" + favval;
            owner.searchDbHelper.getWritableDatabase().execSQL("UPDATE MAINTAB SET FAVOURITES=? WHERE UID=?", new Object[]{"" + favval, uid});
            row.close();
        }
        favCount.close();
    }
}
