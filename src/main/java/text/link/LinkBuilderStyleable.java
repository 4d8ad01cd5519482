package text.link;

public final class LinkBuilderStyleable {
    /**
     * Array order fixes the indices below: 0, then 1.
     */
    public static final int[] LinkBuilder = {2130969080, 2130969091};
    public static final int LinkBuilder_defaultLinkColor = 0;
    public static final int LinkBuilder_defaultTextColorOfHighlightedLink = 1;
}
