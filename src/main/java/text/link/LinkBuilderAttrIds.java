package text.link;

/**
 * The first two ids must match the entries in LinkBuilderStyleable.
 */
public final class LinkBuilderAttrIds {
    public static final int defaultLinkColor = 2130969080;
    public static final int defaultTextColorOfHighlightedLink = 2130969091;
    public static final int linkBuilderStyle = 2130969601;
}
