/*
 * One letter in the list, and whether it is drawn in the selected color.
 */
package app.letters;

public final class LetterItem {
    public boolean selected;
    public Character letter;
}
