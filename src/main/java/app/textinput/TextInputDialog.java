/*
 * Full-screen translucent dialog for typing a bubble's text in a font loaded from assets. bind
 * fills the field from a TextBubble. The done button, the keyboard Done action and the colour
 * picker are wired through small listener classes. commitText closes the dialog, reports the text,
 * colour and typeface to callback, and hides the keyboard.
 */
package app.textinput;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.brinoria.tamilsms.R;

public class TextInputDialog extends Dialog {
    /**
     * register callback when user input is done
     */
    public interface InputCallback {
        void onInputSubmitted(TextBubble bubble, String text, int textColor, Typeface typeface);
    }

    /**
     * May stay null; commitText then only closes the dialog without reporting anything.
     */
    public InputCallback callback;
    public AppCompatEditText inputField;
    public TextView doneButton;
    public TextBubble bubble;
    public ImageView colorsButton;
    /**
     * Starts black to match the colour set on the field in the constructor.
     */
    public int textColor = Color.BLACK;
    public Typeface typeface;

    public TextInputDialog(Context context) {
        // transparent background
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        // double tap to edit
        String inputHint = context.getString(R.string.double_click_input_text);
        // set the layout of editor view
        setContentView(R.layout.view_input_dialog);
        // setup views
        doneButton = findViewById(R.id.tv_action_done);
        inputField = findViewById(R.id.et_bubble_input);
        colorsButton = findViewById(R.id.colors);
        inputField.setOnFocusChangeListener(new SoftInputFocusListener(this));
        // createFromAsset needs mylai.ttf in the app's assets; the same typeface is passed to the
        // callback on commit.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "mylai.ttf");
        inputField.setTypeface(typeface);
       inputField.setTextColor(Color.BLACK);

        inputField.setTextSize(17);
        // add text changed listeners
        inputField.setOnClickListener(new NoOpClickListener(this)); // no-op
        inputField.setOnTouchListener(new NoOpTouchListener(this)); // no-op
        inputField.addTextChangedListener(new InputTextWatcher(this));
        colorsButton.setOnClickListener(new ColorPickerClickListener(this));
        // on editor action to perform when user has finished input
        inputField.setOnEditorActionListener(new EditorActionListener(this));
        doneButton.setOnClickListener(new DoneClickListener(this));
    }

    /**
     * Reads the colour back from the field first, so whatever the colour picker last applied is
     * what gets reported.
     */
    public static void commitText(TextInputDialog dialog) {
        // hide keyboard
        dialog.textColor = dialog.inputField.getCurrentTextColor();
        // dismiss is overridden below to hide the keyboard as well, so the hide at the end of this
        // method repeats it.
        dialog.dismiss();
        if (dialog.callback != null) {
            // Empty or null field text is reported as an empty string.
            String inputText = TextUtils.isEmpty(dialog.inputField.getText())
                    ? "" : dialog.inputField.getText().toString();

            dialog.callback.onInputSubmitted(dialog.bubble, "".concat(inputText),dialog.textColor,dialog.typeface);
        }
        InputMethodManager imm = (InputMethodManager) dialog.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dialog.inputField.getWindowToken(), 0);
    }

    public void bind(final TextBubble bubble) {
        this.bubble = bubble;
        // set bubble object text to views
        inputField.setText(bubble.getText());
        // Setting the selection at the text's length puts the cursor after the existing text;
        // bubble.getText() must not return null.
        inputField.setSelection(bubble.getText().length());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // hide keyboard
        InputMethodManager imm = (InputMethodManager) inputField.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }
}
