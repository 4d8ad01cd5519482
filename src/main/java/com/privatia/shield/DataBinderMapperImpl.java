/*
 * Builds the data-binding object for an inflated layout, turns binding property ids into names,
 * and turns layout tag strings back into layout resource ids. The path runs from a layout resource
 * id through the static table layoutIndexes to an index from 1 to 94, which getDataBinder switches
 * on. Before any binding is built, the root view's tag must equal the matching "layout/<name>_0"
 * string. Most layouts get a binding by calling a constructor with the view and component; six are
 * assembled inline by mapping child views, setting dirty flags, clearing tags and registering the
 * binding on the root. InnerLayoutIdLookup holds the same tag strings in reverse for getLayoutId,
 * and InnerBrLookup backs convertBrIdToString. Layouts not listed here give null, and
 * collectDependencies supplies two further mappers.
 */
package com.privatia.shield;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.MapBindings;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.privatia.shield.blocked.ui.email.RecentEmailsRecyclerView;


import app.databinding.AboutBindingImpl;
import app.databinding.AccountBinding;
import app.databinding.AccountSubscriptionBinding;
import app.databinding.ActionButtonsBindingImpl;
import app.databinding.AdvancedBlockListBinding;
import app.databinding.BackToolbarBinding;
import app.databinding.BlockContactBottomsheetBinding;
import app.databinding.BlockContactMoreBottomsheetBinding;
import app.databinding.BlockSettingItemBinding;
import app.databinding.ImageTextBindingImpl;
import app.databinding.BlockSettingsItemBinding;
import app.databinding.BlockedFragmentBinding;
import app.databinding.BlurredEmailBinding;
import app.databinding.ButtonBindingImpl;
import app.databinding.ButtonLayoutBinding;
import app.databinding.CallItemBinding;
import app.databinding.CancelSubscriptionBinding;
import app.databinding.CompanyOriginBinding;
import app.databinding.ConfirmNumberDialogBinding;
import app.databinding.ConfirmPhoneNumberBinding;
import databinding.ContactDetailBinding;
import app.databinding.ContactItemBindingImpl;
import app.databinding.ContactsFragmentBindingImpl;
import app.databinding.ConversationBinding;
import app.databinding.DatePickerItemBinding;
import app.databinding.ItemDatePickerCalendarBindingImpl;
import app.databinding.DrawableTextBinding;
import app.databinding.DualButtonBindingImpl;
import app.databinding.EditProfileBinding;
import app.databinding.EditProfileBottomsheetBinding;
import app.databinding.EditTextDialogBinding;
import app.databinding.EmailAccountOptionsBinding;
import app.databinding.EmailAccountOutlookSetupBinding;
import app.databinding.EmailAccountSetupBinding;
import app.databinding.EmailActionBinding;
import app.databinding.EmailActionFragmentBinding;
import app.databinding.EmailActionsBinding;
import app.databinding.EmailCodeBinding;
import app.databinding.EmailCodeBindingImpl;
import app.databinding.EmailGmailSetupBinding;
import app.databinding.EmailInfoLayoutBinding;
import app.databinding.EmailRequestSentBinding;
import app.databinding.ExpListPopupBinding;
import app.databinding.FeedbackBinding;
import app.databinding.FilterRecordBinding;
import app.databinding.FilteringSettingsFragmentBindingImpl;
import app.databinding.FragmentAccountBinding;
import app.databinding.FragmentBlockSettingsGeneralBinding;
import app.databinding.FragmentReportBinding;
import app.databinding.FrameBindingImpl;
import app.databinding.GetWebAccessFragmentBinding;
import app.databinding.ItemAdvancedBlockingItemBindingImpl;
import app.databinding.ItemDetailBinding;
import app.databinding.ItemViewBinding;
import app.databinding.ItemWarningBinding;
import app.databinding.LoadingBindingImpl;
import app.databinding.LoadingUserStateBinding;
import app.databinding.LoginOrSelectBindingImpl;
import app.databinding.LookupCounterBinding;
import app.databinding.LookupPacksFragmentBinding;
import app.databinding.OnboardingButtonBinding;
import app.databinding.OnboardingEmailInfoBinding;
import app.databinding.OnboardingPagerBinding;
import app.databinding.OtpFragmentBindingImpl;
import app.databinding.AccountOtpFragmentBindingImpl;
import app.databinding.PremiumActionFragmentBindingImpl;
import app.databinding.PremiumLookupFragmentBindingImpl;
import app.databinding.PremiumPopupBindingImpl;
import app.databinding.ProgressBarBinding;
import app.databinding.RadioItemBinding;
import app.databinding.RecentCallBottomSheetBinding;
import app.databinding.RecentCallItemBinding;
import app.databinding.DataBoundFragmentBindingImpl;
import app.databinding.RecentEmailsBindingImpl;
import app.databinding.RecentEmailItemBinding;
import app.databinding.RecentSmsItemBinding;
import app.databinding.ImageToolbarBinding;
import app.databinding.RecentsAppBarBinding;
import app.databinding.RecentsBinding;
import app.databinding.RecentsPagerBindingImpl;
import app.databinding.ReportSentDialogBindingImpl;
import app.databinding.SearchBarBinding;
import app.databinding.SimpleItemBinding;
import app.databinding.SingleEditTextBinding;
import app.databinding.SingleInputBindingImpl;
import app.databinding.TextDialogBindingImpl;
import app.databinding.ImageToolbarBindingImpl;
import app.databinding.HeaderToolbarBindingImpl;
import app.databinding.ToolbarFragmentBindingImpl;
import app.databinding.ToolbarLayoutBinding;
import app.databinding.ToolbarSearchBinding;
import app.databinding.ToolbarTitleBinding;
import app.databinding.ToolbarWithIconsBindingImpl;
import app.databinding.WelcomeInfoFragmentBinding;
import app.databinding.YesNoDialogBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every public method overrides DataBinderMapper. All lookup tables are static and are filled once
 * by static initializers. Instances have no fields of their own, so two instances behave the same.
 * Adding a layout means adding a constant, a layoutIndexes entry, a switch case in getDataBinder
 * and an InnerLayoutIdLookup entry, and the tag string must be spelled the same in the last two
 * places.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The indexes run densely from 1 to 94, one per layout, and serve only as switch labels. No
   * layout is given 0. This matters because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout this mapper does not handle. Giving a real layout index 0
   * would make it unreachable.
   */
  private static final int LAYOUT_BLOCKSETTINGSGENERALFRAGMENT = 1;

  private static final int LAYOUT_BOTTOMSHEETEDITPROFILE = 2;

  private static final int LAYOUT_BOTTOMSHEETBLOCKCONTACT = 3;

  private static final int LAYOUT_BOTTOMSHEETBLOCKCONTACTMORE = 4;

  private static final int LAYOUT_BOTTOMSHEETRECENTCALLMENU = 5;

  private static final int LAYOUT_DIALOGCONFIRMNOTINYOURPHONEBOOK = 6;

  private static final int LAYOUT_DIALOGREMOVEACCOUNT = 7;

  private static final int LAYOUT_DIALOGREPORTSENT = 8;

  private static final int LAYOUT_DIALOGSTMLPROMOTION = 9;

  private static final int LAYOUT_DIALOGSTMLTEXT = 10;

  private static final int LAYOUT_DIALOGSTMLYESNO = 11;

  private static final int LAYOUT_EMAILOUTLOOKSETUPFRAGMENT = 12;

  private static final int LAYOUT_FRAGMENTABOUT = 13;

  private static final int LAYOUT_FRAGMENTACCOUNT = 14;

  private static final int LAYOUT_FRAGMENTADVANCEDBLOCKITEM = 15;

  private static final int LAYOUT_FRAGMENTBLOCKED = 16;

  private static final int LAYOUT_FRAGMENTCANCELSUBSRIPTION = 17;

  private static final int LAYOUT_FRAGMENTCONFIRMNUMBER = 18;

  private static final int LAYOUT_FRAGMENTCONFIRMPHONE = 19;

  private static final int LAYOUT_FRAGMENTCONTACTDETAIL = 20;

  private static final int LAYOUT_FRAGMENTCONTACTS = 21;

  private static final int LAYOUT_FRAGMENTDELETEACCOUNT = 22;

  private static final int LAYOUT_FRAGMENTDELETEACCOUNTEMAILCODE = 23;

  private static final int LAYOUT_FRAGMENTEMAILACCOUNTGMAILSETUP = 24;

  private static final int LAYOUT_FRAGMENTEMAILACCOUNTOPTIONS = 25;

  private static final int LAYOUT_FRAGMENTEMAILACCOUNTSETUP = 26;

  private static final int LAYOUT_FRAGMENTEMAILACCOUNTS = 27;

  private static final int LAYOUT_FRAGMENTEMAILCODE = 28;

  private static final int LAYOUT_FRAGMENTEMAILREQUESTSENT = 29;

  private static final int LAYOUT_FRAGMENTFEEDBACK = 30;

  private static final int LAYOUT_FRAGMENTGETWEBACCESS = 31;

  private static final int LAYOUT_FRAGMENTLINKEMAIL = 32;

  private static final int LAYOUT_FRAGMENTLOADINGUSERSTATE = 33;

  private static final int LAYOUT_FRAGMENTLOGIN = 34;

  private static final int LAYOUT_FRAGMENTLOOKUPPACKS = 35;

  private static final int LAYOUT_FRAGMENTMAINSEARCH = 36;

  private static final int LAYOUT_FRAGMENTMESSAGELISTSTML = 37;

  private static final int LAYOUT_FRAGMENTNOTLOGGED = 38;

  private static final int LAYOUT_FRAGMENTONBOARDINGCONFIRMEMAILCHANGE = 39;

  private static final int LAYOUT_FRAGMENTONBOARDINGEMAILACTION = 40;

  private static final int LAYOUT_FRAGMENTONBOARDINGEMAILINFO = 41;

  private static final int LAYOUT_FRAGMENTONBOARDINGFILTERINGSETTINGSACTION = 42;

  private static final int LAYOUT_FRAGMENTONBOARDINGPAGER = 43;

  private static final int LAYOUT_FRAGMENTONBOARDINGPREMIUMACTION = 44;

  private static final int LAYOUT_FRAGMENTOTP = 45;

  private static final int LAYOUT_FRAGMENTPREMIUMLOOKUP = 46;

  private static final int LAYOUT_FRAGMENTRECENTEMAIL = 47;

  private static final int LAYOUT_FRAGMENTRECENTS = 48;

  private static final int LAYOUT_FRAGMENTREPORT = 49;

  private static final int LAYOUT_FRAGMENTREQUESTEMAIL = 50;

  private static final int LAYOUT_FRAGMENTSMSCONTROLLER = 51;

  private static final int LAYOUT_FRAGMENTSTMLEDITTEXTDIALOG = 52;

  private static final int LAYOUT_FRAGMENTSUBSCRIPTIONS = 53;

  private static final int LAYOUT_FRAGMENTSUBSCRIPTIONSPAGER = 54;

  private static final int LAYOUT_ITEMADVANCEDBLOCKING = 55;

  private static final int LAYOUT_ITEMADVANCEDBLOCKINGCOUNTRYITEM = 56;

  private static final int LAYOUT_ITEMADVANCEDBLOCKINGITEMEMPTYBLOCKLISTDESC = 57;

  private static final int LAYOUT_ITEMADVANCEDBLOCKINGITEMHEADER = 58;

  private static final int LAYOUT_ITEMADVANCEDBLOCKINGITEMSELECTLISTHEADER = 59;

  private static final int LAYOUT_ITEMADVANCEDBLOCKINGLISTITEM = 60;

  private static final int LAYOUT_ITEMCONTACT = 61;

  private static final int LAYOUT_ITEMCONTACTPHONE = 62;

  private static final int LAYOUT_ITEMDATEPICKER = 63;

  private static final int LAYOUT_ITEMDATEPICKERCALENDAR = 64;

  private static final int LAYOUT_ITEMDELETABLEEDIT = 65;

  private static final int LAYOUT_ITEMEDITPROFILEEMAIL = 66;

  private static final int LAYOUT_ITEMEDITPROFILENUMBER = 67;

  private static final int LAYOUT_ITEMFILTERRECORD = 68;

  private static final int LAYOUT_ITEMLOADING = 69;

  private static final int LAYOUT_ITEMLOOKUPPACK = 70;

  private static final int LAYOUT_ITEMLOOKUPRESULT = 71;

  private static final int LAYOUT_ITEMNOTFOUNDINLOOKUP = 72;

  private static final int LAYOUT_ITEMNOTFOUNDTRYPREMIUMVIEWHOLDER = 73;

  private static final int LAYOUT_ITEMRECENTCALL = 74;

  private static final int LAYOUT_ITEMRECENTEMAIL = 75;

  private static final int LAYOUT_ITEMRECENTSMS = 76;

  private static final int LAYOUT_ITEMSEARCHHEADER = 77;

  private static final int LAYOUT_ITEMTOPSPAMMER = 78;

  private static final int LAYOUT_ITEMTRYPREMIUM = 79;

  private static final int LAYOUT_ITEMWARNINGMESSAGE = 80;

  private static final int LAYOUT_LISTITEMCONFIRMPHONENUMBER = 81;

  private static final int LAYOUT_LISTITEMEMAILACCOUNT = 82;

  private static final int LAYOUT_LISTITEMPOPUPEMAILACCOUNT = 83;

  private static final int LAYOUT_PAGERFRAGMENTSTMLSTYLE = 84;

  private static final int LAYOUT_POPUPEMAILS = 85;

  private static final int LAYOUT_TOOLBARACCOUNT = 86;

  private static final int LAYOUT_TOOLBARBASIC = 87;

  private static final int LAYOUT_TOOLBARBASICLIGHT = 88;

  private static final int LAYOUT_TOOLBARSEARCH = 89;

  private static final int LAYOUT_TOOLBARSEARCHANDOPTIONS = 90;

  private static final int LAYOUT_TOOLBARWITHDELETE = 91;

  private static final int LAYOUT_TOOLBARWITHOPTIONANDAVATAR = 92;

  private static final int LAYOUT_TOOLBARWITHOPTIONLIGHT = 93;

  /**
   * 94 is the highest index and also the number of layouts. layoutIndexes and InnerLayoutIdLookup
   * are both created with this capacity.
   */
  private static final int LAYOUT_TOOLBARWITHOPTIONS = 94;

  /**
   * The capacity matches the 94 puts in the static block below, so the backing arrays never have
   * to grow while the table is filled. The field is public and not wrapped, so a put from
   * elsewhere changes which layout ids getDataBinder accepts and which case each one reaches.
   */
  public static final SparseIntArray layoutIndexes = new SparseIntArray(94);

  static {
    // Keys are R.layout resource ids and values are the constants above. Each pairing must agree
    // with the switch in getDataBinder. For example, if fragment_about were mapped to 14, its root
    // would reach the LAYOUT_FRAGMENTACCOUNT case. The tag "layout/fragment_about_0" would not
    // equal "layout/fragment_account_0", and getDataBinder would throw IllegalArgumentException
    // instead of building a binding.
    layoutIndexes.put(R.layout.block_settings_general_fragment, LAYOUT_BLOCKSETTINGSGENERALFRAGMENT);
    layoutIndexes.put(R.layout.bottom_sheet_edit_profile, LAYOUT_BOTTOMSHEETEDITPROFILE);
    layoutIndexes.put(R.layout.bottomsheet_block_contact, LAYOUT_BOTTOMSHEETBLOCKCONTACT);
    layoutIndexes.put(R.layout.bottomsheet_block_contact_more, LAYOUT_BOTTOMSHEETBLOCKCONTACTMORE);
    layoutIndexes.put(R.layout.bottomsheet_recent_call_menu, LAYOUT_BOTTOMSHEETRECENTCALLMENU);
    layoutIndexes.put(R.layout.dialog_confirm_not_in_your_phonebook, LAYOUT_DIALOGCONFIRMNOTINYOURPHONEBOOK);
    layoutIndexes.put(R.layout.dialog_remove_account, LAYOUT_DIALOGREMOVEACCOUNT);
    layoutIndexes.put(R.layout.dialog_report_sent, LAYOUT_DIALOGREPORTSENT);
    layoutIndexes.put(R.layout.dialog_stml_promotion, LAYOUT_DIALOGSTMLPROMOTION);
    layoutIndexes.put(R.layout.dialog_stml_text, LAYOUT_DIALOGSTMLTEXT);
    layoutIndexes.put(R.layout.dialog_stml_yes_no, LAYOUT_DIALOGSTMLYESNO);
    layoutIndexes.put(R.layout.email_outlook_setup_fragment, LAYOUT_EMAILOUTLOOKSETUPFRAGMENT);
    layoutIndexes.put(R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    layoutIndexes.put(R.layout.fragment_account, LAYOUT_FRAGMENTACCOUNT);
    layoutIndexes.put(R.layout.fragment_advanced_block_item, LAYOUT_FRAGMENTADVANCEDBLOCKITEM);
    layoutIndexes.put(R.layout.fragment_blocked, LAYOUT_FRAGMENTBLOCKED);
    layoutIndexes.put(R.layout.fragment_cancel_subsription, LAYOUT_FRAGMENTCANCELSUBSRIPTION);
    layoutIndexes.put(R.layout.fragment_confirm_number, LAYOUT_FRAGMENTCONFIRMNUMBER);
    layoutIndexes.put(R.layout.fragment_confirm_phone, LAYOUT_FRAGMENTCONFIRMPHONE);
    layoutIndexes.put(R.layout.fragment_contact_detail, LAYOUT_FRAGMENTCONTACTDETAIL);
    layoutIndexes.put(R.layout.fragment_contacts, LAYOUT_FRAGMENTCONTACTS);
    layoutIndexes.put(R.layout.fragment_delete_account, LAYOUT_FRAGMENTDELETEACCOUNT);
    layoutIndexes.put(R.layout.fragment_delete_account_email_code, LAYOUT_FRAGMENTDELETEACCOUNTEMAILCODE);
    layoutIndexes.put(R.layout.fragment_email_account_gmail_setup, LAYOUT_FRAGMENTEMAILACCOUNTGMAILSETUP);
    layoutIndexes.put(R.layout.fragment_email_account_options, LAYOUT_FRAGMENTEMAILACCOUNTOPTIONS);
    layoutIndexes.put(R.layout.fragment_email_account_setup, LAYOUT_FRAGMENTEMAILACCOUNTSETUP);
    layoutIndexes.put(R.layout.fragment_email_accounts, LAYOUT_FRAGMENTEMAILACCOUNTS);
    layoutIndexes.put(R.layout.fragment_email_code, LAYOUT_FRAGMENTEMAILCODE);
    layoutIndexes.put(R.layout.fragment_email_request_sent, LAYOUT_FRAGMENTEMAILREQUESTSENT);
    layoutIndexes.put(R.layout.fragment_feedback, LAYOUT_FRAGMENTFEEDBACK);
    layoutIndexes.put(R.layout.fragment_get_web_access, LAYOUT_FRAGMENTGETWEBACCESS);
    layoutIndexes.put(R.layout.fragment_link_email, LAYOUT_FRAGMENTLINKEMAIL);
    layoutIndexes.put(R.layout.fragment_loading_user_state, LAYOUT_FRAGMENTLOADINGUSERSTATE);
    layoutIndexes.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    layoutIndexes.put(R.layout.fragment_lookup_packs, LAYOUT_FRAGMENTLOOKUPPACKS);
    layoutIndexes.put(R.layout.fragment_main_search, LAYOUT_FRAGMENTMAINSEARCH);
    layoutIndexes.put(R.layout.fragment_message_list_stml, LAYOUT_FRAGMENTMESSAGELISTSTML);
    layoutIndexes.put(R.layout.fragment_not_logged, LAYOUT_FRAGMENTNOTLOGGED);
    layoutIndexes.put(R.layout.fragment_onboarding_confirm_email_change, LAYOUT_FRAGMENTONBOARDINGCONFIRMEMAILCHANGE);
    layoutIndexes.put(R.layout.fragment_onboarding_email_action, LAYOUT_FRAGMENTONBOARDINGEMAILACTION);
    layoutIndexes.put(R.layout.fragment_onboarding_email_info, LAYOUT_FRAGMENTONBOARDINGEMAILINFO);
    layoutIndexes.put(R.layout.fragment_onboarding_filtering_settings_action, LAYOUT_FRAGMENTONBOARDINGFILTERINGSETTINGSACTION);
    layoutIndexes.put(R.layout.fragment_onboarding_pager, LAYOUT_FRAGMENTONBOARDINGPAGER);
    layoutIndexes.put(R.layout.fragment_onboarding_premium_action, LAYOUT_FRAGMENTONBOARDINGPREMIUMACTION);
    layoutIndexes.put(R.layout.fragment_otp, LAYOUT_FRAGMENTOTP);
    layoutIndexes.put(R.layout.fragment_premium_lookup, LAYOUT_FRAGMENTPREMIUMLOOKUP);
    layoutIndexes.put(R.layout.fragment_recent_email, LAYOUT_FRAGMENTRECENTEMAIL);
    layoutIndexes.put(R.layout.fragment_recents, LAYOUT_FRAGMENTRECENTS);
    layoutIndexes.put(R.layout.fragment_report, LAYOUT_FRAGMENTREPORT);
    layoutIndexes.put(R.layout.fragment_request_email, LAYOUT_FRAGMENTREQUESTEMAIL);
    layoutIndexes.put(R.layout.fragment_sms_controller, LAYOUT_FRAGMENTSMSCONTROLLER);
    layoutIndexes.put(R.layout.fragment_stml_edit_text_dialog, LAYOUT_FRAGMENTSTMLEDITTEXTDIALOG);
    layoutIndexes.put(R.layout.fragment_subscriptions, LAYOUT_FRAGMENTSUBSCRIPTIONS);
    layoutIndexes.put(R.layout.fragment_subscriptions_pager, LAYOUT_FRAGMENTSUBSCRIPTIONSPAGER);
    // The item layouts start here. Two of them, item_date_picker and item_warning_message, are
    // also handled by the View[] overload of getDataBinder, which covers no other layout.
    layoutIndexes.put(R.layout.item_advanced_blocking, LAYOUT_ITEMADVANCEDBLOCKING);
    layoutIndexes.put(R.layout.item_advanced_blocking_country_item, LAYOUT_ITEMADVANCEDBLOCKINGCOUNTRYITEM);
    layoutIndexes.put(R.layout.item_advanced_blocking_item_empty_block_list_desc, LAYOUT_ITEMADVANCEDBLOCKINGITEMEMPTYBLOCKLISTDESC);
    layoutIndexes.put(R.layout.item_advanced_blocking_item_header, LAYOUT_ITEMADVANCEDBLOCKINGITEMHEADER);

    layoutIndexes.put(R.layout.item_advanced_blocking_item_select_list_header, LAYOUT_ITEMADVANCEDBLOCKINGITEMSELECTLISTHEADER);
    layoutIndexes.put(R.layout.item_advanced_blocking_list_item, LAYOUT_ITEMADVANCEDBLOCKINGLISTITEM);
    layoutIndexes.put(R.layout.item_contact, LAYOUT_ITEMCONTACT);
    layoutIndexes.put(R.layout.item_contact_phone, LAYOUT_ITEMCONTACTPHONE);
    layoutIndexes.put(R.layout.item_date_picker, LAYOUT_ITEMDATEPICKER);
    layoutIndexes.put(R.layout.item_date_picker_calendar, LAYOUT_ITEMDATEPICKERCALENDAR);
    layoutIndexes.put(R.layout.item_deletable_edit, LAYOUT_ITEMDELETABLEEDIT);
    layoutIndexes.put(R.layout.item_edit_profile_email, LAYOUT_ITEMEDITPROFILEEMAIL);
    layoutIndexes.put(R.layout.item_edit_profile_number, LAYOUT_ITEMEDITPROFILENUMBER);
    layoutIndexes.put(R.layout.item_filter_record, LAYOUT_ITEMFILTERRECORD);
    layoutIndexes.put(R.layout.item_loading, LAYOUT_ITEMLOADING);
    layoutIndexes.put(R.layout.item_lookup_pack, LAYOUT_ITEMLOOKUPPACK);
    layoutIndexes.put(R.layout.item_lookup_result, LAYOUT_ITEMLOOKUPRESULT);
    layoutIndexes.put(R.layout.item_not_found_in_lookup, LAYOUT_ITEMNOTFOUNDINLOOKUP);
    layoutIndexes.put(R.layout.item_not_found_try_premium_view_holder, LAYOUT_ITEMNOTFOUNDTRYPREMIUMVIEWHOLDER);
    layoutIndexes.put(R.layout.item_recent_call, LAYOUT_ITEMRECENTCALL);
    layoutIndexes.put(R.layout.item_recent_email, LAYOUT_ITEMRECENTEMAIL);
    layoutIndexes.put(R.layout.item_recent_sms, LAYOUT_ITEMRECENTSMS);
    layoutIndexes.put(R.layout.item_search_header, LAYOUT_ITEMSEARCHHEADER);
    layoutIndexes.put(R.layout.item_top_spammer, LAYOUT_ITEMTOPSPAMMER);
    layoutIndexes.put(R.layout.item_try_premium, LAYOUT_ITEMTRYPREMIUM);
    layoutIndexes.put(R.layout.item_warning_message, LAYOUT_ITEMWARNINGMESSAGE);
    layoutIndexes.put(R.layout.list_item_confirm_phone_number, LAYOUT_LISTITEMCONFIRMPHONENUMBER);
    layoutIndexes.put(R.layout.list_item_email_account, LAYOUT_LISTITEMEMAILACCOUNT);
    layoutIndexes.put(R.layout.list_item_popup_email_account, LAYOUT_LISTITEMPOPUPEMAILACCOUNT);
    layoutIndexes.put(R.layout.pager_fragment_stml_style, LAYOUT_PAGERFRAGMENTSTMLSTYLE);
    layoutIndexes.put(R.layout.popup_emails, LAYOUT_POPUPEMAILS);
    layoutIndexes.put(R.layout.toolbar_account, LAYOUT_TOOLBARACCOUNT);
    layoutIndexes.put(R.layout.toolbar_basic, LAYOUT_TOOLBARBASIC);
    layoutIndexes.put(R.layout.toolbar_basic_light, LAYOUT_TOOLBARBASICLIGHT);
    layoutIndexes.put(R.layout.toolbar_search, LAYOUT_TOOLBARSEARCH);
    layoutIndexes.put(R.layout.toolbar_search_and_options, LAYOUT_TOOLBARSEARCHANDOPTIONS);
    layoutIndexes.put(R.layout.toolbar_with_delete, LAYOUT_TOOLBARWITHDELETE);
    layoutIndexes.put(R.layout.toolbar_with_option_and_avatar, LAYOUT_TOOLBARWITHOPTIONANDAVATAR);
    layoutIndexes.put(R.layout.toolbar_with_option_light, LAYOUT_TOOLBARWITHOPTIONLIGHT);
    layoutIndexes.put(R.layout.toolbar_with_options, LAYOUT_TOOLBARWITHOPTIONS);
  }

  /**
   * Builds the binding for a single inflated root view in three steps. First the layout id is
   * turned into an index through layoutIndexes, then the root tag is checked for null, then the
   * tag is compared inside the switch case for that index. With the table as filled above, every
   * index from 1 to 94 has a case that either returns a binding or throws. Control therefore
   * reaches the final return null only when the layout id is not in the table.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for any key it does not hold, such as a layout belonging to
    // another module. The result is 0 for those layouts and 1 to 94 for the layouts registered
    // above.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    // A non-positive index skips everything, including the tag check. A layout from another module
    // therefore gets null here even if its root has no tag, rather than an exception.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view only after the layout is known to belong to this
      // mapper. It is the only check that the view really was inflated from the layout id the
      // caller passed in.
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws a plain RuntimeException. This is a different
      // type from the IllegalArgumentException thrown for a tag that is present but does not
      // match, so callers that catch one type will not catch the other.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no default branch. Only values that have a case can return a binding; any
      // other value leaves the switch and reaches return null.
      switch(localizedLayoutId) {
        // Every case follows one pattern: the tag must equal exactly "layout/<name>_0", compared
        // with equals so that a non-String tag simply fails. The binding class for each layout is
        // fixed by this switch, not by any match in naming. Here, block_settings_general_fragment
        // gives FragmentBlockSettingsGeneralBinding, which is built from the view and component.
        case  LAYOUT_BLOCKSETTINGSGENERALFRAGMENT: {
          if ("layout/block_settings_general_fragment_0".equals(tag)) {
            return new FragmentBlockSettingsGeneralBinding(view, component);
          }
          // The message includes the tag that was received. For example, a fragment_about root
          // reaching this case by a wrong table entry would report "layout/fragment_about_0",
          // which shows which layout was actually inflated.
          throw new IllegalArgumentException("The tag for block_settings_general_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETEDITPROFILE: {
          if ("layout/bottom_sheet_edit_profile_0".equals(tag)) {
            return new EditProfileBottomsheetBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_edit_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETBLOCKCONTACT: {
          if ("layout/bottomsheet_block_contact_0".equals(tag)) {
            return new BlockContactBottomsheetBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_block_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETBLOCKCONTACTMORE: {
          if ("layout/bottomsheet_block_contact_more_0".equals(tag)) {
            return new BlockContactMoreBottomsheetBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_block_contact_more is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETRECENTCALLMENU: {
          if ("layout/bottomsheet_recent_call_menu_0".equals(tag)) {
            return new RecentCallBottomSheetBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for bottomsheet_recent_call_menu is invalid. Received: " + tag);
        }
        // The class and layout names do not line up here, and the pairing is still exact:
        // dialog_confirm_not_in_your_phonebook gives ActionButtonsBindingImpl. Code that casts the
        // returned ViewDataBinding must cast to the class named in the case, not to a class named
        // after the layout.
        case  LAYOUT_DIALOGCONFIRMNOTINYOURPHONEBOOK: {
          if ("layout/dialog_confirm_not_in_your_phonebook_0".equals(tag)) {
            return new ActionButtonsBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for dialog_confirm_not_in_your_phonebook is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREMOVEACCOUNT: {
          if ("layout/dialog_remove_account_0".equals(tag)) {
            return new DualButtonBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for dialog_remove_account is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREPORTSENT: {
          if ("layout/dialog_report_sent_0".equals(tag)) {
            return new ReportSentDialogBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for dialog_report_sent is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTMLPROMOTION: {
          if ("layout/dialog_stml_promotion_0".equals(tag)) {
            return new PremiumPopupBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for dialog_stml_promotion is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTMLTEXT: {
          if ("layout/dialog_stml_text_0".equals(tag)) {
            return new TextDialogBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for dialog_stml_text is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTMLYESNO: {
          if ("layout/dialog_stml_yes_no_0".equals(tag)) {
            return new YesNoDialogBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for dialog_stml_yes_no is invalid. Received: " + tag);
        }
        case  LAYOUT_EMAILOUTLOOKSETUPFRAGMENT: {
          if ("layout/email_outlook_setup_fragment_0".equals(tag)) {
            return new EmailAccountOutlookSetupBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for email_outlook_setup_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if ("layout/fragment_about_0".equals(tag)) {
            return new AboutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNT: {
          if ("layout/fragment_account_0".equals(tag)) {
            return new FragmentAccountBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADVANCEDBLOCKITEM: {
          if ("layout/fragment_advanced_block_item_0".equals(tag)) {
            return new AdvancedBlockListBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_advanced_block_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBLOCKED: {
          if ("layout/fragment_blocked_0".equals(tag)) {
            return new BlockedFragmentBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_blocked is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCANCELSUBSRIPTION: {
          if ("layout/fragment_cancel_subsription_0".equals(tag)) {
            return new CancelSubscriptionBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_cancel_subsription is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIRMNUMBER: {
          if ("layout/fragment_confirm_number_0".equals(tag)) {
            return new ConfirmNumberDialogBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_confirm_number is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONFIRMPHONE: {
          if ("layout/fragment_confirm_phone_0".equals(tag)) {
            return new ConfirmPhoneNumberBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_confirm_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTDETAIL: {
          if ("layout/fragment_contact_detail_0".equals(tag)) {
            return new ContactDetailBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTS: {
          if ("layout/fragment_contacts_0".equals(tag)) {
            return new ContactsFragmentBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_contacts is invalid. Received: " + tag);
        }
        // fragment_delete_account is bound with AccountOtpFragmentBindingImpl, and
        // fragment_delete_account_email_code with EmailCodeBindingImpl in the next case.
        case  LAYOUT_FRAGMENTDELETEACCOUNT: {
          if ("layout/fragment_delete_account_0".equals(tag)) {
            return new AccountOtpFragmentBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_delete_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDELETEACCOUNTEMAILCODE: {
          if ("layout/fragment_delete_account_email_code_0".equals(tag)) {
            return new EmailCodeBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_delete_account_email_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMAILACCOUNTGMAILSETUP: {
          if ("layout/fragment_email_account_gmail_setup_0".equals(tag)) {
            return new EmailGmailSetupBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_email_account_gmail_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMAILACCOUNTOPTIONS: {
          if ("layout/fragment_email_account_options_0".equals(tag)) {
            return new EmailAccountOptionsBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_email_account_options is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMAILACCOUNTSETUP: {
          if ("layout/fragment_email_account_setup_0".equals(tag)) {
            return new EmailAccountSetupBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_email_account_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMAILACCOUNTS: {
          if ("layout/fragment_email_accounts_0".equals(tag)) {
            return new AccountSubscriptionBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_email_accounts is invalid. Received: " + tag);
        }
        // fragment_email_code gets EmailCodeBinding, which is a different class from the
        // EmailCodeBindingImpl used for fragment_delete_account_email_code above. Swapping the two
        // cases would hand each layout a binding class that expects the other layout's views.
        case  LAYOUT_FRAGMENTEMAILCODE: {
          if ("layout/fragment_email_code_0".equals(tag)) {
            return new EmailCodeBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_email_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMAILREQUESTSENT: {
          if ("layout/fragment_email_request_sent_0".equals(tag)) {
            return new EmailRequestSentBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_email_request_sent is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEEDBACK: {
          if ("layout/fragment_feedback_0".equals(tag)) {
            return new FeedbackBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGETWEBACCESS: {
          if ("layout/fragment_get_web_access_0".equals(tag)) {
            return new GetWebAccessFragmentBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_get_web_access is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLINKEMAIL: {
          if ("layout/fragment_link_email_0".equals(tag)) {
            return new EmailActionsBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_link_email is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOADINGUSERSTATE: {
          if ("layout/fragment_loading_user_state_0".equals(tag)) {
            return new LoadingUserStateBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_loading_user_state is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new LoginOrSelectBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOOKUPPACKS: {
          if ("layout/fragment_lookup_packs_0".equals(tag)) {
            return new LookupPacksFragmentBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_lookup_packs is invalid. Received: " + tag);
        }
        // fragment_main_search is bound with LoadingBindingImpl. The case, not the class name,
        // decides which layout this class serves.
        case  LAYOUT_FRAGMENTMAINSEARCH: {
          if ("layout/fragment_main_search_0".equals(tag)) {
            return new LoadingBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_main_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGELISTSTML: {
          if ("layout/fragment_message_list_stml_0".equals(tag)) {
            return new ConversationBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_message_list_stml is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTLOGGED: {
          if ("layout/fragment_not_logged_0".equals(tag)) {
            return new OnboardingButtonBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_not_logged is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGCONFIRMEMAILCHANGE: {
          if ("layout/fragment_onboarding_confirm_email_change_0".equals(tag)) {
            return new WelcomeInfoFragmentBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_confirm_email_change is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGEMAILACTION: {
          if ("layout/fragment_onboarding_email_action_0".equals(tag)) {
            return new EmailActionBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_email_action is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGEMAILINFO: {
          if ("layout/fragment_onboarding_email_info_0".equals(tag)) {
            return new OnboardingEmailInfoBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_email_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGFILTERINGSETTINGSACTION: {
          if ("layout/fragment_onboarding_filtering_settings_action_0".equals(tag)) {
            return new FilteringSettingsFragmentBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_filtering_settings_action is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGPAGER: {
          if ("layout/fragment_onboarding_pager_0".equals(tag)) {
            return new OnboardingPagerBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDINGPREMIUMACTION: {
          if ("layout/fragment_onboarding_premium_action_0".equals(tag)) {
            return new PremiumActionFragmentBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_premium_action is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOTP: {
          if ("layout/fragment_otp_0".equals(tag)) {
            return new OtpFragmentBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_otp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPREMIUMLOOKUP: {
          if ("layout/fragment_premium_lookup_0".equals(tag)) {
            return new PremiumLookupFragmentBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_premium_lookup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECENTEMAIL: {
          // The tag check is the same as in the constructor cases, but the binding is built inline
          // in this branch instead of by a constructor taking only the view and component.
          if ("layout/fragment_recent_email_0".equals(tag)) {
            // Binding is assembled here: map the views, reset dirty flags, clear tags and register it on the root.
            Object[] bindings = MapBindings.mapBindings(component, view, 2, null, RecentEmailsBindingImpl.viewIds);
            // Slot 1 must hold the RecentEmailsRecyclerView and slot 0 the SwipeRefreshLayout. A
            // layout edit that reorders them will fail at these casts with ClassCastException.
            RecentEmailsRecyclerView recyclerView = (RecentEmailsRecyclerView) bindings[1];
            // A cast failure on either entry throws ClassCastException before any binding exists,
            // so nothing is registered on the root in that case.
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) bindings[0];
            // The constructor gets the component, the root and the two captured views. The dirty
            // flags and tags are set after it returns, on the lines that follow.
            RecentEmailsBindingImpl binding = new RecentEmailsBindingImpl(component, view, recyclerView, swipeRefreshLayout);
            // -1L has all 64 bits set, so every bound expression is marked dirty and the first
            // evaluation computes all of them. Here the field is assigned directly. Other inline
            // cases use a field with a different name or a setter, depending on what each binding
            // class offers.
            binding.dirtyFlags = -1L;
            // Only the refreshLayout view has its tag cleared in this branch. The recycler view's
            // tag is not touched here.
            binding.refreshLayout.setTag(null);
            // The binding is stored under the library's dataBinding tag key. A later lookup of the
            // binding from this root view reads that key, so the lookup finds this object. This
            // step must come before the return, otherwise such a lookup would find nothing for a
            // binding that already exists.
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            // invalidateAll asks for a full rebind. Since every dirty bit is already set, the
            // first pass over pending bindings evaluates each expression once.
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_recent_email is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECENTS: {
          // fragment_recents is assembled inline with RecentsAppBarBinding, following the same
          // order as the other inline branches: map views, build, set flags, clear tags, register,
          // invalidate.
          if ("layout/fragment_recents_0".equals(tag)) {
            // The count of 8 sizes the result array. Passing RecentsAppBarBinding.sIncludes lets
            // the mapping produce a nested binding for an included layout, which is why one entry
            // below is a binding object rather than a View.
            Object[] bindings = MapBindings.mapBindings(component, view, 8, RecentsAppBarBinding.sIncludes, RecentsAppBarBinding.sViewsWithIds);
            // Entry 7 must be the ViewPager2 and entry 0 the root CoordinatorLayout. If the layout
            // changes so that these positions hold other view types, the casts throw
            // ClassCastException.
            ViewPager2 pager = (ViewPager2) bindings[7];
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[0];
            // Entries 3 and 4 are only type-checked, the binding does not keep them.
            LinearLayout linearLayout = (LinearLayout) bindings[3];
            TabLayout tabLayout = (TabLayout) bindings[6];
            AppBarLayout appBarLayout = (AppBarLayout) bindings[4];
            FrameLayout frameLayout = (FrameLayout) bindings[1];
            MaterialSearchView searchView = (MaterialSearchView) bindings[5];
            // Entry 2 holds the binding of the included toolbar layout, produced through
            // sIncludes. Casting it to ImageToolbarBinding fails if the layout includes a toolbar
            // whose binding is of another type.
            ImageToolbarBinding toolbar = (ImageToolbarBinding) bindings[2];
            // The constructor takes six of the mapped entries. The LinearLayout at entry 3 and the
            // AppBarLayout at entry 4 are only cast, never kept.
            RecentsAppBarBinding binding = new RecentsAppBarBinding(component, view, pager, coordinatorLayout, tabLayout, frameLayout, searchView, toolbar);
            binding.dirtyFlags = -1L;
            // Only contentCoordinator and recentsFrame have their tags cleared here. The pager,
            // tab layout and search view keep whatever tags they carry.
            binding.contentCoordinator.setTag(null);
            binding.recentsFrame.setTag(null);
            // The binding's constructor links the included toolbar binding to it as its container.
            // As in the other inline cases, the keyed tag is set before invalidateAll.
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_recents is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPORT: {
          if ("layout/fragment_report_0".equals(tag)) {
            return new FragmentReportBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_report is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREQUESTEMAIL: {
          if ("layout/fragment_request_email_0".equals(tag)) {
            return new EmailActionFragmentBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_request_email is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMSCONTROLLER: {
          if ("layout/fragment_sms_controller_0".equals(tag)) {
            // Null include and id tables mean only the two views found through their tags are
            // mapped. The count of 2 gives an array of two entries, with entry 0 as the root.
            Object[] bindings = MapBindings.mapBindings(component, view, 2, null, null);
            // The root of fragment_sms_controller must be a LinearLayout, and entry 1 must be a
            // ProgressBar, or these casts throw ClassCastException.
            LinearLayout layout = (LinearLayout) bindings[0];
            ProgressBar bar = (ProgressBar) bindings[1];
            // fragment_sms_controller is bound with ProgressBarBinding, built from the component,
            // the root and both captured views.
            ProgressBarBinding binding = new ProgressBarBinding(component, view, layout, bar);
            // In ProgressBarBinding the dirty field is named mDirtyFlags, while other bindings
            // here use dirtyFlags or setMDirtyFlags. Code copied between cases must use the member
            // that each class actually has.
            binding.mDirtyFlags = -1L;
            binding.container.setTag(null);
            binding.progressBar.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_sms_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTMLEDITTEXTDIALOG: {
          if ("layout/fragment_stml_edit_text_dialog_0".equals(tag)) {
            return new EditTextDialogBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_stml_edit_text_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUBSCRIPTIONS: {
          if ("layout/fragment_subscriptions_0".equals(tag)) {
            return new AccountBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_subscriptions is invalid. Received: " + tag);
        }
        // fragment_subscriptions_pager is bound with RecentsPagerBindingImpl, just as
        // fragment_subscriptions is bound with AccountBinding in the case above.
        case  LAYOUT_FRAGMENTSUBSCRIPTIONSPAGER: {
          if ("layout/fragment_subscriptions_pager_0".equals(tag)) {
            return new RecentsPagerBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_subscriptions_pager is invalid. Received: " + tag);
        }
        // item_advanced_blocking is bound with DataBoundFragmentBindingImpl.
        case  LAYOUT_ITEMADVANCEDBLOCKING: {
          if ("layout/item_advanced_blocking_0".equals(tag)) {
            return new DataBoundFragmentBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_advanced_blocking is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADVANCEDBLOCKINGCOUNTRYITEM: {
          if ("layout/item_advanced_blocking_country_item_0".equals(tag)) {
            return new ItemAdvancedBlockingItemBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_advanced_blocking_country_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADVANCEDBLOCKINGITEMEMPTYBLOCKLISTDESC: {
          if ("layout/item_advanced_blocking_item_empty_block_list_desc_0".equals(tag)) {
            return new BlockSettingsItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_advanced_blocking_item_empty_block_list_desc is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADVANCEDBLOCKINGITEMHEADER: {
          if ("layout/item_advanced_blocking_item_header_0".equals(tag)) {
            return new BlockSettingItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_advanced_blocking_item_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADVANCEDBLOCKINGITEMSELECTLISTHEADER: {
          if ("layout/item_advanced_blocking_item_select_list_header_0".equals(tag)) {
            return new SearchBarBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_advanced_blocking_item_select_list_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADVANCEDBLOCKINGLISTITEM: {
          if ("layout/item_advanced_blocking_list_item_0".equals(tag)) {
            return new ImageTextBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_advanced_blocking_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACT: {
          if ("layout/item_contact_0".equals(tag)) {
            return new ContactItemBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACTPHONE: {
          if ("layout/item_contact_phone_0".equals(tag)) {
            return new EmailInfoLayoutBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_contact_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATEPICKER: {
          if ("layout/item_date_picker_0".equals(tag)) {
            // The single-view path wraps the root in a one-element array. The same View[]
            // constructor then serves both this overload and the multi-root overload below, where
            // more than one root may be passed.
            return new DatePickerItemBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for item_date_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDATEPICKERCALENDAR: {
          if ("layout/item_date_picker_calendar_0".equals(tag)) {
            // Six entries are mapped, using ItemDatePickerCalendarBindingImpl.sViewsWithIds, with
            // no include table. Entry 0 is the root and must be a LinearLayoutCompat.
            Object[] bindings = MapBindings.mapBindings(component, view, 6, null, ItemDatePickerCalendarBindingImpl.sViewsWithIds);
            ImageView imageView = (ImageView) bindings[4];
            LinearLayoutCompat calendarLayout = (LinearLayoutCompat) bindings[0];
            Button button = (Button) bindings[5];
            // Entry 3 is only type-checked, the binding does not keep it.
            ImageView otherImageView = (ImageView) bindings[3];
            TextView titleText = (TextView) bindings[1];
            TextView subtitleText = (TextView) bindings[2];
            // The constructor keeps the ImageView at entry 4, the root, the Button at entry 5 and
            // the two TextViews at entries 1 and 2. It does not receive the ImageView at entry 3.
            ItemDatePickerCalendarBindingImpl binding = new ItemDatePickerCalendarBindingImpl(component, view, imageView, calendarLayout, button, titleText, subtitleText);
            // In this class the dirty flags are set through a setter rather than by a direct field
            // assignment. The value is -1L, the same as in the other inline cases.
            binding.setMDirtyFlags(-1L);
            // Unlike the other inline branches, this one gives the container the string
            // "item_date_picker_calendar" instead of null. Code that reads this view's tag later
            // sees that string. getLayoutId would return 0 for it, because it lacks the "layout/"
            // prefix and the "_0" suffix.
            binding.container.setTag("item_date_picker_calendar");
            // The title and subtitle views, which come from entries 1 and 2, have their tags
            // cleared.
            binding.titleView.setTag(null);
            binding.subtitleView.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_date_picker_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDELETABLEEDIT: {
          if ("layout/item_deletable_edit_0".equals(tag)) {
            return new EditProfileBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_deletable_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEDITPROFILEEMAIL: {
          if ("layout/item_edit_profile_email_0".equals(tag)) {
            // With a count of 1, the array has a single entry, and entry 0 is the root. The root
            // of item_edit_profile_email must itself be an EditText, or the cast throws
            // ClassCastException.
            EditText text = (EditText) MapBindings.mapBindings(component, view, 1, null, null)[0];
            // item_edit_profile_email is bound with SingleInputBindingImpl, whose field names are
            // mDirtyFlags and inputField.
            SingleInputBindingImpl binding = new SingleInputBindingImpl(component, view, text);
            binding.mDirtyFlags = -1L;
            binding.inputField.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_edit_profile_email is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEDITPROFILENUMBER: {
          if ("layout/item_edit_profile_number_0".equals(tag)) {
            // This is the same single-EditText pattern as item_edit_profile_email. Here it builds
            // SingleEditTextBinding, whose members are named dirtyFlags and editText.
            EditText text = (EditText) MapBindings.mapBindings(component, view, 1, null, null)[0];
            SingleEditTextBinding binding = new SingleEditTextBinding(component, view, text);
            binding.dirtyFlags = -1L;
            binding.editText.setTag(null);
            view.setTag(androidx.databinding.library.R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_edit_profile_number is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTERRECORD: {
          if ("layout/item_filter_record_0".equals(tag)) {
            return new FilterRecordBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_filter_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOADING: {
          if ("layout/item_loading_0".equals(tag)) {
            return new FrameBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOOKUPPACK: {
          if ("layout/item_lookup_pack_0".equals(tag)) {
            return new LookupCounterBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_lookup_pack is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOOKUPRESULT: {
          if ("layout/item_lookup_result_0".equals(tag)) {
            return new CompanyOriginBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_lookup_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTFOUNDINLOOKUP: {
          if ("layout/item_not_found_in_lookup_0".equals(tag)) {
            return new SimpleItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_not_found_in_lookup is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOTFOUNDTRYPREMIUMVIEWHOLDER: {
          if ("layout/item_not_found_try_premium_view_holder_0".equals(tag)) {
            return new ButtonLayoutBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_not_found_try_premium_view_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECENTCALL: {
          if ("layout/item_recent_call_0".equals(tag)) {
            return new RecentCallItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_recent_call is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECENTEMAIL: {
          if ("layout/item_recent_email_0".equals(tag)) {
            return new RecentEmailItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_recent_email is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECENTSMS: {
          if ("layout/item_recent_sms_0".equals(tag)) {
            return new RecentSmsItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_recent_sms is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHHEADER: {
          if ("layout/item_search_header_0".equals(tag)) {
            return new DrawableTextBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_search_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPSPAMMER: {
          if ("layout/item_top_spammer_0".equals(tag)) {
            return new CallItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_top_spammer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRYPREMIUM: {
          if ("layout/item_try_premium_0".equals(tag)) {
            return new ButtonBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_try_premium is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWARNINGMESSAGE: {
          if ("layout/item_warning_message_0".equals(tag)) {
            // item_warning_message, like item_date_picker, is built through the View[] constructor
            // with the single root wrapped in an array.
            return new ItemWarningBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for item_warning_message is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCONFIRMPHONENUMBER: {
          if ("layout/list_item_confirm_phone_number_0".equals(tag)) {
            return new RadioItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for list_item_confirm_phone_number is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMEMAILACCOUNT: {
          if ("layout/list_item_email_account_0".equals(tag)) {
            return new BlurredEmailBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for list_item_email_account is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPOPUPEMAILACCOUNT: {
          if ("layout/list_item_popup_email_account_0".equals(tag)) {
            return new ItemDetailBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for list_item_popup_email_account is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGERFRAGMENTSTMLSTYLE: {
          if ("layout/pager_fragment_stml_style_0".equals(tag)) {
            return new RecentsBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for pager_fragment_stml_style is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPEMAILS: {
          if ("layout/popup_emails_0".equals(tag)) {
            return new ExpListPopupBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for popup_emails is invalid. Received: " + tag);
        }
        // The toolbar layouts map to classes whose names differ from the layout names. For
        // example, toolbar_account gives BackToolbarBinding and toolbar_basic_light gives
        // ItemViewBinding. Casts by callers must follow this switch.
        case  LAYOUT_TOOLBARACCOUNT: {
          if ("layout/toolbar_account_0".equals(tag)) {
            return new BackToolbarBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbar_account is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARBASIC: {
          if ("layout/toolbar_basic_0".equals(tag)) {
            return new ToolbarLayoutBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbar_basic is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARBASICLIGHT: {
          if ("layout/toolbar_basic_light_0".equals(tag)) {
            return new ItemViewBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbar_basic_light is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARSEARCH: {
          if ("layout/toolbar_search_0".equals(tag)) {
            return new ToolbarSearchBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbar_search is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARSEARCHANDOPTIONS: {
          if ("layout/toolbar_search_and_options_0".equals(tag)) {
            return new ImageToolbarBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbar_search_and_options is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARWITHDELETE: {
          if ("layout/toolbar_with_delete_0".equals(tag)) {
            return new ToolbarWithIconsBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbar_with_delete is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARWITHOPTIONANDAVATAR: {
          if ("layout/toolbar_with_option_and_avatar_0".equals(tag)) {
            return new HeaderToolbarBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbar_with_option_and_avatar is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARWITHOPTIONLIGHT: {
          if ("layout/toolbar_with_option_light_0".equals(tag)) {
            return new ToolbarFragmentBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbar_with_option_light is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARWITHOPTIONS: {
          if ("layout/toolbar_with_options_0".equals(tag)) {
            return new ToolbarTitleBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for toolbar_with_options is invalid. Received: " + tag);
        }
      }
    }
    // This line is reached when layoutIndexes gives 0, meaning the layout is not one of this
    // mapper's 94. A caller that combines mappers can then try the ones returned by
    // collectDependencies.
    return null;
  }

  /**
   * This overload serves layouts inflated with several root views. It has cases only for
   * item_date_picker and item_warning_message, and it reads the tag from the first root only.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is compared. The tags of the other roots in the array are not
      // examined here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // As in the single-view overload, there is no default branch, and the same switch covers
      // only two layouts. Any other known layout falls through to null instead of throwing. For
      // example, fragment_about gives index 13, matches no case, and returns null.
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMDATEPICKER: {
          if ("layout/item_date_picker_0".equals(tag)) {
            // The whole array is passed on, so the binding receives every root, not just the one
            // whose tag was checked.
            return new DatePickerItemBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for item_date_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWARNINGMESSAGE: {
          if ("layout/item_warning_message_0".equals(tag)) {
            return new ItemWarningBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for item_warning_message is invalid. Received: " + tag);
        }
      }
    }
    // Reached for an unknown layout id, and also for a known layout that has no case in this
    // overload.
    return null;
  }

  /**
   * Each call returns a new list holding two newly created mapper instances. The capacity of 2
   * matches the two adds. The order is the order in which a caller walking the list would consult
   * them.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // This is the mapper of the data binding library's base adapters package.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // This is the mapper of another module's shared package, instantiated by its fully qualified
    // name.
    result.add(new xyz.fenvaria.messenger.shared.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding property ids 0 to 40 to their names. The keys are in ASCII order, so uppercase
   * letters sort before lowercase. For example, "phoneNumber" is 24 and "phonenumber" is 25
   * because 'N' (78) is less than 'n' (110). Likewise "_all" comes first because '_' (95) sorts
   * before every lowercase letter. An insertion that breaks this order shifts every id after it.
   */
  public static final class InnerBrLookup {
    /**
     * The capacity of 41 matches the 41 puts, ids 0 through 40.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(41);

    static {
      // Id 0 is named "_all". The library uses this id to signal that every property has changed.
      sKeys.put(0, "_all");
      sKeys.put(1, "action");
      sKeys.put(2, "activityviewmodel");
      sKeys.put(3, "blocked");
      sKeys.put(4, "body");
      sKeys.put(5, "clicklistener");
      sKeys.put(6, "country");
      sKeys.put(7, "dateRange");
      sKeys.put(8, "email");
      sKeys.put(9, "hasSmsMessengerFeature");
      sKeys.put(10, "headerIconRes");
      sKeys.put(11, "headerTitleRes");
      sKeys.put(12, "hint");
      sKeys.put(13, "ids");
      sKeys.put(14, "isLast");
      sKeys.put(15, "label");
      sKeys.put(16, "lines");
      sKeys.put(17, "listener");
      sKeys.put(18, "maxLen");
      sKeys.put(19, "model");
      sKeys.put(20, "negativeAction");
      sKeys.put(21, "no");
      sKeys.put(22, "number");
      sKeys.put(23, "phone");
      sKeys.put(24, "phoneNumber");
      sKeys.put(25, "phonenumber");
      sKeys.put(26, "rearranged");
      sKeys.put(27, "removelistener");
      sKeys.put(28, "selected");
      sKeys.put(29, "stmlInfo");
      // "subscriptionViewModel", "subscriptionsViewModel" and "subscriptionsViewmodel" are three
      // distinct ids, 30, 31 and 32. A layout variable binds only under its exact spelling and
      // case.
      sKeys.put(30, "subscriptionViewModel");
      sKeys.put(31, "subscriptionsViewModel");
      sKeys.put(32, "subscriptionsViewmodel");
      sKeys.put(33, "switchId");
      sKeys.put(34, "tag");
      sKeys.put(35, "text");
      sKeys.put(36, "title");
      sKeys.put(37, "title2");
      sKeys.put(38, "value");
      sKeys.put(39, "viewmodel");
      sKeys.put(40, "yes");
    }
  }

  /**
   * Returns the name for an id from 0 to 40. For any other id, SparseArray.get returns null, and
   * that null is passed straight to the caller.
   */
  @Override
  public final String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Does the reverse of the tag comparison in getDataBinder. For example,
   * "layout/fragment_about_0" gives R.layout.fragment_about, while "fragment_about" without the
   * prefix and suffix gives 0. The result 0 also covers null and any tag from another module.
   */
  @Override
  public final int getLayoutId(String tag) {
    // HashMap.get would also give null for a null key, so both paths end in 0. This check just
    // returns earlier.
    if (tag == null) {
      return 0;
    }
    // The lookup is an exact string match, so case and the "_0" suffix must be identical to the
    // entries below.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing. Returning tmpVal directly for an unknown tag would
    // unbox null and throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps tag strings to layout ids for the same 94 layouts, using the same strings that
   * getDataBinder compares. The two must be kept in step: a misspelled entry here breaks only
   * getLayoutId, while a misspelled string in the switch breaks only getDataBinder.
   */
  public static final class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested capacity of 94 up to a table size of 128. With the default load
     * factor of 0.75, the resize threshold is 128 × 0.75 = 96. Since 94 is at most 96, filling the
     * map never triggers a resize.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(94);

    static {
      // Each key is "layout/" plus the resource name plus "_0", and each value is that layout's
      // R.layout id. For example, this line maps "layout/block_settings_general_fragment_0" to
      // R.layout.block_settings_general_fragment.
      sKeys.put("layout/block_settings_general_fragment_0", R.layout.block_settings_general_fragment);
      sKeys.put("layout/bottom_sheet_edit_profile_0", R.layout.bottom_sheet_edit_profile);
      sKeys.put("layout/bottomsheet_block_contact_0", R.layout.bottomsheet_block_contact);
      sKeys.put("layout/bottomsheet_block_contact_more_0", R.layout.bottomsheet_block_contact_more);
      sKeys.put("layout/bottomsheet_recent_call_menu_0", R.layout.bottomsheet_recent_call_menu);
      sKeys.put("layout/dialog_confirm_not_in_your_phonebook_0", R.layout.dialog_confirm_not_in_your_phonebook);
      sKeys.put("layout/dialog_remove_account_0", R.layout.dialog_remove_account);
      sKeys.put("layout/dialog_report_sent_0", R.layout.dialog_report_sent);
      sKeys.put("layout/dialog_stml_promotion_0", R.layout.dialog_stml_promotion);
      sKeys.put("layout/dialog_stml_text_0", R.layout.dialog_stml_text);
      sKeys.put("layout/dialog_stml_yes_no_0", R.layout.dialog_stml_yes_no);
      sKeys.put("layout/email_outlook_setup_fragment_0", R.layout.email_outlook_setup_fragment);
      sKeys.put("layout/fragment_about_0", R.layout.fragment_about);
      sKeys.put("layout/fragment_account_0", R.layout.fragment_account);
      sKeys.put("layout/fragment_advanced_block_item_0", R.layout.fragment_advanced_block_item);
      sKeys.put("layout/fragment_blocked_0", R.layout.fragment_blocked);
      sKeys.put("layout/fragment_cancel_subsription_0", R.layout.fragment_cancel_subsription);
      sKeys.put("layout/fragment_confirm_number_0", R.layout.fragment_confirm_number);
      sKeys.put("layout/fragment_confirm_phone_0", R.layout.fragment_confirm_phone);
      sKeys.put("layout/fragment_contact_detail_0", R.layout.fragment_contact_detail);
      sKeys.put("layout/fragment_contacts_0", R.layout.fragment_contacts);
      sKeys.put("layout/fragment_delete_account_0", R.layout.fragment_delete_account);
      sKeys.put("layout/fragment_delete_account_email_code_0", R.layout.fragment_delete_account_email_code);
      sKeys.put("layout/fragment_email_account_gmail_setup_0", R.layout.fragment_email_account_gmail_setup);
      sKeys.put("layout/fragment_email_account_options_0", R.layout.fragment_email_account_options);
      sKeys.put("layout/fragment_email_account_setup_0", R.layout.fragment_email_account_setup);
      sKeys.put("layout/fragment_email_accounts_0", R.layout.fragment_email_accounts);
      sKeys.put("layout/fragment_email_code_0", R.layout.fragment_email_code);
      sKeys.put("layout/fragment_email_request_sent_0", R.layout.fragment_email_request_sent);
      sKeys.put("layout/fragment_feedback_0", R.layout.fragment_feedback);
      sKeys.put("layout/fragment_get_web_access_0", R.layout.fragment_get_web_access);
      sKeys.put("layout/fragment_link_email_0", R.layout.fragment_link_email);
      sKeys.put("layout/fragment_loading_user_state_0", R.layout.fragment_loading_user_state);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_lookup_packs_0", R.layout.fragment_lookup_packs);
      sKeys.put("layout/fragment_main_search_0", R.layout.fragment_main_search);
      sKeys.put("layout/fragment_message_list_stml_0", R.layout.fragment_message_list_stml);
      sKeys.put("layout/fragment_not_logged_0", R.layout.fragment_not_logged);
      sKeys.put("layout/fragment_onboarding_confirm_email_change_0", R.layout.fragment_onboarding_confirm_email_change);
      sKeys.put("layout/fragment_onboarding_email_action_0", R.layout.fragment_onboarding_email_action);
      sKeys.put("layout/fragment_onboarding_email_info_0", R.layout.fragment_onboarding_email_info);
      sKeys.put("layout/fragment_onboarding_filtering_settings_action_0", R.layout.fragment_onboarding_filtering_settings_action);
      sKeys.put("layout/fragment_onboarding_pager_0", R.layout.fragment_onboarding_pager);
      sKeys.put("layout/fragment_onboarding_premium_action_0", R.layout.fragment_onboarding_premium_action);
      sKeys.put("layout/fragment_otp_0", R.layout.fragment_otp);
      sKeys.put("layout/fragment_premium_lookup_0", R.layout.fragment_premium_lookup);
      sKeys.put("layout/fragment_recent_email_0", R.layout.fragment_recent_email);
      sKeys.put("layout/fragment_recents_0", R.layout.fragment_recents);
      sKeys.put("layout/fragment_report_0", R.layout.fragment_report);
      sKeys.put("layout/fragment_request_email_0", R.layout.fragment_request_email);
      sKeys.put("layout/fragment_sms_controller_0", R.layout.fragment_sms_controller);
      sKeys.put("layout/fragment_stml_edit_text_dialog_0", R.layout.fragment_stml_edit_text_dialog);
      sKeys.put("layout/fragment_subscriptions_0", R.layout.fragment_subscriptions);
      sKeys.put("layout/fragment_subscriptions_pager_0", R.layout.fragment_subscriptions_pager);

      sKeys.put("layout/item_advanced_blocking_0", R.layout.item_advanced_blocking);
      sKeys.put("layout/item_advanced_blocking_country_item_0", R.layout.item_advanced_blocking_country_item);
      sKeys.put("layout/item_advanced_blocking_item_empty_block_list_desc_0", R.layout.item_advanced_blocking_item_empty_block_list_desc);
      sKeys.put("layout/item_advanced_blocking_item_header_0", R.layout.item_advanced_blocking_item_header);

      sKeys.put("layout/item_advanced_blocking_item_select_list_header_0", R.layout.item_advanced_blocking_item_select_list_header);
      sKeys.put("layout/item_advanced_blocking_list_item_0", R.layout.item_advanced_blocking_list_item);
      sKeys.put("layout/item_contact_0", R.layout.item_contact);
      sKeys.put("layout/item_contact_phone_0", R.layout.item_contact_phone);
      sKeys.put("layout/item_date_picker_0", R.layout.item_date_picker);
      sKeys.put("layout/item_date_picker_calendar_0", R.layout.item_date_picker_calendar);
      sKeys.put("layout/item_deletable_edit_0", R.layout.item_deletable_edit);
      sKeys.put("layout/item_edit_profile_email_0", R.layout.item_edit_profile_email);
      sKeys.put("layout/item_edit_profile_number_0", R.layout.item_edit_profile_number);
      sKeys.put("layout/item_filter_record_0", R.layout.item_filter_record);
      sKeys.put("layout/item_loading_0", R.layout.item_loading);
      sKeys.put("layout/item_lookup_pack_0", R.layout.item_lookup_pack);
      sKeys.put("layout/item_lookup_result_0", R.layout.item_lookup_result);
      sKeys.put("layout/item_not_found_in_lookup_0", R.layout.item_not_found_in_lookup);
      sKeys.put("layout/item_not_found_try_premium_view_holder_0", R.layout.item_not_found_try_premium_view_holder);
      sKeys.put("layout/item_recent_call_0", R.layout.item_recent_call);
      sKeys.put("layout/item_recent_email_0", R.layout.item_recent_email);
      sKeys.put("layout/item_recent_sms_0", R.layout.item_recent_sms);
      sKeys.put("layout/item_search_header_0", R.layout.item_search_header);
      sKeys.put("layout/item_top_spammer_0", R.layout.item_top_spammer);
      sKeys.put("layout/item_try_premium_0", R.layout.item_try_premium);
      sKeys.put("layout/item_warning_message_0", R.layout.item_warning_message);
      sKeys.put("layout/list_item_confirm_phone_number_0", R.layout.list_item_confirm_phone_number);
      sKeys.put("layout/list_item_email_account_0", R.layout.list_item_email_account);
      sKeys.put("layout/list_item_popup_email_account_0", R.layout.list_item_popup_email_account);
      sKeys.put("layout/pager_fragment_stml_style_0", R.layout.pager_fragment_stml_style);
      sKeys.put("layout/popup_emails_0", R.layout.popup_emails);
      sKeys.put("layout/toolbar_account_0", R.layout.toolbar_account);
      sKeys.put("layout/toolbar_basic_0", R.layout.toolbar_basic);
      sKeys.put("layout/toolbar_basic_light_0", R.layout.toolbar_basic_light);
      sKeys.put("layout/toolbar_search_0", R.layout.toolbar_search);
      sKeys.put("layout/toolbar_search_and_options_0", R.layout.toolbar_search_and_options);
      sKeys.put("layout/toolbar_with_delete_0", R.layout.toolbar_with_delete);
      sKeys.put("layout/toolbar_with_option_and_avatar_0", R.layout.toolbar_with_option_and_avatar);
      sKeys.put("layout/toolbar_with_option_light_0", R.layout.toolbar_with_option_light);
      sKeys.put("layout/toolbar_with_options_0", R.layout.toolbar_with_options);
    }
  }
}
