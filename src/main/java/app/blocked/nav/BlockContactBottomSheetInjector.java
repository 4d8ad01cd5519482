package app.blocked.nav;

/**
 * HiltBlockedBaseFragment casts its generated component to this type on attach (it injects nothing).
 */
public interface BlockContactBottomSheetInjector {
}
