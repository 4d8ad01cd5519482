package app.settings;

/** The fragment component's entry for BlockSettingsPagerFragment, which has nothing injected (named so by its Hilt base). */
public interface RequestEmailComponent {
}
