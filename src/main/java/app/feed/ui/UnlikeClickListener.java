/*
 * Handles the dislike button on a favourites row, mirroring the like handler with the tables
 * swapped. It first reads MAINTAB's UNLIKE value for the tagged UID. When that value is not
 * negative, a dislike is recorded only if the UID is absent from both LIKE_COUNT and UNLIKE_COUNT.
 * Recording inserts an UNLIKE_COUNT row, switches the icon to the disliked image, and raises the
 * stored UNLIKE text by one.
 */
package app.feed.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.brinoria.tamilsms.R;

public class UnlikeClickListener implements View.OnClickListener {
    public final FavoritesFragment.FavoritesAdapter owner;
    public final FavoritesFragment.FavoritesAdapter.FavoritesViewHolder holder;

    public UnlikeClickListener(FavoritesFragment.FavoritesAdapter FavoritesAdapter, FavoritesFragment.FavoritesAdapter.FavoritesViewHolder FavoritesViewHolder) {
        this.owner = FavoritesAdapter;
        this.holder = FavoritesViewHolder;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the UID written as an integer, or parseInt throws NumberFormatException.
        int inttag = Integer.parseInt(v.getTag().toString());
        Cursor stored = owner.queryHelper.query("SELECT * FROM MAINTAB WHERE UID='" + inttag + "'");
        // Any stored UNLIKE count, 0 included, takes the dislike.
        int storedUnlikes = stored.getInt(stored.getColumnIndex("UNLIKE"));
        stored.close();

        // A negative stored value skips the whole handler silently, with no toast.
        if (storedUnlikes >= 0) {

            Cursor this1 = owner.readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + inttag + "'", null);

            this1.moveToFirst();

            // An existing like blocks the dislike and leads to the toast in the else branch.
            if (this1.getCount() == 0) {
                Cursor this2 = owner.readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + inttag + "'", null);
                // A UID already in UNLIKE_COUNT does nothing, so repeated taps are not counted
                // twice.
                if (this2.getCount() == 0) {

                    owner.writeDb = owner.writeHelper.getWritableDatabase();
                    owner.writeHelper.insertUnlike(inttag, 1);

                    holder.unlikeButton.setImageResource(R.drawable.aft_ul);

                    Cursor entry = owner.queryHelper.query("SELECT * FROM MAINTAB WHERE UID='" + inttag + "'");
                    String unlike = entry.getString(entry.getColumnIndex("UNLIKE"));
                    // For example, 2 is parsed, becomes 3, and is shown in the row and written
                    // back as text.
                    int unlikeCount = Integer.parseInt(unlike);

                    unlikeCount++;
                    holder.unlikeCountView.setText("" + unlikeCount);
                    owner.queryHelper.execute("UPDATE MAINTAB SET UNLIKE='" + unlikeCount + "' WHERE UID='" + inttag + "'");

                    entry.close();
                }
                this2.close();
            } else {
                Toast.makeText(owner.context, "ஏற்கனவே பிடித்தவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();
            }
            this1.close();

        }

    }
}
