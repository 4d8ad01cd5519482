/*
 * Fills the injected fields of fragments, dialogs and bottom sheets for one activity scope. Most
 * dependencies come straight from the app-wide component. Some are wrapped in use-case objects
 * built fresh on each injection. Objects that need a context are made only after the application
 * context passes a null check. View-model factory requests are not built here but are handed to
 * the owning activity injector.
 */
package app.di;

import android.content.Context;

import usecases.GetAccountStatus;
import app.blocked.usecases.GetEmailStmlInfo;
import app.contacts.AppLinksProvider;
import app.blocked.usecases.SearchEmailStmlInfo;
import app.domain.TimestampFormatter;

import com.melletix.k9.controller.MessagingController;
import com.privatia.shield.blocked.BlockedFragment;
import com.privatia.shield.blocked.ui.email.RecentEmailsFragment;
import com.privatia.shield.contacts.ui.ContactDetailFragment;
import com.privatia.shield.email.ui.EmailAccountOptionsFragment;
import com.privatia.shield.email.ui.EmailAccountsFragment;
import com.privatia.shield.email.ui.LinkEmailFragment;
import com.privatia.shield.more.MoreMenuListBottomSheet;
import com.privatia.shield.more.about.ui.AboutFragment;
import com.privatia.shield.more.account.AccountFragment;
import com.privatia.shield.more.account.ui.SubscriptionsFragment;
import com.privatia.shield.more.account.ui.SubscriptionsPagerFragment;
import com.privatia.shield.onboarding.ui.WelcomeFragment;
import com.privatia.shield.onboarding.ui.setup_pages.OnboardingPagerFragment;
import com.privatia.shield.onboarding.ui.setup_pages.OnboardingWelcomeInfoFragment;
import com.privatia.shield.sms.ui.messages.SmsMessagesFragment;

import app.fragments.SubscriptionDialog;

import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;

/**
 * Made by SubcomponentBuilder.build(), a new instance on each call, holding no state beyond the
 * two references below.
 */
public final class FragmentInjectorImpl extends BaseFragmentInjector {
    /**
     * Source of every dependency that the inject methods assign, directly or through
     * provideAppInfo.
     */
    public final AppComponent singletonComponent;

    /**
     * Owning activity injector, used here only for view-model factory lookups.
     */
    public final ActivityInjectorImpl activityInjector;

    public FragmentInjectorImpl(AppComponent app, ActivityInjectorImpl act) {
        this.singletonComponent = app;
        this.activityInjector = act;
    }

