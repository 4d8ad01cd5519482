/*
 * Exposes three attribute ids from the app's R.attr as constants in the text.link package, under
 * the same names.
 */
package text.link;

public final class LinkBuilderAttrIds {
    public static final int defaultLinkColor = com.privatia.shield.R.attr.defaultLinkColor;
    public static final int defaultTextColorOfHighlightedLink = com.privatia.shield.R.attr.defaultTextColorOfHighlightedLink;
    public static final int linkBuilderStyle = com.privatia.shield.R.attr.linkBuilderStyle;
}
