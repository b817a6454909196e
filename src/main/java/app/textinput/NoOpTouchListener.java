/*
 * Touch listener for the input field that returns false for every event, so the field still
 * handles touches itself.
 */
package app.textinput;

import android.view.MotionEvent;
import android.view.View;

public class NoOpTouchListener implements View.OnTouchListener {
    public final TextInputDialog dialog;

    public NoOpTouchListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
