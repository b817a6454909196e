/*
 * Keyboard-action listener that commits the dialog's text on the Done action, without the length
 * checks that the done button makes.
 */
package app.textinput;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class EditorActionListener implements TextView.OnEditorActionListener {
    public final TextInputDialog dialog;

    public EditorActionListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {// when user done with input,
            // hide the keyboard and trigger callback
            TextInputDialog.commitText(dialog);
            // Returning true consumes the Done action; other actions return false, so the default
            // handling runs.
            return true;
        }
        return false;
    }
}
