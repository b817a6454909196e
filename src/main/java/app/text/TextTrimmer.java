package app.text;

public class TextTrimmer {

    /** The text from {@code start} on, without surrounding white space. */
    public static String trim(int start, String text) {
        return text.substring(start).trim();
    }
}
