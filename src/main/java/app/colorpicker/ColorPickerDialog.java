/*
 * Holds an RGB colour in three public fields. The constructor seeds them; onCreate inflates the
 * layout, moves each slider to its seeded value and paints the preview. Every slider move then
 * rewrites one field and repaints. The fields change while the dialog is up, so whoever reads them
 * gets the latest slider positions.
 */
package app.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;

import com.brinoria.tamilsms.R;

/**
 * Picks a colour with three sliders (red, green, blue, 0 to 255) over a preview. The caller reads
 * red, green and blue when it handles okColorButton, which it looks up after show().
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {
    /**
     * The constructor stores these values without checking them, and onCreate passes them straight
     * to Color.rgb for the first paint.
     */
    public int red, green, blue;
    public View colorView;
    public SeekBar redSeekBar, greenSeekBar, blueSeekBar;
    public Button okColorButton;

    public ColorPickerDialog(Context context, int r, int g, int b) {
        super(context);
        red = r;
        green = g;
        blue = b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.color_picker_dialog);
        colorView = findViewById(R.id.colorView);
        redSeekBar = findViewById(R.id.redSeekBar);
        greenSeekBar = findViewById(R.id.greenSeekBar);
        blueSeekBar = findViewById(R.id.blueSeekBar);
        okColorButton = findViewById(R.id.okColorButton);
        // The progress is set before any listener is attached, so these calls do not reach
        // onProgressChanged. That is why the preview is painted by hand at the end of onCreate.
        redSeekBar.setProgress(red);
        greenSeekBar.setProgress(green);
        blueSeekBar.setProgress(blue);
        redSeekBar.setOnSeekBarChangeListener(this);
        greenSeekBar.setOnSeekBarChangeListener(this);
        blueSeekBar.setOnSeekBarChangeListener(this);
        colorView.setBackgroundColor(Color.rgb(red, green, blue));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any seek bar other than red or green falls into the blue branch, so only these three
        // sliders may use this listener. For example, moving green to 128 while red is 255 and
        // blue is 0 repaints the preview as Color.rgb(255, 128, 0).
        if (seekBar == redSeekBar) {
            red = progress;
        } else if (seekBar == greenSeekBar) {
            green = progress;
        } else {
            blue = progress;
        }
        colorView.setBackgroundColor(Color.rgb(red, green, blue));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
