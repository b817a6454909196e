package app.sms.core;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/** "Yes" on the exit dialog: close it and the screen. */
public class ExitYesClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public ExitYesClickListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
