/*
 * Opens the result-reading screen at the tapped result. The position is stored as TEXTPOS in prefs
 * before Search_text_view is started, since the intent carries nothing itself.
 */
package app.tamil.sms;

import android.content.Intent;
import android.view.View;

import com.brinoria.tamilsms.Search_View;
import com.brinoria.tamilsms.Search_text_view;

/** A tap on a result's text: Search_text_view opens at that result (TEXTPOS). */
public class TextClickListener implements View.OnClickListener {
    public final Search_View.ResultAdapter owner;
    public final int position;

    public TextClickListener(Search_View.ResultAdapter resultAdapter, int position) {
        this.owner = resultAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The adapter index captured when this listener was built.
        owner.prefs.putInt(owner.context, "TEXTPOS", position);
        Intent intent = new Intent(owner.context, Search_text_view.class);
        owner.context.startActivity(intent);
    }
}
