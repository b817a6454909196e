/*
 * Shares a text entry through the system chooser and counts the share. A click shows a
 * non-cancelable progress dialog, raises MAINTAB's SHARE count for the tagged UID by one and shows
 * it in the row. It then reads the entry's TEXT, URL-decodes it as UTF-8 into owner.decodedText,
 * and sends it as plain text after a fixed Tamil preface and a download link. The dialog is
 * dismissed right after the chooser is started.
 */
package app.feed.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.brinoria.tamilsms.R;
import com.brinoria.tamilsms.TextSharing;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ShareClickListener implements View.OnClickListener {
    public final FavoritesFragment.FavoritesAdapter owner;
    public final FavoritesFragment.FavoritesAdapter.FavoritesViewHolder holder;

    public ShareClickListener(FavoritesFragment.FavoritesAdapter FavoritesAdapter, FavoritesFragment.FavoritesAdapter.FavoritesViewHolder FavoritesViewHolder) {
        this.owner = FavoritesAdapter;
        this.holder = FavoritesViewHolder;
    }

    @Override
    public void onClick(View v) {
        ProgressDialog progressDialog = new ProgressDialog(owner.fragment.getContext(), R.style.ProgressDialog);
        progressDialog.setIndeterminate(true);
        // Back press and outside touches cannot close the dialog; only the dismiss call after the
        // chooser starts removes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        int uid = Integer.parseInt(v.getTag().toString());

        Cursor row = owner.queryHelper.query("SELECT * FROM MAINTAB WHERE UID='" + uid + "'");

        String shares = row.getString(row.getColumnIndex("SHARE"));
        // SHARE is stored as text; for example, 3 is parsed, becomes 4, and is shown and written
        // back. The count rises when the chooser opens, whether or not a share is completed.
        int shareCount = Integer.parseInt(shares);

        shareCount++;

        holder.shareCountView.setText("" + shareCount);
        owner.queryHelper.execute("UPDATE MAINTAB SET SHARE='" + shareCount + "' WHERE UID='" + uid + "'");

        // The row is queried a second time to read TEXT after the update.
        Cursor getdata = owner.queryHelper.query("SELECT * FROM MAINTAB WHERE UID='" + uid + "'");
        String message = getdata.getString(getdata.getColumnIndex("TEXT"));

        try {
            // Decoding turns plus signs into spaces and percent sequences into UTF-8 characters.
            // The empty-string prefix turns a null TEXT into the text null instead of failing.
            owner.decodedText = URLDecoder.decode("" + message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The decoded text follows the preface and link, separated by blank lines.
            String sharetxt = "சுடர் தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய: " +
                    "\n\nhttps://download.example/tamil-sms" + "\n\n" + owner.decodedText;
            String sharingValue = TextSharing.shareText;
            share.putExtra(Intent.EXTRA_TEXT, sharetxt);

            share.putExtra(Intent.EXTRA_SUBJECT, "Tamil SMS");

            // createChooser shows the app picker titled Share via on every tap, rather than using
            // a remembered default.
            owner.context.startActivity(Intent.createChooser(share, "Share via"));

            progressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

        row.close();
        getdata.close();

    }
}
