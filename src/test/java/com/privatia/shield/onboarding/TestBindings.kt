package com.privatia.shield.onboarding

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import androidx.databinding.ViewDataBinding
import app.databinding.ActionButtonsBindingImpl
import app.databinding.ConfirmNumberDialogBinding
import app.databinding.EmailActionBinding
import app.databinding.FilteringSettingsFragmentBindingImpl
import app.databinding.OnboardingPagerBinding
import app.databinding.PremiumActionFragmentBindingImpl
import app.databinding.WelcomeInfoFragmentBinding
import app.databinding.EditProfileBinding
import app.databinding.EmailCodeBinding
import app.databinding.EmailCodeBindingImpl
import app.databinding.OtpFragmentBinding2
import app.databinding.TextDialogBindingImpl
import app.databinding.EditProfileBottomsheetBinding
import databinding.ContactDetailBinding
import app.databinding.LoadingUserStateBinding
import app.databinding.OnboardingButtonBinding
import app.databinding.OtpFragmentBindingImpl
import app.databinding.LoginOrSelectBindingImpl
import app.databinding.ConfirmPhoneNumberBinding
import app.databinding.RadioItemBinding
import app.databinding.OnboardingEmailInfoBinding
import com.privatia.shield.R

/**
 * The onboarding layouts' data bindings, added to DataBindingUtil's mapper while the app's mapper
 * (com.privatia.shield.DataBinderMapperImpl, part E) is not in.
 */
object TestBindings : DataBinderMapper() {
    private val bindings = mapOf<Int, (View, DataBindingComponent?) -> ViewDataBinding>(
        R.layout.fragment_loading_user_state to ::LoadingUserStateBinding,
        R.layout.fragment_not_logged to ::OnboardingButtonBinding,
        R.layout.fragment_otp to ::OtpFragmentBindingImpl,
        R.layout.fragment_login to ::LoginOrSelectBindingImpl,
        R.layout.fragment_confirm_phone to ::ConfirmPhoneNumberBinding,
        R.layout.list_item_confirm_phone_number to ::RadioItemBinding,
        R.layout.fragment_onboarding_email_info to ::OnboardingEmailInfoBinding,
        R.layout.fragment_confirm_number to ::ConfirmNumberDialogBinding,
        R.layout.fragment_onboarding_pager to ::OnboardingPagerBinding,
        R.layout.fragment_onboarding_confirm_email_change to ::WelcomeInfoFragmentBinding,
        R.layout.fragment_onboarding_filtering_settings_action to ::FilteringSettingsFragmentBindingImpl,
        R.layout.fragment_onboarding_premium_action to ::PremiumActionFragmentBindingImpl,
        R.layout.fragment_onboarding_email_action to ::EmailActionBinding,
        R.layout.dialog_confirm_not_in_your_phonebook to ::ActionButtonsBindingImpl,
        R.layout.fragment_contact_detail to ::ContactDetailBinding,
        R.layout.bottom_sheet_edit_profile to ::EditProfileBottomsheetBinding,
        R.layout.item_deletable_edit to ::EditProfileBinding,
        R.layout.fragment_email_code to ::EmailCodeBinding,
        R.layout.fragment_delete_account to ::OtpFragmentBinding2,
        R.layout.fragment_delete_account_email_code to ::EmailCodeBindingImpl,
        R.layout.dialog_stml_text to ::TextDialogBindingImpl,
    )

    fun install() {
        val field = DataBindingUtil::class.java.getDeclaredField("sMapper").apply { isAccessible = true }
        (field.get(null) as MergedDataBinderMapper).addMapper(this)
    }

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) = bindings[layoutId]?.invoke(view, component)
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null
    override fun getLayoutId(tag: String?) = 0
    override fun convertBrIdToString(localId: Int): String? = null
}
