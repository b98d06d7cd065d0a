/*
 * Reads one language's texts into a table once, at construction, and answers lookups by key. The
 * constructor reads the whole resource into memory, splits it at '\n' and removes a trailing '\r'
 * so CRLF line ends also work. The part before the first '=' becomes the key and the rest of the
 * line becomes the text. A lookup never returns null.
 */
package sk.minotra.castledefender.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * The texts of one language, read from a UTF-8 resource on the MIDlet's class path that holds one
 * KEY=TEXT a line. The text is kept as written, up to the line's end. Lines without '=' are passed
 * over.
 */
public class ResourceBundle {

    private final Hashtable texts = new Hashtable();

    public ResourceBundle(MIDlet midlet, String resourceName) {
        // Class.getResourceAsStream resolves the name against the MIDlet's class, so a name
        // without a leading slash is looked up in that class's package.
        InputStream in = midlet.getClass().getResourceAsStream(resourceName);
        if (in == null) {
            throw new IllegalArgumentException("No text bundle " + resourceName);
        }
        StringBuffer content = new StringBuffer();
        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            char[] buffer = new char[1024];
            // The loop stops when read returns -1 at the end of the stream.
            for (int n = reader.read(buffer); n > 0; n = reader.read(buffer)) {
                content.append(buffer, 0, n);
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read text bundle " + resourceName + ": " + e);
        }
        String lines = content.toString();
        int start = 0;
        while (start < lines.length()) {
            int end = lines.indexOf('\n', start);
            if (end < 0) {
                end = lines.length();
            }
            String line = lines.substring(start, end);
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            int equals = line.indexOf('=');
            // equals > 0 skips lines that have no '=' and lines that start with '=', which would
            // give an empty key. A later duplicate key replaces the earlier text, and 'A=b=c' maps
            // A to 'b=c'.
            if (equals > 0) {
                texts.put(line.substring(0, equals), line.substring(equals + 1));
            }
            start = end + 1;
        }
    }

    /**
     * The text of the key, or the key itself when the bundle lacks it.
     */
    public String getString(String key) {
        String text = (String) texts.get(key);
        return text != null ? text : key;
    }
}
