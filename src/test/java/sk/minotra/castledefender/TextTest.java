/*
 * Checks the game's texts and drawing: every string key the game reads exists in every language
 * bundle, each language picked on the language screen shows its own words, text wraps inside a
 * width, the bitmap font's measured width matches what it draws at each anchor, and images land
 * where their anchors put them. Key coverage comes from scanning the main sources for getString
 * calls and reading each bundle file line by line. Drawn results are read back as pixels from
 * offscreen Images. The class boots the game once, so fonts, images and bundles are loaded before
 * any test.
 */
package sk.minotra.castledefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import sk.minotra.castledefender.graphics.GFont;
import sk.minotra.castledefender.text.ResourceBundle;

public class TextTest {

    /**
     * Ordered as the cells of the two-column language grid, left to right then top to bottom; cell
     * n is reached with n / 2 DOWN presses plus a RIGHT when n is odd.
     */
    private static final String[] LANGUAGES = {"en", "de", "es", "fr", "it", "pt"};

    @BeforeClass
    public static void start() throws Exception {
        Host.startToMenu();
    }

    @Test
    public void everyBundleHoldsEveryKeyTheGameReads() throws Exception {
        Set<String> keys = new HashSet<>();
        Pattern getString = Pattern.compile("getString\\(\"([A-Z0-9_]+)\"\\)");
        // Only files directly in this folder are scanned, not its subfolders, and only keys
        // written as a literal inside getString("...") are found.
        for (File f : new File("src/main/java/sk/minotra/castledefender").listFiles((dir, name) -> name.endsWith(".java"))) {
            Matcher m = getString.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
            while (m.find()) {
                keys.add(m.group(1));
            }
        }
        // More than 50 keys shows that the path and the pattern really matched the sources.
        assertTrue(keys.size() > 50);
        for (String language : LANGUAGES) {
            Set<String> held = new HashSet<>();
            for (String line : Files.readAllLines(new File("src/main/resources/lang/" + language + "/g.csr").toPath())) {
                // Each line's key is the text before its first '='; a line without '=' makes
                // substring throw.
                held.add(line.substring(0, line.indexOf('=')));
            }
            assertTrue(language + " lacks some of " + keys, held.containsAll(keys));
            // The bundle is also loaded the game's way, and STAGE_COMPLETE must keep its [X]
            // placeholder.
            ResourceBundle texts = new ResourceBundle(X.singleton, "/lang/" + language + "/g.csr");
            assertTrue(texts.getString("STAGE_COMPLETE").contains("[X]"));
        }
    }

    /** Each language picked on the language screen speaks on the next screens. */
    @Test
    public void eachLanguagePickedShowsItsWords() throws Exception {
        for (int cell = 0; cell < 6; cell++) {
            InputTest.onHostShow(MainCanvas.SCREEN_LANGUAGES);
            Host.tick(40);
            for (int i = 0; i < cell / 2; i++) {
                Host.press(-2);
            }
            if (cell % 2 == 1) {
                Host.press(-4);
            }
            Host.press(-5);
            ScreenSounds sounds = Host.tickUntil(ScreenSounds.class, 20);
            ResourceBundle expected = new ResourceBundle(X.singleton, "/lang/" + LANGUAGES[cell] + "/g.csr");
            assertEquals(expected.getString("ENABLE_SOUNDS"), new String((char[]) Host.field(sounds, "enableMusicChr")));
            Host.tick(30);
            // F2 declines sound and leads to the menu, whose instructions are compared only on
            // their first five characters, since wrapping splits the rest across lines.
            Host.press(-7);
            ScreenMenu menu = Host.tickUntil(ScreenMenu.class, 30);
            Vector lines = (Vector) Host.field(menu, "vecInstructions");
            assertTrue(lines.size() > 10);
            assertTrue(new String((char[]) lines.elementAt(0)).startsWith(expected.getString("INSTRUCTIONS").substring(0, 5)));
        }
    }

