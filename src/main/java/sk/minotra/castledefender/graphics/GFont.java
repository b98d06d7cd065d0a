/*
 * Draws text with a bitmap font strip. The constructor turns the width table into a start offset
 * for each glyph. stringWidth and drawString both find each character by a linear search of the
 * character table. drawString first shifts x and y according to the anchor, then copies one strip
 * region per known glyph and advances by that glyph's width plus the spacing. A character the
 * table lacks only advances x.
 */
package sk.minotra.castledefender.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font cut from one image strip. The glyphs stand left to right in the order of the
 * character table, each as wide as its entry in the width table and as tall as the image.
 *
 * The game reads the anchor bits in its own way: LEFT, RIGHT and TOP as usual, BASELINE centres
 * the text on x, BOTTOM centres it on y and VCENTER puts its bottom edge on y.
 */
public class GFont {

    private final Image strip;
    private final char[] chars;
    private final short[] widths;
    /**
     * Where each glyph starts in the strip.
     */
    private final int[] offsets;
    private final int spacing;
    /**
     * Advance of a character the table lacks; such a character draws nothing.
     */
    private final int unknownWidth;

    /**
     * @param spacing pixels between two characters, may be negative
     * @param unknownWidth advance of a character that is not in the table
     */
    public GFont(Image strip, char[] chars, short[] widths, int spacing, int unknownWidth) {
        this.strip = strip;
        this.chars = chars;
        this.widths = widths;
        this.spacing = spacing;
        this.unknownWidth = unknownWidth;
        // offsets[0] stays 0 and each glyph starts where the one before it ends: widths {5, 3, 4}
        // give offsets {0, 5, 8}.
        offsets = new int[chars.length];
        for (int i = 1; i < chars.length; i++) {
            offsets[i] = offsets[i - 1] + widths[i - 1];
        }
    }

    public int getHeight() {
        return strip.getHeight();
    }

    /**
     * The first match wins, so if a character appears twice in the table its first glyph is always
     * used.
     */
    private int indexOf(char c) {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == c) {
                return i;
            }
        }
        return -1;
    }

    private int charWidth(char c) {
        int i = indexOf(c);
        return i < 0 ? unknownWidth : widths[i];
    }

    /**
     * The advance drawString gives the text: every character's width and the spacing between
     * them.
     */
    public int stringWidth(char[] text) {
        int w = 0;
        for (int i = 0; i < text.length; i++) {
            w += charWidth(text[i]);
        }
        // Spacing counts only between characters: "ab" with widths 5 and 3 and spacing 1 gives 5 +
        // 3 + 1 = 9. Empty text gives 0, not -spacing.
        return text.length > 0 ? w + spacing * (text.length - 1) : 0;
    }

    /**
     * Draws within the caller's clip and translation.
     */
    public void drawString(Graphics g, char[] text, int x, int y, int anchor) {
        // RIGHT is tested first, so when both RIGHT and BASELINE are set the text is
        // right-aligned.
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= stringWidth(text);
        } else if ((anchor & Graphics.BASELINE) != 0) {
            // The shift halves and rounds down: a width of 9 moves x left by 4.
            x -= stringWidth(text) >> 1;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            // A height of 16 moves y up by 8, which puts the middle of the glyphs on y.
            y -= getHeight() >> 1;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y -= getHeight();
        }
        for (int i = 0; i < text.length; i++) {
            int glyph = indexOf(text[i]);
            if (glyph < 0) {
                // An unknown character still gets the spacing after it, as stringWidth counts it.
                x += unknownWidth + spacing;
            } else {
                // Each glyph is copied untransformed, at the full strip height, with its top-left
                // corner at the running x.
                g.drawRegion(strip, offsets[glyph], 0, widths[glyph], getHeight(), 0, x, y,
                        Graphics.TOP | Graphics.LEFT);
                x += widths[glyph] + spacing;
            }
        }
    }
}
