/*
 * Shares a search result through the system chooser. Its MAINTAB row, found by the UID in the
 * tapped view's tag, gives both the SHARE count, raised by one on screen and in the table, and the
 * TEXT, which is URL-decoded into the adapter's decodedText and put after the app's share footer.
 * A progress dialog that cannot be cancelled is shown first and dismissed once the chooser is
 * started.
 */
package app.tamil.sms;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.brinoria.tamilsms.R;
import com.brinoria.tamilsms.Search_View;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Share on a search result: the share count rises, then the decoded text goes to the chooser. */
public class ShareClickListener implements View.OnClickListener {
    public final Search_View.ResultAdapter owner;
    public final Search_View.ResultAdapter.ResultViewHolder holder;

    public ShareClickListener(Search_View.ResultAdapter resultAdapter, Search_View.ResultAdapter.ResultViewHolder resultViewHolder) {
        this.owner = resultAdapter;
        this.holder = resultViewHolder;
    }

    @Override
    public void onClick(View v) {
        ProgressDialog progressDialog = new ProgressDialog(owner.context, R.style.ProgressDialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("தயவு செய்து காத்திருக்கவும்...");
        progressDialog.show();
        String uid = v.getTag().toString();

        // The count rises on every tap, with no per-UID record, unlike the like and favourite
        // buttons.
        Cursor row = owner.searchDbHelper.getReadableDatabase().rawQuery("SELECT * FROM MAINTAB WHERE UID=?", new String[]{uid});
        row.moveToFirst();
        // Example: SHARE 7 becomes 8, shown at once and written back as text.
        int shareval = row.getInt(row.getColumnIndex("SHARE")) + 1;
        holder.shareCountView.setText("" + shareval);
        owner.searchDbHelper.getWritableDatabase().execSQL("UPDATE MAINTAB SET SHARE=? WHERE UID=?", new Object[]{"" + shareval, uid});
        // TEXT is read before the cursor is closed; moveToFirst is not checked, so the row is
        // expected to exist.
        String message = row.getString(row.getColumnIndex("TEXT"));
        row.close();
        try {
            // If decoding fails, decodedText keeps whatever an earlier share left in it.
            owner.decodedText = URLDecoder.decode("" + message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "மாதிரி தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய: \n\nhttps://sms-app.example/a\n\n" + owner.decodedText);
            // The chooser asks for the target app each time instead of using a default.
            owner.context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
