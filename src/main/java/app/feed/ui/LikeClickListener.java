/*
 * Handles the like button on a favourites row, using the entry UID carried in the button's tag. A
 * like is recorded only when the UID appears in neither UNLIKE_COUNT nor LIKE_COUNT, so a like and
 * a dislike exclude each other and a second like changes nothing. Recording adds a LIKE_COUNT row,
 * swaps the button icon, and raises MAINTAB's LIKE value by one, showing the new number in the
 * row.
 */
package app.feed.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.brinoria.tamilsms.R;

// Like click listener class
public class LikeClickListener implements View.OnClickListener {
    public final FavoritesFragment.FavoritesAdapter owner;
    public final FavoritesFragment.FavoritesAdapter.FavoritesViewHolder holder;

    public LikeClickListener(FavoritesFragment.FavoritesAdapter FavoritesAdapter, FavoritesFragment.FavoritesAdapter.FavoritesViewHolder FavoritesViewHolder) {
        this.owner = FavoritesAdapter;
        this.holder = FavoritesViewHolder;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the UID written as an integer; anything else makes parseInt throw
        // NumberFormatException.
        int uid = Integer.parseInt(v.getTag().toString());

        Cursor unlikes = owner.readDb.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID='" + uid + "'", null);
        // An existing dislike blocks the like and leads to the toast in the else branch.
        if (unlikes.getCount() == 0) {

            Cursor cursor = owner.readDb.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID='" + uid + "'", null);

            // A UID already in LIKE_COUNT skips the whole block, so repeated taps neither insert
            // again nor raise the count.
            if (cursor.getCount() == 0) {

                owner.writeDb = owner.writeHelper.getWritableDatabase();
                owner.writeHelper.insertLike(uid, 1);

                holder.likeButton.setImageResource(R.drawable.aft_lik);

                Cursor c_d2 = owner.queryHelper.query("SELECT * FROM MAINTAB WHERE UID='" + uid + "'");
                String like = c_d2.getString(c_d2.getColumnIndex("LIKE"));
                // LIKE is stored as text, so it is parsed, incremented and written back. For
                // example, 7 is shown and stored as 8.
                int likeval = Integer.parseInt(like);

                likeval++;
                holder.likeCountView.setText("" + likeval);
                owner.queryHelper.execute("UPDATE MAINTAB SET LIKE='" + likeval + "' WHERE UID='" + uid + "'");

                c_d2.close();

            }
            cursor.close();

        } else {
            Toast.makeText(owner.context, "ஏற்கனவே பிடிக்காதவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();
        }

        unlikes.close();
    }
}
