package account;

/** The fragment component's entry for LookupPacksFragment, which has nothing injected (named so by HiltAccountFragmentBase). */
public interface DbUpdateViewModel {
}
