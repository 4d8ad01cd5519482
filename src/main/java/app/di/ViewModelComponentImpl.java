/*
 * Builds the factory map that resolves each Hilt view model by class. Every entry is a Provider
 * lambda that, when called, constructs the view model together with new use-case wrappers around
 * repositories taken from the shared AppComponent. getHiltViewModelMap collects these providers
 * under class-name keys and wraps them so lookups go by Class; no view model exists until its
 * provider's get runs. The SavedStateHandle given at construction goes to every view model here
 * that takes one. The private helpers cast or create the filter, contacts and message repositories
 * that many entries share.
 */
package app.di;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.domain.LoginRepositoryHolderA;
import app.domain.LoginRepositoryHolderB;
import app.domain.LoginRepositoryHolderC;
import app.domain.LoginRepositoryHolderD;
import app.domain.PreferencesHolder;
import app.domain.SetSignupPromotionScheduled;
import app.domain.RepositoryHolder;

import com.google.common.collect.ImmutableMap;

import dagger.internal.LazyClassKeyMap;

import java.util.Map;

import javax.inject.Provider;

import com.privatia.shield.core.MainViewModel;

import app.auth.AccountSetupUseCase;
import app.auth.IdTokenClaims;
import app.auth.OAuthProviderValidator;
import app.auth.ProfileUseCase;
import app.auth.SessionUseCase;
import app.auth.SignInUseCase;
import app.auth.TokenRefreshUseCase;
import app.onboarding.OnboardingViewModel;

/**
 * The view-model component: builds the @HiltViewModel view models that the screens ask
 * HiltViewModelFactory for. Keys are the view models' class names, as in
 * ActivityInjectorImpl.getHiltInternalFactoryFactory().
 */
public final class ViewModelComponentImpl extends BaseReceiverInjector {
    /**
     * Source of the application-wide providers and helpers. The lambdas read its providers when
     * they are invoked, not when the map is built.
     */
    public final AppComponent singletonComponent;

    /**
     * Each view model built by this component that asks for a SavedStateHandle receives this same
     * object.
     */
    public final SavedStateHandle savedStateHandle;

    /**
     * Both arguments are stored as given and neither is checked for null, so a null handle reaches
     * the view models unchanged.
     */
    public ViewModelComponentImpl(AppComponent app, SavedStateHandle savedStateHandle) {
        this.singletonComponent = app;
        this.savedStateHandle = savedStateHandle;
    }

