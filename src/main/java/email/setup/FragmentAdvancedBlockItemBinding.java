package email.setup;

/** The fragment component's entry for the Outlook setup page, which has nothing injected (named so by its Hilt base). */
public interface FragmentAdvancedBlockItemBinding {
}
