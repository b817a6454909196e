/*
 * Copies the search result at position to the clipboard: the stored text is URL-decoded, the app's
 * share footer is appended and a short toast confirms the copy. The clipboard and clip are kept on
 * the adapter, replacing what the last copy left there.
 */
package app.tamil.sms;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.brinoria.tamilsms.Search_View;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Copy on a search result: the decoded text and the app's footer go to the clipboard. */
public class CopyClickListener implements View.OnClickListener {
    public final Search_View.ResultAdapter owner;
    public final int position;

    public CopyClickListener(Search_View.ResultAdapter resultAdapter, int position) {
        this.owner = resultAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // If decoding fails the text stays empty, so only the footer is copied.
        String copiedText = "";
        try {
            // Prefixing with "" turns a null text into the string "null" before decoding; a '+' in
            // the stored text comes back as a space.
            copiedText = URLDecoder.decode("" + owner.items.get(position).text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String finalText = copiedText + "\n\nமாதிரி தமிழ் SMS செயலி வழியாக பகிரப்பட்டது. செயலியை தரவிறக்கம் செய்ய:\n\nhttps://sms-app.example/b\n\n";
        owner.clipboard = (ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
        owner.clip = ClipData.newPlainText("text", finalText);
        owner.clipboard.setPrimaryClip(owner.clip);
        Toast.makeText(owner.context, "நகல் எடுக்கப்பட்டது", Toast.LENGTH_SHORT).show();
    }
}
