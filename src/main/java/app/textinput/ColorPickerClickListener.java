/*
 * Click handler for the dialog's colours button. Each click builds a new picker dialog with
 * fifteen preset colour buttons and a more button. Choosing a preset parses its tag into
 * dialog.textColor, applies it to the input field and closes the picker. The more button opens a
 * ColorPickerDialog, whose OK button builds the colour from its red, green and blue fields and
 * closes both dialogs.
 */
package app.textinput;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import app.colorpicker.ColorPickerDialog;

import com.brinoria.tamilsms.R;

public class ColorPickerClickListener implements View.OnClickListener {
    public final TextInputDialog dialog;

    public ColorPickerClickListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Declared final so the anonymous listeners below can dismiss it.
        final Dialog clr_dialog = new Dialog(dialog.getContext());
        // The content view must be set before findViewById, which searches this dialog's own
        // layout; a missing id would leave a button null, and setTag would then throw.
        clr_dialog.setContentView(R.layout.clr_picker_dialog);
        clr_dialog.setTitle("Pick a color");
        Button c1 = clr_dialog.findViewById(R.id.c1);
        Button c2 = clr_dialog.findViewById(R.id.c2);
        Button c3 = clr_dialog.findViewById(R.id.c3);
        Button c4 = clr_dialog.findViewById(R.id.c4);
        Button c5 = clr_dialog.findViewById(R.id.c5);
        Button c6 = clr_dialog.findViewById(R.id.c6);
        Button c7 = clr_dialog.findViewById(R.id.c7);
        Button c8 = clr_dialog.findViewById(R.id.c8);
        Button c9 = clr_dialog.findViewById(R.id.c9);
        Button c10 = clr_dialog.findViewById(R.id.c10);
        Button c11 = clr_dialog.findViewById(R.id.c11);
        Button c12 = clr_dialog.findViewById(R.id.c12);
        Button c13 = clr_dialog.findViewById(R.id.c13);
        Button c14 = clr_dialog.findViewById(R.id.c14);
        Button c15 = clr_dialog.findViewById(R.id.c15);
        // moreButton opens the free colour picker instead of applying a preset.
        Button moreButton = clr_dialog.findViewById(R.id.more);

        // Tags hold #rrggbb strings that the listeners parse at click time, so editing a tag here
        // is enough to change that preset's colour.
        c1.setTag("#f44336");
        c2.setTag("#e91e63");
        c3.setTag("#9c27b0");
        c4.setTag("#673ab7");
        c5.setTag("#3f51b5");
        c6.setTag("#2196f3");
        c7.setTag("#4caf50");
        c8.setTag("#ffeb3b");
        c9.setTag("#ff5722");
        c10.setTag("#ff7182");
        c11.setTag("#6200e9");
        c12.setTag("#009688");
        c13.setTag("#795548");
        c14.setTag("#ffffff");
        c15.setTag("#000000");

        // Every preset listener follows the same three steps; c1 through c15 differ only in which
        // button's tag they read.
        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Color.parseColor throws IllegalArgumentException on a malformed string, so each
                // tag must stay a valid colour string.
                dialog.textColor = Color.parseColor(c1.getTag().toString());
                // The field's text colour must be set too, because commitText reads the colour
                // back from inputField rather than from textColor.
                dialog.inputField.setTextColor(dialog.textColor);
                // Closing the picker leaves the text input dialog open with the new colour
                // applied.
                clr_dialog.dismiss();
            }
        });
        c2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.textColor = Color.parseColor(c2.getTag().toString());
                dialog.inputField.setTextColor(dialog.textColor);
                clr_dialog.dismiss();
            }
        });
        c3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.textColor = Color.parseColor(c3.getTag().toString());
                dialog.inputField.setTextColor(dialog.textColor);
                clr_dialog.dismiss();
            }
        });
        c4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.textColor = Color.parseColor(c4.getTag().toString());
                dialog.inputField.setTextColor(dialog.textColor);
                clr_dialog.dismiss();
            }
        });
        c5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.textColor = Color.parseColor(c5.getTag().toString());
                dialog.inputField.setTextColor(dialog.textColor);
                clr_dialog.dismiss();
            }
        });
        c6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.textColor = Color.parseColor(c6.getTag().toString());
                dialog.inputField.setTextColor(dialog.textColor);
                clr_dialog.dismiss();
            }
        });
        c7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.textColor = Color.parseColor(c7.getTag().toString());
                dialog.inputField.setTextColor(dialog.textColor);
                clr_dialog.dismiss();
            }
        });
        c8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.textColor = Color.parseColor(c8.getTag().toString());
                dialog.inputField.setTextColor(dialog.textColor);
                clr_dialog.dismiss();
            }
        });
        c9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.textColor = Color.parseColor(c9.getTag().toString());
                dialog.inputField.setTextColor(dialog.textColor);
                clr_dialog.dismiss();
            }
        });
        c10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.textColor = Color.parseColor(c10.getTag().toString());
                dialog.inputField.setTextColor(dialog.textColor);
                clr_dialog.dismiss();
            }
        });
        c11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.textColor = Color.parseColor(c11.getTag().toString());
                dialog.inputField.setTextColor(dialog.textColor);
                clr_dialog.dismiss();
            }
        });
        c12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.textColor = Color.parseColor(c12.getTag().toString());
                dialog.inputField.setTextColor(dialog.textColor);
                clr_dialog.dismiss();
            }
        });
        c13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.textColor = Color.parseColor(c13.getTag().toString());
                dialog.inputField.setTextColor(dialog.textColor);
                clr_dialog.dismiss();
            }
        });
        c14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.textColor = Color.parseColor(c14.getTag().toString());
                dialog.inputField.setTextColor(dialog.textColor);
                clr_dialog.dismiss();
            }
        });
        c15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.textColor = Color.parseColor(c15.getTag().toString());
                dialog.inputField.setTextColor(dialog.textColor);
                clr_dialog.dismiss();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new ColorPickerDialog is made for each press of the more button, and it is
                // shown before its OK button is looked up.
                final ColorPickerDialog colorPickerDialog = new ColorPickerDialog(dialog.getContext(), 30, 40, 50);
                colorPickerDialog.show();
                // The lookup comes after show(), so it searches the shown picker's layout; setting
                // this listener replaces any click listener the picker put on that button.
                Button button = colorPickerDialog.findViewById(R.id.okColorButton);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // red, green and blue are read when OK is pressed, so the colour is
                        // whatever the picker holds at that moment; Color.rgb makes it fully
                        // opaque.
                        dialog.textColor = Color.rgb(colorPickerDialog.red, colorPickerDialog.green, colorPickerDialog.blue);
                        // The same components are applied to the field, so commitText later reads
                        // back the same colour.
                        dialog.inputField.setTextColor(Color.rgb(colorPickerDialog.red, colorPickerDialog.green, colorPickerDialog.blue));
                        colorPickerDialog.dismiss();
                        // Dismissing both dialogs closes the nested picker and the preset dialog
                        // in one press and returns straight to the text input.
                        clr_dialog.dismiss();
                    }
                });
            }
        });

        // The dismiss listener does nothing, so closing the picker without choosing leaves
        // textColor unchanged.
        clr_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // show() comes last, after every listener is in place.
        clr_dialog.show();

    }
}