    /**
     * Each call passes through to the activity injector, so nothing is cached here between calls.
     */
    @Override
    public final dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activityInjector.getHiltInternalFactoryFactory();
    }

    /**
     * A new IsFreemiumUser is built on each injection, around whatever the login repository
     * provider returns.
     */
    @Override
    public final void inject(ui.hilt.EmailAccountsSheet sheet) {
        sheet.isFreemium = new app.blocked.usecases.IsFreemiumUser(singletonComponent.loginRepositoryProvider.get());
    }

    @Override
    public final void injectOnboardingPagerFragment(OnboardingPagerFragment onboardingPagerFragment) {
        onboardingPagerFragment.featureController = singletonComponent.featureController();
    }

    @Override
    public final void injectOnboardingPermissionsFragment(app.fragments.OnboardingPermissionsFragment onboardingPermissionsFragment) {
        onboardingPermissionsFragment.featureController = singletonComponent.featureController();
    }

    @Override
    public final void injectOnboardingPremiumActionFragment(app.fragments.OnboardingPremiumActionFragment onboardingPremiumActionFragment) {
        onboardingPremiumActionFragment.billingLifecycleClient = singletonComponent.billingClientLifecycle();
    }

    /**
     * The billing lifecycle object comes from the app component's accessor on each injection. The
     * other billing fields in this class read the same accessor.
     */
    @Override
    public final void injectAccountFragment(AccountFragment accountFragment) {
        accountFragment.billingClient = singletonComponent.billingClientLifecycle();
    }

    /**
     * Assembles GetEmailStmlInfo from three repositories, then a TimestampFormatter from the
     * context and language manager, then the feature controller, in that order.
     */
    @Override
    public final void injectMainSearchFragment(app.search.MainSearchFragment mainSearchFragment) {
        AppComponent app = singletonComponent;
        repository.ContactRepository contactRepository = app.contactRepositoryProvider.get();
        // The delegate's result is narrowed to FilterRepository. ServiceMembersInjector narrows
        // the same delegate the same way.
        repository.FilterRepository filterRepository = (repository.FilterRepository) app.filterRepositoryDelegate.get();
        repository.EmailPayloadProcessor notificationSettings = app.getEmailRepositoryProvider().get();
        mainSearchFragment.emailStmlInfoProvider =
                new GetEmailStmlInfo(contactRepository, filterRepository, notificationSettings);
        // The same application context and language manager pairing feeds the formatter in
        // injectRecentEmailsFragment.
        Context context = app.appContextModule.getContext();
        // A null context throws NullPointerException here. emailStmlInfoProvider is already set,
        // but logDateFormatter and featureController stay unset.
        dagger.internal.Preconditions.checkNotNullFromProvides(context);
        app.mail.helpers.AppLanguageManager languageManager = app.appLanguageManager();
        mainSearchFragment.logDateFormatter = new TimestampFormatter(context, languageManager);
        mainSearchFragment.featureController = app.featureController();
    }

    @Override
    public final void injectOnboardingWelcomeInfoFragment(OnboardingWelcomeInfoFragment onboardingWelcomeInfoFragment) {
        onboardingWelcomeInfoFragment.consentService = singletonComponent.consentManagerProvider.get();
    }

    @Override
    public final void injectAboutFragment(AboutFragment aboutFragment) {
        aboutFragment.privacyLinks = provideAppInfo();
    }

    @Override
    public final void injectContactDetailFragment(ContactDetailFragment contactDetailFragment) {
        contactDetailFragment.adsService = singletonComponent.adsServiceProvider.get();
    }

    @Override
    public final void injectBlockedListFragment(blocklist.BlockedListFragment blockedListFragment) {
        blockedListFragment.getAccountStatus = new GetAccountStatus(singletonComponent.loginRepositoryProvider.get());
    }

    @Override
    public final void injectBlockedHistoryFragment(com.privatia.shield.blocked.ui.BlockedHistoryFragment blockedHistoryFragment) {
        blockedHistoryFragment.adsService = singletonComponent.adsServiceProvider.get();
    }

    /**
     * Empty bodies here and in the next two overrides: these fragments receive no fields from this
     * injector.
     */
    @Override
    public final void injectConversationListFragment(ConversationListFragment conversationListFragment) {}

    @Override
    public final void inject(com.privatia.shield.blocked.ui.RecentCallsFragment recentCallsFragment) {}

    @Override
    public final void injectMessageListFragment(MessageListFragment messageListFragment) {}

    @Override
    public final void injectEmailAccountsFragment(EmailAccountsFragment emailAccountsFragment) {
        emailAccountsFragment.billingLifecycleClient = singletonComponent.billingClientLifecycle();
    }

    @Override
    public final void injectSubscriptionsFragment(SubscriptionsFragment subscriptionsFragment) {
        subscriptionsFragment.billingClient = singletonComponent.billingClientLifecycle();
    }

    @Override
    public final void inject(app.settings.GeneralSettingsFragment generalSettingsFragment) {
        generalSettingsFragment.billingLifecycleClient = singletonComponent.billingClientLifecycle();
    }

    @Override
    public final void injectSubscriptionsPagerFragment(SubscriptionsPagerFragment subscriptionsPagerFragment) {
        subscriptionsPagerFragment.billingLifecycleClient = singletonComponent.billingClientLifecycle();
    }

    @Override
    public final void injectEmailAccountOptionsFragment(EmailAccountOptionsFragment emailAccountOptionsFragment) {
        // The dispatchers provider is read through its Provider at injection. The same source
        // serves SmsMessagesFragment and LinkEmailFragment.
        emailAccountOptionsFragment.dispatchersProvider = singletonComponent.defaultDispatchersProvider.get();
    }

    /**
     * Assigns billing first, then ads. Both come from the app component.
     */
    @Override
    public final void injectSettingsFragment(app.settings.SettingsFragment settingsFragment) {
        AppComponent app = singletonComponent;
        settingsFragment.billingLifecycleClient = app.billingClientLifecycle();
        settingsFragment.adsService = app.adsServiceProvider.get();
    }

    @Override
    public final void injectSmsMessagesFragment(SmsMessagesFragment smsMessagesFragment) {
        smsMessagesFragment.dispatchersProvider = singletonComponent.defaultDispatchersProvider.get();
    }

    @Override
    public final void injectBlockedFragment(BlockedFragment blockedFragment) {
        AppComponent app = singletonComponent;
        blockedFragment.featureController = app.featureController();
        blockedFragment.adsService = app.adsServiceProvider.get();
    }

    @Override
    public final void injectMoreMenuListBottomSheet(MoreMenuListBottomSheet moreMenuListBottomSheet) {
        moreMenuListBottomSheet.appLinks = provideAppInfo();
    }

    @Override
    public final void injectWelcomeFragment(WelcomeFragment welcomeFragment) {
        welcomeFragment.consentManager = provideAppInfo();
    }

    @Override
    public final void injectLinkEmailFragment(LinkEmailFragment linkEmailFragment) {
        linkEmailFragment.dispatchersProvider = singletonComponent.defaultDispatchersProvider.get();
    }

    /**
     * Builds SearchEmailStmlInfo from the messaging controller, two repositories and the block
     * check. It then builds a BlockEmail action and a TimestampFormatter, each from its own
     * separately fetched and null-checked context.
     */
    @Override
    public final void injectRecentEmailsFragment(RecentEmailsFragment recentEmailsFragment) {
        AppComponent app = singletonComponent;
        // Obtained through a static accessor on AppComponent that takes the component as its
        // argument, unlike the instance accessors used elsewhere.
        MessagingController controller = AppComponent.messagingController(app);
        repository.ContactRepository contactRepository = app.contactRepositoryProvider.get();
        // Same cast as in injectMainSearchFragment. It throws if the provider yields another type.
        repository.FilterRepository filterRepository = (repository.FilterRepository) app.filterRepositoryDelegate.get();
        // The result is narrowed to app.sms.StmlCheckShouldBeBlocked when passed on. Any other
        // CheckShouldBeBlocked implementation throws ClassCastException before searchEmailStmlInfo
        // is set.
        stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked checkShouldBeBlocked = app.checkShouldBeBlocked();
        recentEmailsFragment.searchEmailStmlInfo = new SearchEmailStmlInfo(
                controller, contactRepository, filterRepository, (app.sms.StmlCheckShouldBeBlocked) checkShouldBeBlocked);
        Context blockContext = app.appContextModule.getContext();
        // If this check throws, searchEmailStmlInfo is already set, while blockEmail and
        // formatLogDatetime stay unset.
        dagger.internal.Preconditions.checkNotNullFromProvides(blockContext);
        recentEmailsFragment.blockEmail = new emailactions.BlockEmail(blockContext);
        Context formatterContext = app.appContextModule.getContext();
        // Second, independent lookup. Failing here leaves only formatLogDatetime unset.
        dagger.internal.Preconditions.checkNotNullFromProvides(formatterContext);
        app.mail.helpers.AppLanguageManager languageManager = app.appLanguageManager();
        recentEmailsFragment.formatLogDatetime = new TimestampFormatter(formatterContext, languageManager);
    }

    @Override
    public final void injectSubscriptionDialog(SubscriptionDialog subscriptionDialog) {
        subscriptionDialog.billingClientLifecycle = singletonComponent.billingClientLifecycle();
    }

    @Override
    public final void injectContactsFragment(app.fragments.ContactsFragment contactsFragment) {
        AppComponent app = singletonComponent;
        contactsFragment.featureController = app.featureController();
        // Contact sync comes through a provider returned by a getter and is read once per
        // injection.
        contactsFragment.contactsSyncManager = app.getContactSyncProvider().get();
    }

    @Override
    public final void injectOnboardingFragment(com.privatia.shield.onboarding.ui.PolicyBottomSheet onboardingFragment) {
        onboardingFragment.settings = provideAppInfo();
    }

    /**
     * Returns a new AppLinksProvider on each call, so no two fragments share one. The same type fills
     * fields named privacyLinks, appLinks, consentManager and settings.
     */
    public final AppLinksProvider provideAppInfo() {
        // A null context throws NullPointerException before any AppLinksProvider is built, so the
        // calling inject method leaves its field unset.
        Context context = singletonComponent.appContextModule.getContext();
        dagger.internal.Preconditions.checkNotNullFromProvides(context);
        return new AppLinksProvider(context);
    }
}
