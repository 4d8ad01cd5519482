/*
 * Inflates the app's layouts under its theme and drives the data-binding and view-binding classes
 * directly. Setters are followed by executePendingBindings, then the views' text, colours or
 * parents are read and their clicks performed. Each test covers one binding, so a change to a
 * layout or a binding expression fails in the test that owns it. Clicks go through the real views
 * and must reach the listener objects the tests install.
 */
package app.databinding

import account.EditTextDialogFragment
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.test.core.app.ApplicationProvider
import app.premium.LookupClickListener
import app.premium.PromotionDialog
import app.premium.model.LookupPack
import com.airbnb.lottie.LottieAnimationView
import com.privatia.shield.R
import toolbar.ToolbarConfig
import com.privatia.shield.contacts.ui.model.CallOrigin
import com.privatia.shield.contacts.ui.model.CallSeverity
import com.privatia.shield.contacts.ui.model.CallType
import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.core.components.StmlDatePickerView
import com.privatia.shield.core.data.database.model.ContactGrouped
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import app.blocked.nav.ClickActionWrapper
import calllog.CallDirection
import calllog.RecentCallUi
import stml.shield.stmlsmscommon.data.model.BlockingState

@RunWith(RobolectricTestRunner::class)
class AppBindingsTest {
    /**
     * The app theme lets the layouts resolve their theme attributes and colours when inflated.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Stml)
    private val inflater = LayoutInflater.from(context)
    /**
     * The FrameLayout parent supplies layout params, while attachToRoot false leaves the inflated
     * view detached.
     */
    private fun inflate(layout: Int) = inflater.inflate(layout, FrameLayout(context), false)

