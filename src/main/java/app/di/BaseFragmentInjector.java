/*
 * Merges the fragment, dialog and bottom-sheet injector interfaces into one abstract type, so that
 * a single FragmentInjectorImpl can serve all of them within an activity. Hilt's
 * FragmentEntryPoint, also listed, declares getHiltInternalFactoryFactory, which
 * FragmentInjectorImpl forwards to its activity injector. FragmentComponent and GeneratedComponent
 * mark the type as Hilt's fragment component. The class adds no members, and all behaviour lives
 * in the subclass that SubcomponentBuilder builds.
 */
package app.di;

import email.setup.EmailDetailsFragmentInjector;
import email.setup.EmailFilterFragmentInjector;
import email.setup.EmailSenderFragmentInjector;
import email.setup.EmailSettingsFragmentInjector;

import app.blocked.nav.BlockedSummaryFragmentInjector;

import calls.CallSettingsFragmentInjector;

import messaging.MessageSearchFragmentInjector;
import messaging.MessageSettingsFragmentInjector;

import app.contacts.edit.SmsFilterFragmentInjector;

import premium.PremiumFeaturesFragmentInjector;
import premium.PurchaseFragmentInjector;
import premium.PurchaseResultFragmentInjector;
import premium.RestorePurchaseFragmentInjector;
import premium.TrialFragmentInjector;

import app.fragments.ContactsFragmentInjector;
import app.fragments.NotificationAccessFragmentInjector;
import app.fragments.SetupCompleteFragmentInjector;
import app.fragments.SubscriptionDialogInjector;

import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment_GeneratedInjector;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment_GeneratedInjector;

public abstract class BaseFragmentInjector
        implements
        home.HomeFragmentInjector, app.blocked.nav.BlockedCallsFragmentInjector, app.blocked.nav.BlockedDetailsFragmentInjector,
        app.blocked.nav.BlockedFilterFragmentInjector, app.blocked.nav.BlockedSearchFragmentInjector, BlockedSummaryFragmentInjector,
        calls.CallLogFragmentInjector, calls.CallDetailsFragmentInjector, CallSettingsFragmentInjector,
        history.HistoryFragmentInjector, app.search.MainSearchFragmentInjector, app.galberia.NumberLookupFragmentInjector,
        com.privatia.shield.contacts.ContactListFragmentInjector, app.contacts.edit.SmsListFragmentInjector,
        app.contacts.edit.SmsDetailsFragmentInjector, SmsFilterFragmentInjector, email.setup.EmailListFragmentInjector,
        EmailDetailsFragmentInjector, EmailFilterFragmentInjector, email.setup.EmailSearchFragmentInjector,
        EmailSenderFragmentInjector, EmailSettingsFragmentInjector, preferences.PreferencesFragmentInjector,
        feedback.FeedbackFragmentInjector, help.HelpFragmentInjector, messaging.ConversationFragmentInjector,
        messaging.ComposeFragmentInjector, messaging.AttachmentFragmentInjector,
        messaging.ContactPickerFragmentInjector, messaging.MessageDetailsFragmentInjector,
        MessageSearchFragmentInjector, MessageSettingsFragmentInjector, app.settings.KeywordListFragmentInjector,
        app.settings.KeywordEditFragmentInjector, app.settings.KeywordFilterFragmentInjector, app.settings.KeywordSettingsFragmentInjector,
        premium.PlansFragmentInjector, premium.PlanDetailsFragmentInjector, PurchaseFragmentInjector,
        PurchaseResultFragmentInjector, RestorePurchaseFragmentInjector, TrialFragmentInjector,
        premium.UpgradeFragmentInjector, PremiumFeaturesFragmentInjector, app.fragments.PermissionsFragmentInjector,
        app.fragments.CallerIdSetupFragmentInjector, app.fragments.DefaultAppFragmentInjector, NotificationAccessFragmentInjector,
        app.fragments.OverlayPermissionFragmentInjector, SubscriptionDialogInjector, ContactsFragmentInjector,
        SetupCompleteFragmentInjector, app.premium.ReportFragmentInjector, app.sms.dialogs.SpamListFragmentInjector,
        reports.ReportsFragmentInjector, blocklist.BlockedListFragmentInjector, app.calllog.MessagesFragmentInjector,
        app.calllog.MessageThreadFragmentInjector, notifications.NotificationSettingsFragmentInjector,
        app.spam.SpamReportFragmentInjector, app.spam.SpamReportDetailsFragmentInjector,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.internal.GeneratedComponent, dagger.hilt.android.components.FragmentComponent,
        ConversationListFragment_GeneratedInjector, MessageListFragment_GeneratedInjector,
        navigation.WelcomeFragmentInjector, app.navigation.LoginComponent, app.navigation.EmailCodeComponent, account.DeleteAccountComponent, account.DeleteAccountEmailCodeComponent, app.navigation.NotLoggedInComponent, app.navigation.ConfirmPhoneComponent,
        app.navigation.OnboardingEmailViewModel, com.privatia.shield.contacts.ContactsComponent,
        app.ui.moremenu.BottomSheetInjector, app.blocked.ui.BlockedFragmentInjector, app.contacts.edit.ContactDetailInjector,
        email.setup.EmailAccountOptionsInjector, email.setup.EmailAccountsInjector, email.setup.LinkEmailInjector,
        ralnetec.ui.HiltRecentEmailsComponent, app.sms.messages.SmsMessagesInjector, account.SubscriptionsFragmentInjector,
        account.SubscriptionsPagerInjector, base.AboutFragmentInjector, app.account.actions.AccountFragmentInjector,
        onboarding.OnboardingWelcomeInfoFragmentInjector, app.fragments.YesNoDialogFragmentInjector,
        app.blocked.nav.BlockContactBottomSheetInjector, account.DbUpdateViewModel, account.EmailRequestSentComponent,
        app.fragments.OnboardingPagerFragmentInjector, com.privatia.shield.onboarding.ui.OnboardingFragmentInjector,
        app.fragments.OnboardingPermissionsFragmentInjector, app.fragments.OnboardingPremiumActionFragmentInjector,
        app.fragments.FilteringSettingsFragmentInjector, app.fragments.TextDialogBindingBase, app.fragments.DbUpdateViewModel,
        app.blocked.nav.RecentCallMenuBottomSheetInjector, app.blocked.nav.FragmentInjector, app.blocked.nav.RecentsPagerFragmentInjector, app.galberia.RecentSmsFragmentInjector, spam.ui.SpamEmailContainerFragmentInjector, app.spam.SpamSmsComponent, app.spam.CustomFragmentComponent,
        app.settings.BlockItemAdapter, app.contacts.edit.SetupPageComponent,
        app.settings.RequestEmailComponent, app.settings.MainSearchViewModel, app.settings.FragmentInjector,
        email.setup.FragmentAdvancedBlockItemBinding, email.setup.LegacyEmailGmailSetupInjector, ui.hilt.Injector {
}
