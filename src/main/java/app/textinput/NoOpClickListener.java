/*
 * Click listener for the input field that keeps a reference to the dialog but does nothing.
 */
package app.textinput;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public final TextInputDialog dialog;

    public NoOpClickListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

    }
}
