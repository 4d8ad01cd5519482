/*
 * Checks, for each layout in the table, that inflating it gives a root tagged for data binding and
 * that DataBindingUtil.bind returns exactly the listed binding class wrapped around that root. It
 * also checks that one executePendingBindings pass leaves nothing pending. A single inflater,
 * themed with Theme_Stml, is built per test instance and reused for every layout. After each bind,
 * reflection walks the binding class and its superclasses up to ViewDataBinding. It checks that
 * every view field was filled and that no view but the root still carries a binding_ tag.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.test.core.app.ApplicationProvider
import com.privatia.shield.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class DataBindingsInflateTest {
    /**
     * Wrapping the application context in Theme_Stml lets inflated views resolve the app theme's
     * attributes.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Stml)
    )

    /** Layouts and the bindings that the app's mapper builds for them. */
    private val built = mapOf(
        R.layout.item_contact_phone to EmailInfoLayoutBinding::class.java,
        R.layout.popup_emails to ExpListPopupBinding::class.java,
        R.layout.item_loading to FrameBindingImpl::class.java,
        R.layout.fragment_onboarding_pager to OnboardingPagerBinding::class.java,
        R.layout.list_item_confirm_phone_number to RadioItemBinding::class.java,
        R.layout.fragment_subscriptions_pager to RecentsPagerBindingImpl::class.java,
        R.layout.item_not_found_in_lookup to SimpleItemBinding::class.java,
        R.layout.dialog_stml_text to TextDialogBindingImpl::class.java,
        R.layout.dialog_stml_yes_no to YesNoDialogBinding::class.java,
        R.layout.toolbar_basic to ToolbarLayoutBinding::class.java,
        R.layout.toolbar_basic_light to ItemViewBinding::class.java,
        R.layout.toolbar_with_options to ToolbarTitleBinding::class.java,
        R.layout.toolbar_search to ToolbarSearchBinding::class.java,
        R.layout.toolbar_with_delete to ToolbarWithIconsBindingImpl::class.java,
        R.layout.item_contact to ContactItemBindingImpl::class.java,
        R.layout.dialog_remove_account to DualButtonBindingImpl::class.java,
        R.layout.fragment_stml_edit_text_dialog to EditTextDialogBinding::class.java,
        R.layout.dialog_stml_promotion to PremiumPopupBindingImpl::class.java,
        R.layout.item_lookup_pack to LookupCounterBinding::class.java,
        R.layout.toolbar_search_and_options to ImageToolbarBindingImpl::class.java,
        R.layout.toolbar_with_option_and_avatar to HeaderToolbarBindingImpl::class.java,
        R.layout.toolbar_with_option_light to ToolbarFragmentBindingImpl::class.java,
        R.layout.toolbar_account to BackToolbarBinding::class.java,
        R.layout.dialog_report_sent to ReportSentDialogBindingImpl::class.java,
        R.layout.item_search_header to DrawableTextBinding::class.java,
        R.layout.dialog_confirm_not_in_your_phonebook to ActionButtonsBindingImpl::class.java,
        R.layout.fragment_onboarding_email_info to OnboardingEmailInfoBinding::class.java,
        R.layout.fragment_confirm_number to ConfirmNumberDialogBinding::class.java,
        R.layout.fragment_onboarding_filtering_settings_action to FilteringSettingsFragmentBindingImpl::class.java,
        R.layout.fragment_onboarding_premium_action to PremiumActionFragmentBindingImpl::class.java,
        R.layout.fragment_otp to OtpFragmentBindingImpl::class.java,
        R.layout.item_lookup_result to CompanyOriginBinding::class.java,
        R.layout.item_recent_call to RecentCallItemBinding::class.java,
        R.layout.item_recent_sms to RecentSmsItemBinding::class.java,
        R.layout.item_try_premium to ButtonBindingImpl::class.java,
        R.layout.item_not_found_try_premium_view_holder to ButtonLayoutBinding::class.java,
        R.layout.item_filter_record to FilterRecordBinding::class.java,
        R.layout.item_top_spammer to CallItemBinding::class.java,
        R.layout.bottomsheet_recent_call_menu to RecentCallBottomSheetBinding::class.java,
        R.layout.fragment_report to FragmentReportBinding::class.java,
        R.layout.fragment_email_code to EmailCodeBinding::class.java,
        R.layout.fragment_delete_account to AccountOtpFragmentBindingImpl::class.java,
    )

    /** The mapper gives each layout its binding, which maps its layout's tagged and id'd views, binds once, and clears the tags it used. */
    @Test
    fun everyBindingMapsItsLayoutAndBinds() {
        // Iterating the map follows the table's order, and the first failed assertion ends the
        // loop, so a failure names the first broken layout in that order.
        for ((layout, cls) in built) {
            // The entry name is the layout's file name, e.g. item_loading, used both in the
            // expected tag and as the message of every assertion below.
            val name = inflater.context.resources.getResourceEntryName(layout)
            // The throwaway FrameLayout only supplies layout params; attachToRoot=false keeps the
            // returned view the layout's own top view rather than the parent.
            val root = inflater.inflate(layout, FrameLayout(inflater.context), false)
            // Data binding tags a layout's root as layout/<name>_0, and bind uses that tag to pick
            // the binding, so a mismatch here points at the layout rather than at the mapper.
            assertEquals("layout/${name}_0", root.tag)
            // the app's mapper, as DataBindingUtil finds it, gives the layout's binding
            val binding = DataBindingUtil.bind<ViewDataBinding>(root)!!
            // assertSame on Class objects demands the exact class, so a subclass or a sibling Impl
            // class would fail.
            assertSame(name, cls, binding.javaClass)
            assertSame(name, root, binding.root)
            // the header's icon and text are resource ids: the bound pass resolves them
            (binding as? IndexedPagerBinding)?.apply { setCurrentPosition(R.drawable.double_input_down_round_shape); setPageCount(R.string.app_name) }
            binding.executePendingBindings()
            // One pass must clear every dirty flag; a binding whose pass marks itself dirty again
            // would fail here.
            assertFalse(name, binding.hasPendingBindings())
            // Walks from the listed class up through its superclasses and stops before
            // ViewDataBinding, so the base class's own fields are never checked; for an Impl
            // class, both it and its parent binding class add fields.
            for (f in generateSequence<Class<*>>(cls) { it.superclass }.takeWhile { it != ViewDataBinding::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { !Modifier.isStatic(it.modifiers) && View::class.java.isAssignableFrom(it.type) }) {
                // setAccessible lets private and protected fields be read as well as public ones.
                f.isAccessible = true
                val v = f.get(binding) as View?
                assertNotNull("${cls.simpleName}.${f.name}", v)
                // The root is skipped because it keeps its layout/ tag, checked above; a
                // non-String or null tag counts as cleared through the ?: false default.
                if (v !== root) assertEquals("${cls.simpleName}.${f.name} keeps a binding tag", false, (v!!.tag as? String)?.startsWith("binding_") ?: false)
            }
        }
    }
}
