/*
 * Handles a message on the given looper by switching to the UI thread, closing a progress dialog,
 * and then either opening the My_Thoughts screen or showing a blocking notice, depending on the
 * owner's thoughtsFlag. The message's contents are never read, so its arrival alone triggers these
 * steps.
 */
package c.j.a.grid;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.main.core.grid.PageGridView;

import com.brinoria.tamilsms.MainActivity;
import com.brinoria.tamilsms.My_Thoughts;
import com.brinoria.tamilsms.R;

public class ThoughtsHandler extends Handler {
    public final PageGridView owner;
    public final ProgressDialog progressDialog;

    public ThoughtsHandler(PageGridView owner, Looper looper, ProgressDialog progressDialog) {
        super(looper);
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void handleMessage(Message message) {
        Runnable updateRunnable = new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();

                // Only the exact string "1" opens My_Thoughts, and any other value, including an
                // empty string, shows the alert instead. The flag must be non-null because equals
                // is called on it.
                if (owner.thoughtsFlag.equals("1")) {
                    Intent post = new Intent(owner.activity, My_Thoughts.class);
                    owner.activity.startActivity(post);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity, R.style.Theme_Dialog);
                    String message = "நீங்கள் தற்காலிகமாக நீக்கப்பட்டுளிர்கள் மேலும் விபரங்களுக்கு contact@example.com தொடர்பு கொள்ளவும்";
                    builder.setMessage(message);
                    // Because the dialog is not cancelable, back presses and outside taps do not
                    // close it, and only the single positive button, which just dismisses it,
                    // does.
                    builder.setCancelable(false);
                    builder.setPositiveButton("சரி", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    android.app.AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        };
        ((MainActivity) owner.activity).runOnUiThread(updateRunnable);
    }
}
