package app.blocked.nav;

/** The fragment component's side of the recent call sheet: its Hilt base checks the component against it. */
public interface RecentCallMenuBottomSheetInjector {
}