    /** The promotion dialog's texts reach their views, its raw animation plays, and its two buttons reach the listener. */
    @Test
    fun promotionBindingShowsTextsAndForwardsClicks() {
        val binding = PremiumPopupBindingImpl(inflate(R.layout.dialog_stml_promotion), null)
        val calls = mutableListOf<String>()
        binding.setState(object : PromotionDialog.PromotionListener {
            override fun onDismiss() { calls += "dismiss" }
            override fun onConfirm() { calls += "confirm" }
        })
        binding.setTitle("Go premium")
        binding.setTitle2("Caption")
        binding.setBody("Body")
        binding.setAction("Buy")
        // Setters only record values; executePendingBindings pushes them into the views now
        // instead of on the next frame.
        binding.executePendingBindings()
        assertEquals("Go premium", binding.titleView.text.toString())
        assertEquals("Caption", binding.captionView.text.toString())
        assertEquals("Body", binding.bodyView.text.toString())
        assertEquals("Buy", binding.actionButton.text.toString())
        val magnet = binding.magnetView as LottieAnimationView
        // The raw animation loads off the test thread. The loop waits up to 50 rounds of 20 ms,
        // idling the main looper so the loaded composition is delivered.
        for (i in 0 until 50) { if (magnet.composition != null) break; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertNotNull("the raw animation is loaded", magnet.composition)
        binding.actionButton.performClick()
        binding.iconView.performClick()
        // The action button confirms and the icon dismisses, in the order they were clicked.
        assertEquals(listOf("confirm", "dismiss"), calls)
    }

    /** The yes/no dialog puts the confirm text on the confirm button and the cancel text on the cancel button. */
    @Test
    fun yesNoBindingLabelsEachButtonWithItsOwnText() {
        val binding = YesNoDialogBinding(inflate(R.layout.dialog_stml_yes_no), null)
        binding.setConfirmText("Allow")
        binding.setCancelText("Not now")
        binding.executePendingBindings()
        assertEquals("Allow", binding.confirmButton.text.toString())
        assertEquals("Not now", binding.cancelButton.text.toString())
    }

    /** The edit dialog caps the text at its max length and submits what was typed. */
    @Test
    fun editTextBindingCapsLengthAndSubmitsTypedText() {
        val binding = EditTextDialogBinding(inflate(R.layout.fragment_stml_edit_text_dialog), null)
        var submitted: String? = null
        binding.setInputMode(object : EditTextDialogFragment.EditTextActions {
            override fun onSubmit(text: String?) { submitted = text }
            override fun onCancel() {}
        })
        // The limits are bound before any text is typed.
        binding.setMaxLength(5)
        binding.setMinLength(1)
        binding.setTitle("Name")
        binding.executePendingBindings()
        // Eight characters are typed; the cap of 5 leaves abcde.
        binding.inputField.setText("abcdefgh")
        binding.executePendingBindings()
        binding.primaryButton.performClick()
        assertEquals("abcde", submitted)
    }

    /** A contact row shows the origin label with the origin's tint as its background. */
    @Test
    fun contactRowTintsItsOriginLabel() {
        val binding = ContactItemBindingImpl(inflate(R.layout.item_contact), null)
        val grouped = ContactGrouped(1, "Acme", null, null, null, null, null, null, null, null, emptyList(), emptyList(), null, emptyList(), null)
        val ui = ContactUI(1, "Acme", "+38640111222", null, null, CallOrigin.COMPANY, CallSeverity.NONE, CallType.NONE)
        binding.setContactPair(Pair(grouped, ui))
        binding.executePendingBindings()
        // The tint list's default colour must equal the company origin colour, and the label must
        // be the business string, so COMPANY maps to origin_business.
        assertEquals(context.getColor(R.color.originBackground_company), binding.nameText.backgroundTintList!!.defaultColor)
        assertEquals(context.getString(R.string.origin_business), binding.nameText.text.toString())
    }

    /** The date picker's calendar row shows the range's start and end. */
    @Test
    fun datePickerRowShowsTheRange() {
        val root = inflate(R.layout.item_date_picker_calendar)
        // This constructor takes views that have already been found, located by their ids and by
        // the data-binding tags.
        val binding = ItemDatePickerCalendarBindingImpl(null, root, root.findViewById(R.id.DatePickerItem_calendar_iv), root as LinearLayoutCompat,
            root.findViewById(R.id.DatePickerItem_chip_clear_btn), root.findViewWithTag("binding_1"), root.findViewWithTag("binding_2"))
        // Only the dates are set; the other calendar fields keep the current time, and only the
        // formatted dates are compared.
        val start = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 2) }
        val end = Calendar.getInstance().apply { set(2026, Calendar.APRIL, 5) }
        val range = StmlDatePickerView.DateRange(start, end)
        binding.setPickerState(range)
        binding.executePendingBindings()
        // The expected texts use the range's own dateFormat, so the check does not depend on the
        // locale.
        assertEquals(range.dateFormat.format(start.time), binding.titleView.text.toString())
        assertEquals(range.dateFormat.format(end.time), binding.subtitleView.text.toString())
    }

    /** The caller-id overlay's view binding finds its views. */
    @Test
    fun overlayBindingFindsItsViews() {
        val binding = ActivityOverlayBinding.inflate(inflater)
        // Each of these views must be a direct child of the root.
        for (view in listOf(binding.ActivityOverlayAvatar, binding.overlayTextViewName, binding.overlayTextViewNumber, binding.overlayTags, binding.adTemplate))
            assertSame(binding.root, view.parent)
    }

    /** A lookup pack row shows its title, subtitle and count, and a tap hands the pack to the list's callback. */
    @Test
    fun lookupPackRowShowsThePackAndReportsTaps() {
        val binding = LookupCounterBinding(inflate(R.layout.item_lookup_pack), null)
        // The count 10 must be shown as the text 10 in the counter.
        val pack = LookupPack("p10", "lookup_10", "10 lookups", "for a month", 10)
        var tapped: LookupPack? = null
        binding.setItem(pack)
        binding.setViewState(LookupClickListener { tapped = it })
        binding.executePendingBindings()
        assertEquals("10 lookups", binding.titleView.text.toString())
        assertEquals("for a month", binding.subtitleView.text.toString())
        assertEquals("10", binding.counterText.text.toString())
        // A tap on the title reaches the listener with the same pack instance.
        binding.titleView.performClick()
        assertSame(pack, tapped)
    }

    /** The search-and-options toolbar shows its title and hands each image's tap to its own action. */
    @Test
    fun searchToolbarShowsTitleAndForwardsTaps() {
        val binding = ImageToolbarBindingImpl(inflate(R.layout.toolbar_search_and_options), null)
        val taps = mutableListOf<String>()
        // The first lambda is the options action and the second the search action.
        binding.setPresenter(ToolbarConfig("Contacts", { taps += "options" }, { taps += "search" }))
        binding.executePendingBindings()
        assertEquals("Contacts", binding.titleView.text.toString())
        // backImage runs the options action and helpImage the search action.
        binding.backImage.performClick()
        binding.helpImage.performClick()
        assertEquals(listOf("options", "search"), taps)
    }

    /** The warning item's binding finds its title, body and action across its roots. */
    @Test
    fun warningItemFindsItsViews() {
        val root = inflate(R.layout.item_warning_message)
        // Built over an array of roots; each view is found in the one root given here.
        val binding = ItemWarningBinding(null, arrayOf(root))
        assertSame(root.findViewById(R.id.itemWarning_title), binding.titleText)
        assertSame(root.findViewById(R.id.itemWarning_body), binding.messageText)
        assertSame(root.findViewById(R.id.itemWarning_action_btn), binding.actionButton)
    }

    /** A recent call's row: its info line counts repeated calls and marks a blacklisted top spammer before the time; a tap hands the call on. */
    @Test
    fun recentCallRowShowsItsInfoLineAndReportsTaps() {
        val binding = RecentCallItemBinding(inflate(R.layout.item_recent_call), null)
        // The values used below are direction MISSED_CALL, origin BUSINESS, type SALES, time
        // 10:42, a repeat count of 3, state BLACKLISTED and true as the last argument, which the
        // expected line shows as the top-spammer mark.
        val call = RecentCallUi("1", "Acme", "+38640111222", null, null, CallDirection.MISSED_CALL, calllog.CallOrigin.BUSINESS,
            calllog.CallSeverity.NONE, calllog.CallType.SALES, null, null, null, "10:42", 0L, 3, BlockingState.BLACKLISTED,
            null, 0L, false, null, null, true)
        var tapped: RecentCallUi? = null
        binding.setListItem(call)
        binding.setViewModel(ClickActionWrapper { tapped = it })
        binding.executePendingBindings()
        val missed = context.getString(R.string.call_missed)
        // Parts are joined by bullets. Each part after the missed label starts with a no-break
        // space, the line ends with a plain space after the time, and the count 3 appears in
        // brackets before the missed label.
        assertEquals("${context.getString(R.string.calltype_sales)} \u2022 (3) $missed \u2022\u00a0${context.getString(R.string.top_spammer)}" +
            " \u2022\u00a0${context.getString(R.string.blacklisted)} \u2022\u00a010:42 ", binding.footerText.text.toString())
        assertEquals(context.getString(R.string.origin_business), binding.categoryText.text.toString())
        assertEquals("Acme", binding.titleText.text.toString())
        binding.root.performClick()
        // The row's click hands over the same RecentCallUi instance.
        assertSame(call, tapped)
    }
}
