package app.ui.moremenu;

import com.privatia.shield.more.MoreMenuListBottomSheet;

/**
 * HiltBottomSheet casts its generated component to this type and calls injectMoreMenuListBottomSheet once per instance.
 */
public interface BottomSheetInjector {
   void injectMoreMenuListBottomSheet(MoreMenuListBottomSheet bottomSheet);
}
