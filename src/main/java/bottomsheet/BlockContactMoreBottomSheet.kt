package bottomsheet

import androidx.fragment.app.DialogFragment

/**
 * The follow-up sheet that BlockContactBottomSheet opens for a newly blocked contact (its arguments
 * are the contact id and the number or email). Written from that caller, which only builds and shows it.
 */
class BlockContactMoreBottomSheet : DialogFragment()
