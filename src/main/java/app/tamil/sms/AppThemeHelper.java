package app.tamil.sms;

import android.graphics.Color;

/**
 * Gives each message page its text colour: the next of a small palette that reads well on the
 * light page background.
 */
public class AppThemeHelper {

    public static final AppThemeHelper current = new AppThemeHelper();

    private final int[] palette = {Color.parseColor("#1a237e"), Color.parseColor("#b71c1c"),
            Color.parseColor("#1b5e20"), Color.parseColor("#4a148c"), Color.parseColor("#3e2723")};
    private int next;

    public int getTextColor() {
        int color = palette[next];
        next = (next + 1) % palette.length;
        return color;
    }
}
