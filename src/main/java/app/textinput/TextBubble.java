package app.textinput;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * One text placed on the edited image: its words, colour and typeface, centred on (x, y) in the
 * image's own pixels. TextInputDialog edits the words; the editor draws the bubble on the image.
 */
public class TextBubble {
    private String text = "";
    public int textColor = Color.BLACK;
    public Typeface typeface;
    public float x, y;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Draws the words wrapped to most of the canvas width, centred on (x, y). */
    public void draw(Canvas canvas) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setTextSize(canvas.getWidth() / 12f);
        int width = canvas.getWidth() * 9 / 10;
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(x - width / 2f, y - layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
