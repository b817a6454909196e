package app.tamil.sms.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The on-screen Tamil keyboard: a KeyboardView in the activity's layout, showing the given key
 * layout. A registered field shows this keyboard instead of the system one; each key's code is the
 * code point of its character, which goes in at the cursor, and the delete key removes the
 * character before it.
 */
public class TamilKeyboardHelper {

    public KeyboardView keyboardView;
    private final Activity activity;

    public TamilKeyboardHelper(Activity activity, int keyboardViewId, int xmlId) {
        this.activity = activity;
        keyboardView = activity.findViewById(keyboardViewId);
        keyboardView.setKeyboard(new Keyboard(activity, xmlId));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // The key goes to the field that has the focus.
                View focus = TamilKeyboardHelper.this.activity.getWindow().getCurrentFocus();
                if (!(focus instanceof EditText)) {
                    return;
                }
                EditText editText = (EditText) focus;
                Editable editable = editText.getText();
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                if (start < 0) {
                    start = end = editable.length();
                }
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    if (start != end) {
                        editable.delete(Math.min(start, end), Math.max(start, end));
                    } else if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                } else {
                    editable.replace(Math.min(start, end), Math.max(start, end), new String(Character.toChars(primaryCode)));
                }
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
        // The system keyboard stays hidden on this screen.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /** The field with this id takes its input from the Tamil keyboard instead of the system one. */
    public void registerEditText(int editTextId) {
        EditText editText = activity.findViewById(editTextId);
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCustomKeyboard(v);
                } else {
                    hideCustomKeyboard();
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });
    }

    private void showCustomKeyboard(View v) {
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
        if (v != null) {
            ((InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void hideCustomKeyboard() {
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }
}
