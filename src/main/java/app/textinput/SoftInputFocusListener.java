/*
 * Focus listener that, when the input field gains focus, sets the dialog window to keep the soft
 * keyboard visible; losing focus changes nothing.
 */
package app.textinput;

import android.view.View;
import android.view.WindowManager;

public class SoftInputFocusListener implements View.OnFocusChangeListener {
    public final TextInputDialog dialog;

    public SoftInputFocusListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            dialog.getWindow().
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
