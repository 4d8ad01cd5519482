/*
 * Row colors, text size in sp (0 for auto-size) and row height in pixels for LetterAdapter.
 */
package app.letters;

public final class LetterStyle {
    public int normalColor;
    public int selectedColor;
    public int textSize;
    public int height;
}
