package app.settings;

/** The fragment component's entry for the block settings pager's list types page, which has nothing injected (named so by its Hilt base). */
public interface MainSearchViewModel {
}
