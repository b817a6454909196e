/*
 * Done-button handler that commits the typed text only when it has at least three characters;
 * shorter input gets a toast, and the dialog stays open.
 */
package app.textinput;

import android.view.View;
import android.widget.Toast;

public class DoneClickListener implements View.OnClickListener {
    public final TextInputDialog dialog;

    public DoneClickListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.inputField.getText().length() == 0) {
            Toast.makeText(dialog.getContext(), "Type your text", Toast.LENGTH_SHORT).show();
        } else if (dialog.inputField.getText().length() <= 2) {
            // Lengths 1 and 2 reach here, so "ab" is refused while "abc" is committed.
            Toast.makeText(dialog.getContext(), "More than 2 characters", Toast.LENGTH_SHORT).show();
        } else {
            TextInputDialog.commitText(dialog);
        }
    }
}
