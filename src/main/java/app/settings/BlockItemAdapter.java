package app.settings;

/** The fragment component's entry for AdvancedBlockItemFragment, which has nothing injected (named so by its Hilt base). */
public interface BlockItemAdapter {
}
