package app.textinput;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the dialog's input field as it is typed. The field needs no work per keystroke: the
 * text is read once, on commit, and the length rules are checked by the Done button.
 */
public class InputTextWatcher implements TextWatcher {
    public final TextInputDialog dialog;

    public InputTextWatcher(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
