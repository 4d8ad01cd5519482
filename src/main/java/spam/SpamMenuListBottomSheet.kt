package spam

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The spam tab's sheet that MainActivity.showSpamMenu shows; the first commit holds no content for it. */
class SpamMenuListBottomSheet : BottomSheetDialogFragment()
