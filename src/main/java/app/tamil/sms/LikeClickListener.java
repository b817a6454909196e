package app.tamil.sms;

import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.brinoria.tamilsms.Search_View;

/** Like on a search result: one like per UID, refused when the UID is already disliked. */
public class LikeClickListener implements View.OnClickListener {
    public final Search_View.ResultAdapter owner;
    public final Search_View.ResultAdapter.ResultViewHolder holder;

    public LikeClickListener(Search_View.ResultAdapter resultAdapter, Search_View.ResultAdapter.ResultViewHolder resultViewHolder) {
        this.owner = resultAdapter;
        this.holder = resultViewHolder;
    }

    @Override
    public void onClick(View v) {
        String uid = v.getTag().toString();
        Cursor unlikes = owner.db.rawQuery("SELECT * FROM UNLIKE_COUNT WHERE UID=?", new String[]{uid});
        if (unlikes.getCount() == 0) {
            Cursor likes = owner.db.rawQuery("SELECT * FROM LIKE_COUNT WHERE UID=?", new String[]{uid});
            if (likes.getCount() == 0) {
                owner.countDbHelper.insertLike(Integer.parseInt(uid), 1);
                // This list marks a liked text by the dark tint of its icon.
                holder.likeIcon.setColorFilter(Color.parseColor("#212121"));

                Cursor row = owner.searchDbHelper.getReadableDatabase().rawQuery("SELECT * FROM MAINTAB WHERE UID=?", new String[]{uid});
                row.moveToFirst();
                int likeval = Integer.parseInt(row.getString(row.getColumnIndex("LIKE"))) + 1;
                holder.likeCountView.setText("" + likeval);
                // Written back as text, as the counts are stored.
                owner.searchDbHelper.getWritableDatabase().execSQL("UPDATE MAINTAB SET LIKE=? WHERE UID=?", new Object[]{"" + likeval, uid});
                row.close();
            }
            likes.close();
        } else {
            Toast.makeText(owner.context, "ஏற்கனவே பிடிக்காதவையில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT).show();
        }
        unlikes.close();
    }
}
