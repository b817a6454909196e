/*
 * Closes the exit dialog without finishing the activity, unlike the Yes listener, which also calls
 * finish on the screen.
 */
package app.sms.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** "No" on the exit dialog: close it and stay. */
public class ExitNoClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public ExitNoClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
