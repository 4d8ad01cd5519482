package bottomsheet

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The base of the app's plain bottom sheets (written from PolicyBottomSheet). */
abstract class BottomSheetBase : BottomSheetDialogFragment()
