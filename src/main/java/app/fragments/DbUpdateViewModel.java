package app.fragments;

/** The fragment component's entry for the email change screen, which has nothing injected (named so by its Hilt base). */
public interface DbUpdateViewModel {
}
