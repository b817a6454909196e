/*
 * Handles the dislike button on a search result, keyed by the UID in the button's tag. MAINTAB
 * holds the shown UNLIKE count, while LIKE_COUNT and UNLIKE_COUNT in the adapter's db record
 * per-UID likes and dislikes. A dislike is stored only when neither record exists; for an already
 * liked UID a toast is shown instead.
 */
package app.tamil.sms;

import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.brinoria.tamilsms.Search_View;

/**
 * Dislike on a search result, by the rule of the other text screens: only when the stored UNLIKE
 * count is not 0, refused when the UID is already liked, once per UID.
 */
public class UnlikeClickListener implements View.OnClickListener {
    public final Search_View.ResultAdapter owner;
    public final Search_View.ResultAdapter.ResultViewHolder holder;

    public UnlikeClickListener(Search_View.ResultAdapter resultAdapter, Search_View.ResultAdapter.ResultViewHolder resultViewHolder) {
        this.owner = resultAdapter;
        this.holder = resultViewHolder;
    }

    @Override
    public void onClick(View v) {
        String uid = v.getTag().toString();
        Cursor row = owner.searchDbHelper.getReadableDatabase().rawQuery("SELECT * FROM MAINTAB WHERE UID=?", new String[]{uid});
        row.moveToFirst();
        // The count is read and the cursor closed at once; the later update reuses this value
        // rather than querying again.
        int unlikeval = row.getInt(row.getColumnIndex("UNLIKE"));
        row.close();
        if (unlikeval >= 0) {
            Cursor likes = owner.db.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID=?", new String[]{uid});
            if (likes.getCount() == 0) {
                Cursor unlikes = owner.db.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID=?", new String[]{uid});
                if (unlikes.getCount() == 0) {
                    // Recording the UID in UNLIKE_COUNT is what makes later taps do nothing and
                    // makes the like button refuse this UID.
                    owner.countDbHelper.insertUnlike(Integer.parseInt(uid), 1);
                    holder.unlikeIcon.setColorFilter(Color.parseColor("#212121"));

                    // Example: UNLIKE 2 becomes 3, the icon takes the dark tint, the view shows 3
                    // and MAINTAB stores "3" as text.
                    unlikeval++;
                    holder.unlikeCountView.setText("" + unlikeval);
                    owner.searchDbHelper.getWritableDatabase().execSQL("UPDATE MAINTAB SET UNLIKE=? WHERE UID=?", new Object[]{"" + unlikeval, uid});
                }
                unlikes.close();
            } else {
                Toast.makeText(owner.context, "ஏற்கனவே பிடித்தவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();
            }
            likes.close();
        }
    }
}