    /**
     * Each call allocates a new map and new lambdas. Constructing a view model waits until a
     * provider's get is called, and each such call builds a new instance with new wrapper objects.
     */
    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        // This local alias is what the lambdas capture, so provider fields are dereferenced at get
        // time.
        AppComponent app = singletonComponent;
        // The onboarding model receives the login repository through seven separate wrappers and
        // use cases, each fetching it with its own get call. It also receives the singleton
        // instances IdTokenClaims.INSTANCE and OAuthProviderValidator.INSTANCE. The context is
        // read when the provider runs.
        Provider<ViewModel> onboarding = () -> new OnboardingViewModel(
                app.appContextModule.getContext(),
                new LoginRepositoryHolderB(app.loginRepositoryProvider.get()),
                new AccountSetupUseCase(app.loginRepositoryProvider.get()),
                new SignInUseCase(app.loginRepositoryProvider.get()),
                new ProfileUseCase(app.loginRepositoryProvider.get()),
                new SessionUseCase(app.loginRepositoryProvider.get()),
                app.defaultDispatchersProvider.get(), app.resetUserProvider.get(),
                new TokenRefreshUseCase(app.loginRepositoryProvider.get()),
                IdTokenClaims.INSTANCE, OAuthProviderValidator.INSTANCE,
                new LoginRepositoryHolderC(app.loginRepositoryProvider.get()),
                new PreferencesHolder(app.preferencesProvider.get()),
                new SetSignupPromotionScheduled(app.preferencesProvider.get()));
        // The context is cast to Application, so the app context module must return the
        // Application object or get throws ClassCastException. The inline message repository is
        // built with the same three arguments that messageRepository() uses below.
        Provider<ViewModel> main = () -> new MainViewModel(
                (Application) app.appContextModule.getContext(), app.defaultDispatchersProvider.get(),
                new LoginRepositoryHolderD(app.loginRepositoryProvider.get()),
                new LoginRepositoryHolderA(app.loginRepositoryProvider.get()),
                new PreferencesHolder(app.preferencesProvider.get()),
                new LoginRepositoryHolderB(app.loginRepositoryProvider.get()),
                new LoginRepositoryHolderC(app.loginRepositoryProvider.get()),
                new RepositoryHolder(app.userRepositoryProvider.get()), app.resetUserProvider.get(),
                new app.sms.sync.MessageRepositoryImpl(app.appContextModule.getContext(),
                        (repository.FilterRepository) app.filterRepositoryDelegate.get(), app.phoneNumberFormatter()));
        // The context is read once while the map is built, and every lambda below uses this
        // captured value instead of asking the module again, unlike the two providers above.
        android.content.Context context = app.appContextModule.getContext();
        // The expected size is only a capacity hint; the builder accepts more entries and grows as
        // needed.
        ImmutableMap.Builder<String, Provider<ViewModel>> map = ImmutableMap.builderWithExpectedSize(26);
        // Each key must be the view model's fully qualified class name, because the wrapped map is
        // queried by Class. A misspelled key leaves that view model unresolvable.
        map.put("app.onboarding.OnboardingViewModel", onboarding);
        map.put("com.privatia.shield.core.MainViewModel", main);
        map.put("com.privatia.shield.more.about.ui.AboutViewModel", () -> new com.privatia.shield.more.about.ui.AboutViewModel(
                context, new usecase.GetFilteringDbUpdateDate(app.preferencesProvider.get()), app.appLanguageManager()));
        // The account view model gets the user repository through two use cases and the login
        // repository through three email-related ones, each with its own get call.
        map.put("com.privatia.shield.more.account.AccountViewModel", () -> new com.privatia.shield.more.account.AccountViewModel(
                context, new account.GetAccountInfoUseCase(app.userRepositoryProvider.get()),
                new account.UpdateAccountInfoUseCase(app.userRepositoryProvider.get()), app.defaultDispatchersProvider.get(),
                app.appLanguageManager(), new email.GetEmailInfoUseCase(app.loginRepositoryProvider.get()),
                new emailverification.RequestEmailVerificationUseCase(app.loginRepositoryProvider.get()),
                new emailverification.CheckEmailStateUseCase(app.loginRepositoryProvider.get()),
                new email.ObserveEmailInfoUseCase(app.loginRepositoryProvider.get())));
        // filterRepository() is called three times here, and each call fetches and casts the
        // delegate's value separately.
        map.put("com.privatia.shield.more.block_settings.ui.AdvancedBlockItemViewModel",
                () -> new com.privatia.shield.more.block_settings.ui.AdvancedBlockItemViewModel(savedStateHandle,
                        new blocking.FilterRepositoryHolder(filterRepository()),
                        new blocking.InsertAdvanceBlockingItem(context, filterRepository()),
                        new blocking.RemoveAdvancedBlockingItem(context, filterRepository()),
                        app.telephonyUtilsProvider.get(), app.appLanguageManager()));
        // This key is in the app.settings package. A class with the same simple name under
        // app.fragments is registered further down, and the two keys stay distinct only because
        // the full package is part of each string.
        map.put("app.settings.FilteringSettingsViewModel", () -> new app.settings.FilteringSettingsViewModel(
                new app.domain.FilterRepositoryHolderA(filterRepository()), new app.domain.TopSpammerSettings(context, filterRepository()),
                new app.blocked.usecases.FilteringUseCase(context, filterRepository()), new blocking.BlockingItemUseCases(context, filterRepository()),
                new blocking.ApplicationContextHolder(context), context, app.appLanguageManager(), app.remoteFeatureController()));
        // This entry passes contactRepositoryProvider.get() uncast to the use case, together with
        // a newly built message repository.
        map.put("com.privatia.shield.blocked.ui.BlockContactViewModel", () -> new com.privatia.shield.blocked.ui.BlockContactViewModel(
                new app.blocked.usecases.AddBlockingStateContactUseCase(app.contactRepositoryProvider.get(), messageRepository()),
                app.defaultDispatchersProvider.get(), savedStateHandle, app.phoneNumberFormatter(), context));
        // The key is a plain class-name string, so a view model from the messenger package
        // registers the same way as the app's own.
        map.put("xyz.fenvaria.messenger.fragment.conversation.ConversationListViewModel",
                () -> new xyz.fenvaria.messenger.fragment.conversation.ConversationListViewModel(savedStateHandle,
                        app.defaultDispatchersProvider.get(), context, new app.domain.FilterRepositoryHolderB(filterRepository()),
                        app.shouldBeBlockedChecker()));
        map.put("app.sms.dialogs.DatabaseSyncViewModel", () -> new app.sms.dialogs.DatabaseSyncViewModel(
                app.defaultDispatchersProvider.get(), new app.sms.SmsReceiveHolder(messageRepository())));
        // app.getUserAccount() is called twice here: once wrapped in GetUserEmailRestrictions and
        // once passed on its own.
        map.put("com.privatia.shield.email.ui.EmailAccountsViewModel", () -> new com.privatia.shield.email.ui.EmailAccountsViewModel(
                new app.email.EmailSyncUseCase(app.getEmailRepositoryProvider().get()),
                new app.email.GetUserEmailRestrictions(app.getUserAccount()), app.defaultDispatchersProvider.get(),
                app.getUserAccount()));
        map.put("com.privatia.shield.blocked.ui.email.EmailRequestSentViewModel", () -> new com.privatia.shield.blocked.ui.email.EmailRequestSentViewModel(
                app.defaultDispatchersProvider.get(), new app.auth.SignOutUseCase(app.loginRepositoryProvider.get())));
        // This entry and the Outlook entry below take identical argument lists.
        // RemoveFilterEmailAccount is resolved from the separate com.melletix.k9.DI container, not
        // from AppComponent, each time one of these view models is created.
        map.put("com.privatia.shield.email.ui.LegacyEmailAccountGmailSetupViewModel", () -> new com.privatia.shield.email.ui.LegacyEmailAccountGmailSetupViewModel(savedStateHandle,
                new app.blocked.usecases.LoginUseCase2(app.loginRepositoryProvider.get()), new app.email.EmailRepositoryHolder(app.getEmailRepositoryProvider().get()),
                app.defaultDispatchersProvider.get(), com.melletix.k9.DI.get(app.email.RemoveFilterEmailAccount.class), AppComponent.getEmailFilteringInfo(app)));
        map.put("com.privatia.shield.email.ui.EmailOutlookSetupViewModel", () -> new com.privatia.shield.email.ui.EmailOutlookSetupViewModel(savedStateHandle,
                new app.blocked.usecases.LoginUseCase2(app.loginRepositoryProvider.get()), new app.email.EmailRepositoryHolder(app.getEmailRepositoryProvider().get()),
                app.defaultDispatchersProvider.get(), com.melletix.k9.DI.get(app.email.RemoveFilterEmailAccount.class), AppComponent.getEmailFilteringInfo(app)));
        // This uses the same email wiring as the two setup entries above, but without the login
        // use case and the removal action.
        map.put("com.privatia.shield.email.ui.EmailAccountSetupViewModel", () -> new com.privatia.shield.email.ui.EmailAccountSetupViewModel(savedStateHandle,
                new app.email.EmailRepositoryHolder(app.getEmailRepositoryProvider().get()), app.defaultDispatchersProvider.get(),
                AppComponent.getEmailFilteringInfo(app)));
        map.put("com.privatia.shield.more.account.ui.GetWebAccessViewModel", () -> new com.privatia.shield.more.account.ui.GetWebAccessViewModel(
                context, app.defaultDispatchersProvider.get(), new app.user.UserRepositoryCarrier(app.userRepositoryProvider.get())));
        // The lookup repository comes through a provider accessor method rather than a field, and
        // the context is the one captured at map build.
        map.put("app.premium.PremiumLookupViewModel", () -> new app.premium.PremiumLookupViewModel(
                app.defaultDispatchersProvider.get(), app.getLookupRepositoryProvider().get(), context));
        map.put("com.privatia.shield.onboarding.ui.LoadingUserStateViewModel", () -> new com.privatia.shield.onboarding.ui.LoadingUserStateViewModel(
                new app.auth.AccountLinkUseCase(app.loginRepositoryProvider.get()),
                new app.auth.ProfileUseCase(app.loginRepositoryProvider.get()), app.resetUserProvider.get(),
                app.defaultDispatchersProvider.get()));
        // NumberBlockingCheckUseCase combines the cast contacts repository with the cast filter
        // repository, while sending goes through a holder built from the context alone.
        map.put("xyz.fenvaria.messenger.fragment.message.MessageListViewModel",
                () -> new xyz.fenvaria.messenger.fragment.message.MessageListViewModel(savedStateHandle,
                        new app.blocked.usecases.NumberBlockingCheckUseCase(contactsRepository(), filterRepository()),
                        new app.sms.SmsSendHolder(context), app.defaultDispatchersProvider.get(), context));
        // Three message repository instances are built for this view model, one passed directly
        // and one in each toggle use case, because messageRepository() creates a new object on
        // every call.
        map.put("xyz.fenvaria.messenger.activity.NoLimitMessageViewModel", () -> new xyz.fenvaria.messenger.activity.NoLimitMessageViewModel(
                savedStateHandle, messageRepository(), new app.blocked.usecases.ToggleBlockIfExists(contactsRepository(), messageRepository()),
                new app.blocked.usecases.ToggleWhiteListUseCase(contactsRepository(), messageRepository()),
                app.defaultDispatchersProvider.get(),
                new app.blocked.usecases.ReportNumberUseCase(context, app.contactRepositoryProvider.get())));
        map.put("app.fragments.OnboardingEmailInfoViewModel", () -> new app.fragments.OnboardingEmailInfoViewModel(
                new app.blocked.usecases.LoginUseCase(app.loginRepositoryProvider.get())));
        map.put("com.privatia.shield.onboarding.ui.ResetNotLoggedInViewModel", () -> new com.privatia.shield.onboarding.ui.ResetNotLoggedInViewModel(
                new app.auth.UserStateUseCase(app.loginRepositoryProvider.get())));
        // WorkScheduler is built from the context and the login repository. This entry and the
        // login, email code, pager and confirm-email entries each construct their own.
        map.put("com.privatia.shield.onboarding.ui.SignInOnboardingViewModel", () -> new com.privatia.shield.onboarding.ui.SignInOnboardingViewModel(
                new app.auth.WorkScheduler(context, app.loginRepositoryProvider.get()), savedStateHandle));
        map.put("com.privatia.shield.onboarding.ui.LoginViewModel", () -> new com.privatia.shield.onboarding.ui.LoginViewModel(savedStateHandle,
                new app.auth.WorkScheduler(context, app.loginRepositoryProvider.get()), new app.contacts.AppLinksProvider(context),
                app.defaultDispatchersProvider.get(), app.telephonyUtilsProvider.get()));
        // The login repository is fetched twice here, once passed raw and once inside the
        // WorkScheduler.
        map.put("com.privatia.shield.onboarding.ui.EmailCodeViewModel", () -> new com.privatia.shield.onboarding.ui.EmailCodeViewModel(
                app.loginRepositoryProvider.get(), app.defaultDispatchersProvider.get(),
                new app.auth.WorkScheduler(context, app.loginRepositoryProvider.get())));
        map.put("com.privatia.shield.more.account.ui.DeleteAccountEmailCodeViewModel", () -> new com.privatia.shield.more.account.ui.DeleteAccountEmailCodeViewModel(
                context, new app.user.UserRepositoryHolder(app.userRepositoryProvider.get()),
                new app.user.UserRepositoryWrapper(app.userRepositoryProvider.get()), app.defaultDispatchersProvider.get(), app.resetUserProvider.get()));
        // This differs from the email-code entry above only by the extra GetUserContactInfo use
        // case over the login repository. Both wrap the user repository twice.
        map.put("com.privatia.shield.more.account.ui.DeleteAccountViewModel", () -> new com.privatia.shield.more.account.ui.DeleteAccountViewModel(
                context, new app.user.UserRepositoryHolder(app.userRepositoryProvider.get()),
                new app.user.UserRepositoryWrapper(app.userRepositoryProvider.get()), app.defaultDispatchersProvider.get(),
                new app.blocked.usecases.GetUserContactInfo(app.loginRepositoryProvider.get()), app.resetUserProvider.get()));
        map.put("com.privatia.shield.onboarding.ui.PhoneVerificationViewModel", () -> new com.privatia.shield.onboarding.ui.PhoneVerificationViewModel(
                savedStateHandle, new app.contacts.AppLinksProvider(context), app.telephonyUtilsProvider.get()));
        // The premium status check, the billing client lifecycle and the user account come from
        // AppComponent methods that are called when the provider runs.
        map.put("com.privatia.shield.more.account.ui.SubscriptionsViewModel", () -> new com.privatia.shield.more.account.ui.SubscriptionsViewModel(
                app.checkPremiumStatus(), app.defaultDispatchersProvider.get(), app.billingClientLifecycle(), app.getUserAccount(),
                new premium.NewPurchase(app.loginRepositoryProvider.get()), context));
        map.put("com.privatia.shield.onboarding.ui.setup_pages.OnboardingPagerViewModel",
                () -> new com.privatia.shield.onboarding.ui.setup_pages.OnboardingPagerViewModel(
                        new app.auth.WorkScheduler(context, app.loginRepositoryProvider.get())));
        map.put("com.privatia.shield.onboarding.ui.setup_pages.OnboardingConfirmEmailChangeViewModel",
                () -> new com.privatia.shield.onboarding.ui.setup_pages.OnboardingConfirmEmailChangeViewModel(
                        new app.auth.CredentialStoreUseCase(app.loginRepositoryProvider.get()), app.defaultDispatchersProvider.get(),
                        new app.auth.ProfileUseCase(app.loginRepositoryProvider.get()),
                        new app.auth.WorkScheduler(context, app.loginRepositoryProvider.get()), savedStateHandle));
        // The app.fragments variant of the filtering settings model takes only two use cases, one
        // to read and one to save, both over the filter repository.
        map.put("app.fragments.FilteringSettingsViewModel", () -> new app.fragments.FilteringSettingsViewModel(
                new app.domain.GetFilteringSettings(filterRepository()), new app.domain.SaveFilteringSettings(filterRepository())));
        map.put("app.fragments.OnboardingEmailActionViewModel", () -> new app.fragments.OnboardingEmailActionViewModel(
                new app.auth.LogoutUseCase(app.loginRepositoryProvider.get()), new app.auth.SignOutUseCase(app.loginRepositoryProvider.get())));
        map.put("com.privatia.shield.contacts.ui.EditProfileBottomSheetViewModel",
                () -> new com.privatia.shield.contacts.ui.EditProfileBottomSheetViewModel(savedStateHandle,
                        new app.contacts.ContactsObserver(app.contactRepositoryProvider.get()),
                        new app.contacts.ContactsUpdateHandler(app.contactRepositoryProvider.get()), app.defaultDispatchersProvider.get(),
                        app.phoneNumberFormatter()));
        // The statistics use case is built from the filter repository, a new message repository,
        // the blocking check and the email filtering info. The email filtering info comes from the
        // static AppComponent helper.
        map.put("com.privatia.shield.blocked.BlockedViewModel", () -> new com.privatia.shield.blocked.BlockedViewModel(context,
                new app.domain.FilteredStatsUseCase(filterRepository(), messageRepository(), app.checkShouldBeBlocked(),
                        new app.email.AccountFilterDependencies(AppComponent.getEmailFilteringInfo(app)), context),
                new app.email.EmailDeleteUseCase(app.getEmailRepositoryProvider().get()),
                new app.domain.CallLogRepositoryHolderC(app.getCallLogRepositoryProvider().get()), app.defaultDispatchersProvider.get(),
                app.userRepositoryProvider.get(), app.getUserAccount(), app.remoteFeatureController()));
        map.put("com.privatia.shield.blocked.ui.email.RecentEmailsViewModel", () -> new com.privatia.shield.blocked.ui.email.RecentEmailsViewModel(
                new app.email.EmailDeleteUseCase(app.getEmailRepositoryProvider().get()), AppComponent.getEmailFilteringInfo(app),
                savedStateHandle, new app.blocked.usecases.IsFreemiumUser(app.loginRepositoryProvider.get()),
                new app.domain.LoginRepositoryHolderD(app.loginRepositoryProvider.get())));
        // ContactDetailViewModel takes thirteen dependencies. The contacts repository reaches it
        // both raw, through contactRepositoryProvider, and cast, through contactsRepository().
        // Three separate message repositories are created for its use cases.
        map.put("com.privatia.shield.contacts.ui.ContactDetailViewModel", () -> new com.privatia.shield.contacts.ui.ContactDetailViewModel(
                savedStateHandle, new app.contacts.ContactsObserver(app.contactRepositoryProvider.get()),
                new app.blocked.usecases.NumberBlockingCheckUseCase(contactsRepository(), filterRepository()),
                new app.blocked.usecases.AddBlockingStateContactUseCase(app.contactRepositoryProvider.get(), messageRepository()),
                new app.blocked.usecases.AddBlockingStateContactInfoUseCase(context, app.contactRepositoryProvider.get()),
                app.defaultDispatchersProvider.get(),
                new app.blocked.usecases.ToggleWhiteListUseCase(contactsRepository(), messageRepository()),
                new app.blocked.usecases.ToggleBlockIfExists(contactsRepository(), messageRepository()),
                new app.blocked.usecases.ReportNumberUseCase(context, app.contactRepositoryProvider.get()),
                new app.blocked.usecases.BlockingStateResolver(app.contactRepositoryProvider.get()), app.phoneNumberFormatter(),
                app.remoteFeatureController(), app.getUserAccount()));
        map.put("app.contacts.edit.ContactsViewModel", () -> new app.contacts.edit.ContactsViewModel(
                new app.blocked.usecases.ContactsUseCase(app.contactRepositoryProvider.get()), app.defaultDispatchersProvider.get(),
                savedStateHandle, new app.blocked.usecases.ToggleBlockIfExists(contactsRepository(), messageRepository()),
                new app.blocked.usecases.ReportNumberUseCase(context, app.contactRepositoryProvider.get())));
        map.put("app.blocked.nav.BlockContactMoreViewModel", () -> new app.blocked.nav.BlockContactMoreViewModel(savedStateHandle,
                new app.blocked.usecases.ReportNumberUseCase(context, app.contactRepositoryProvider.get()),
                new app.blocked.usecases.AddBlockingStateContactInfoUseCase(context, app.contactRepositoryProvider.get()),
                app.defaultDispatchersProvider.get()));
        // The search model draws on the lookup, call-log, contacts, message, filter, user and
        // login repositories plus the email filtering info. GetLookupDetail also takes the error
        // mapper from the static AppComponent helper.
        map.put("app.search.MainSearchViewModel", () -> new app.search.MainSearchViewModel(savedStateHandle,
                app.defaultDispatchersProvider.get(), app.getLookupRepositoryProvider().get(),
                new domain.ObserveCallLogs(app.getCallLogRepositoryProvider().get()),
                new app.blocked.usecases.ContactsUseCase(app.contactRepositoryProvider.get()),
                new app.blocked.usecases.SearchMessagesUseCase(messageRepository()),
                new app.blocked.usecases.SmsFeatureUseCase(messageRepository(), app.remoteFeatureController()),
                new app.blocked.usecases.FilterRepositoryHolder(filterRepository()), new app.domain.FilterRecordNames(), context,
                new app.blocked.usecases.GetLookupDetail(app.getLookupRepositoryProvider().get(), app.userRepositoryProvider.get(),
                        AppComponent.errorMapper(app)),
                new app.auth.AccountLinkUseCase(app.loginRepositoryProvider.get()), app.contactRepositoryProvider.get(),
                new app.domain.RepositoryHolder(app.userRepositoryProvider.get()),
                new app.email.FilteringMessageCleaner(AppComponent.getEmailFilteringInfo(app), context),
                new app.domain.TimestampFormatter(context, app.appLanguageManager()),
                new app.blocked.usecases.IsFreemiumUser(app.loginRepositoryProvider.get()), app.remoteFeatureController()));
        // Two message repositories go to the toggle use cases and two more to the holder and inbox
        // wrappers, four separate instances in all.
        map.put("com.privatia.shield.sms.ui.messages.SmsMessagesViewModel", () -> new com.privatia.shield.sms.ui.messages.SmsMessagesViewModel(
                new app.blocked.usecases.ToggleBlockIfExists(contactsRepository(), messageRepository()),
                new app.blocked.usecases.ToggleWhiteListUseCase(contactsRepository(), messageRepository()),
                app.defaultDispatchersProvider.get(), new app.blocked.usecases.SmsRepositoryHolder(messageRepository()),
                new app.blocked.usecases.BlockingStateResolver(app.contactRepositoryProvider.get()),
                new app.blocked.usecases.ReportNumberUseCase(context, app.contactRepositoryProvider.get()),
                new app.sms.SmsInboxHolder(messageRepository())));
        // filterRepository() is called twice here, once inside the blocking check and once passed
        // directly.
        map.put("com.privatia.shield.blocked.ui.RecentCallMenuViewModel", () -> new com.privatia.shield.blocked.ui.RecentCallMenuViewModel(
                new app.blocked.usecases.ToggleBlockIfExists(contactsRepository(), messageRepository()),
                new app.blocked.usecases.ToggleWhiteListUseCase(contactsRepository(), messageRepository()), app.defaultDispatchersProvider.get(),
                new app.blocked.usecases.NumberBlockingCheckUseCase(contactsRepository(), filterRepository()), filterRepository(),
                new app.domain.FilterRecordNames(), new app.blocked.usecases.LoginRepositoryHolder(app.loginRepositoryProvider.get()),
                savedStateHandle, new app.blocked.usecases.ReportNumberUseCase(context, app.contactRepositoryProvider.get())));
        map.put("com.privatia.shield.blocked.ui.report.ReportBlockedViewModel", () -> new com.privatia.shield.blocked.ui.report.ReportBlockedViewModel(
                savedStateHandle, app.defaultDispatchersProvider.get(), new app.domain.RepositoryHolder(app.userRepositoryProvider.get()),
                new app.blocked.usecases.FilterRepositoryHolder(filterRepository()), app.telephonyUtilsProvider.get(), context));
        // The call-log repository is fetched separately for the refresh, observe and
        // CallLogUseCase wrappers.
        map.put("com.privatia.shield.blocked.ui.RecentCallsViewModel", () -> new com.privatia.shield.blocked.ui.RecentCallsViewModel(context,
                new domain.RefreshCallLogs(app.getCallLogRepositoryProvider().get()), new domain.ObserveCallLogs(app.getCallLogRepositoryProvider().get()),
                new app.contacts.ContactsRepositoryHolder(app.contactRepositoryProvider.get()), app.defaultDispatchersProvider.get(),
                new app.blocked.usecases.CallLogUseCase(app.getCallLogRepositoryProvider().get()),
                new app.domain.TimestampFormatter(context, app.appLanguageManager()),
                new app.domain.UserRepositoryHolder(app.userRepositoryProvider.get()), app.remoteFeatureController()));
        // The SMS sync database comes through its provider accessor. The paging factory fetches
        // its own dispatchers, separately from the ones passed directly.
        map.put("app.galberia.RecentSmsViewModel", () -> new app.galberia.RecentSmsViewModel(context,
                new app.blocked.usecases.ContactsPagingFactory(context, messageRepository(), app.defaultDispatchersProvider.get()),
                app.defaultDispatchersProvider.get(), new app.contacts.ContactsRepositoryHolder(app.contactRepositoryProvider.get()),
                new app.domain.TimestampFormatter(context, app.appLanguageManager()),
                new app.blocked.usecases.SmsRepositoryHolder(messageRepository()), app.getSyncSmsDatabaseProvider().get(),
                new app.domain.UserRepositoryHolder(app.userRepositoryProvider.get()), app.remoteFeatureController()));
        // This entry shares the paging factory, contacts holder, timestamp formatter and sync
        // database with the recent-SMS entry. It adds the shared handle, top spammers over the
        // filter repository and the telephony utilities.
        map.put("app.spam.SpamSmsViewModel", () -> new app.spam.SpamSmsViewModel(savedStateHandle, context, app.appLanguageManager(),
                new app.domain.CallLogRepositoryHolderC(app.getCallLogRepositoryProvider().get()),
                new app.blocked.usecases.ContactsPagingFactory(context, messageRepository(), app.defaultDispatchersProvider.get()),
                new topspammers.ObserveTopSpammers(filterRepository()), app.defaultDispatchersProvider.get(), app.telephonyUtilsProvider.get(),
                new app.contacts.ContactsRepositoryHolder(app.contactRepositoryProvider.get()),
                new app.domain.TimestampFormatter(context, app.appLanguageManager()),
                app.getSyncSmsDatabaseProvider().get()));
        // The call-log repository is wrapped in two different holders, and the shared handle comes
        // first.
        map.put("app.calllog.CallLogViewModel", () -> new app.calllog.CallLogViewModel(savedStateHandle, context, app.appLanguageManager(),
                new app.domain.CallLogRepositoryHolderC(app.getCallLogRepositoryProvider().get()),
                new app.domain.CallLogRepositoryHolderB(app.getCallLogRepositoryProvider().get()),
                new topspammers.ObserveTopSpammers(filterRepository()), new app.contacts.ContactsRepositoryHolder(app.contactRepositoryProvider.get()),
                app.telephonyUtilsProvider.get(), app.defaultDispatchersProvider.get(), new app.domain.FilterRecordNames(),
                new app.domain.TimestampFormatter(context, app.appLanguageManager())));
        // buildOrThrow throws IllegalArgumentException if any key was put twice, so every name
        // above must be unique. LazyClassKeyMap then answers lookups by Class by matching the
        // class name against these strings.
        return LazyClassKeyMap.of(map.buildOrThrow());
    }

    /**
     * Each call fetches the delegate's value and casts it. If the delegate supplies another type,
     * the cast throws ClassCastException when a view model is being constructed.
     */
    private repository.FilterRepository filterRepository() {
        return (repository.FilterRepository) singletonComponent.filterRepositoryDelegate.get();
    }

    /**
     * Casts the shared contacts provider's value to the concrete StmlContactsRepository, the type
     * that the toggle and blocking-check use cases take here.
     */
    private app.repository.StmlContactsRepository contactsRepository() {
        return (app.repository.StmlContactsRepository) singletonComponent.contactRepositoryProvider.get();
    }

    /** The messenger's message repository, as MainViewModel gets it. */
    private app.sms.sync.MessageRepositoryImpl messageRepository() {
        // Each call builds a new repository and reads the context at call time, so every use of
        // this helper inside a provider gets its own instance.
        AppComponent app = singletonComponent;
        return new app.sms.sync.MessageRepositoryImpl(app.appContextModule.getContext(), filterRepository(), app.phoneNumberFormatter());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // No view model here is built with assisted injection, so the assisted map is empty and
        // immutable.
        return ImmutableMap.of();
    }
}
