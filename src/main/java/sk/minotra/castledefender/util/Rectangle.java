/*
 * Mutable holder for a screen area whose public fields are read and set directly; the constructor
 * does not check that the width or height is positive.
 */
package sk.minotra.castledefender.util;

/**
 * An area on the screen: its top left corner and its size, in pixels.
 */
public class Rectangle {

    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
