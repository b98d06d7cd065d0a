/*
 * Walks a string once with a single cursor. hasMoreTokens moves the cursor past any delimiters,
 * and nextToken then moves it up to the next delimiter and returns what lies between. Calls may
 * interleave freely, because skipping delimiters again changes nothing.
 */
package sk.minotra.castledefender.text;

/**
 * Splits a text into tokens at any of the delimiter characters. Empty tokens are skipped, so a
 * token is never "".
 */
public class StringTokenizer {

    private final String text;
    private final String delimiters;
    private int position = 0;

    public StringTokenizer(String text, String delimiters) {
        this.text = text;
        this.delimiters = delimiters;
    }

    private void skipDelimiters() {
        while (position < text.length() && delimiters.indexOf(text.charAt(position)) >= 0) {
            position++;
        }
    }

    public boolean hasMoreTokens() {
        skipDelimiters();
        return position < text.length();
    }

    /**
     * The next token, or null when there is none.
     */
    public String nextToken() {
        if (!hasMoreTokens()) {
            return null;
        }
        int start = position;
        // With delimiters ", " the text "a,, b" gives "a", then "b", then null.
        while (position < text.length() && delimiters.indexOf(text.charAt(position)) < 0) {
            position++;
        }
        return text.substring(start, position);
    }
}