    @Test
    public void textWrapsToTheWidthAndBreaksAtCarets() {
        GFont font = Resources.resGFonts[Resources.GFONT_SMALL_DARK];
        int width = 100;
        // Each ^ forces a break, so "^ ^" yields an empty line: the lines must end EIGHT, NINE, an
        // empty line, TEN.
        Vector lines = Common.separateTextToLines("ONE TWO THREE FOUR FIVE SIX SEVEN EIGHT ^ NINE ^ ^ TEN", width, font);
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            String line = new String((char[]) lines.elementAt(i));
            assertTrue(line, font.stringWidth(line.toCharArray()) <= width);
            assertTrue("no stray space: '" + line + "'", line.equals(line.trim()));
            joined.append(line).append('|');
        }
        assertTrue(joined.toString(), joined.toString().endsWith("EIGHT|NINE||TEN|"));
        assertTrue(lines.size() > 4);
    }

    @Test
    public void stringWidthIsTheAdvanceDrawStringGives() {
        Image strip = Image.createImage(8, 4);
        Graphics sg = strip.getGraphics();
        sg.setColor(0xFFFFFF);
        sg.fillRect(0, 0, 8, 4);
        // An 8×4 white strip holding A, 3 px wide, and B, 5 px wide; the expected 14 reads as A's
        // 3, a gap of 1, 4 for '?', which the font lacks, another gap of 1 and B's 5, and empty
        // text measures 0.
        GFont font = new GFont(Image.createImage(strip), new char[]{'A', 'B'}, new short[]{3, 5}, 1, 4);
        char[] text = "A?B".toCharArray();
        assertEquals(3 + 1 + 4 + 1 + 5, font.stringWidth(text));
        assertEquals(0, font.stringWidth(new char[0]));

        // right-aligned at x 30: A over 16..18, '?' advances blank, B over 25..29
        assertEquals("................###......#####..", row(font, text, 30, 10, Graphics.RIGHT | Graphics.TOP, 10));
        // BASELINE centres on x, BOTTOM centres on y (rows 8..11), VCENTER puts the bottom edge on y
        assertEquals("...........###......#####.......", row(font, text, 18, 10, Graphics.BASELINE | Graphics.BOTTOM, 8));
        // Row 12 lies below rows 8 to 11, where BOTTOM put the glyphs, so it must be blank.
        assertEquals("................................", row(font, text, 18, 10, Graphics.BASELINE | Graphics.BOTTOM, 12));
        // With VCENTER the glyphs fill rows 6 to 9, so row 6 is their top row; LEFT starts A at x
        // 2 and B at 11.
        assertEquals("..###......#####................", row(font, text, 2, 10, Graphics.LEFT | Graphics.VCENTER, 6));
    }

    /** Images sit where the game anchors them: centred across, or on the edge it names. */
    @Test
    public void imagesSitWhereTheGameAnchorsThem() {
        InputTest.onHostShow(MainCanvas.SCREEN_SOUNDS);
        Host.tick(30);
        Image prompt = Resources.resImgs[Resources.IMG_SOUNDS];
        // Each check compares an image's top-left pixel with the painted screen pixel where its
        // anchor should put it.
        int top = ((400 - Common.getTableH(0)) >> 1) - (prompt.getHeight() >> 4);
        assertEquals(Host.pixel(prompt, 0, 0), Host.pixel(Host.painted(Host.screen()::paint), 120 - 39, top + 1));

        InputTest.onHostShow(MainCanvas.SCREEN_MENU);
        Host.tick(40);
        Image title = Resources.resImgs[Resources.IMG_TITLE];
        int bottom = ((400 - Common.getTableH(1)) >> 1) + 15;
        assertEquals(Host.pixel(title, 0, 0), Host.pixel(Host.painted(Host.screen()::paint), 120 - 79, bottom - title.getHeight()));

        InputTest.onHostShow(MainCanvas.SCREEN_GAME);
        ScreenGame game = (ScreenGame) Host.screen();
        // Only paintWall is drawn into this image, so the tower and flag are checked without the
        // rest of the game screen painted over them.
        Image wall = Host.painted(game::paintWall);
        assertEquals(Host.pixel(Resources.resImgs[Resources.IMG_TOWER], 0, 0), Host.pixel(wall, 1, 399));
        assertEquals(Host.pixel(Resources.resImgs[Resources.IMG_FLAG], 0, 0), Host.pixel(wall, 239, 400 - 59));
    }

    /** Row rowY of a 32 px wide canvas after drawing the text: '.' blank, '#' painted. */
    private static String row(GFont font, char[] text, int x, int y, int anchor, int rowY) {
        // Filled black so that any pixel with non-zero RGB after drawing counts as painted; the
        // alpha byte from getRGB is masked off.
        Image canvas = Image.createImage(32, 20);
        Graphics g = canvas.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 32, 20);
        font.drawString(g, text, x, y, anchor);
        int[] rgb = new int[32];
        canvas.getRGB(rgb, 0, 32, 0, rowY, 32, 1);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            s.append((rgb[i] & 0xFFFFFF) == 0 ? '.' : '#');
        }
        return s.toString();
    }
}
