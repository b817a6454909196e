/*
 * Hands a search result to the keyboard editor: the raw stored text and the name of this screen go
 * into prefs, then KeyBoard_Activity is started with an intent that carries no extras, so prefs
 * are the only channel.
 */
package app.tamil.sms;

import android.content.Intent;
import android.view.View;

import com.brinoria.tamilsms.KeyBoard_Activity;
import com.brinoria.tamilsms.Search_View;

/** Edit on a search result: the stored (still encoded) text goes to KeyBoard_Activity through prefs. */
public class EditClickListener implements View.OnClickListener {
    public final Search_View.ResultAdapter owner;
    public final int position;

    public EditClickListener(Search_View.ResultAdapter resultAdapter, int position) {
        this.owner = resultAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The text is stored still encoded, not decoded as Copy and Share do.
        owner.prefs.putString(owner.context, "My_value", owner.items.get(position).text);
        owner.prefs.putString(owner.context, "Current_activity", "Search_View");
        Intent intent = new Intent(owner.context, KeyBoard_Activity.class);
        owner.context.startActivity(intent);
    }
}
