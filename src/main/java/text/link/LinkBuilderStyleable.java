/*
 * Styleable array holding the two link colour attributes; each index constant is that attribute's
 * position in the array.
 */
package text.link;

public final class LinkBuilderStyleable {
    public static final int[] LinkBuilder = {com.privatia.shield.R.attr.defaultLinkColor, com.privatia.shield.R.attr.defaultTextColorOfHighlightedLink};
    public static final int LinkBuilder_defaultLinkColor = 0;
    public static final int LinkBuilder_defaultTextColorOfHighlightedLink = 1;
}
