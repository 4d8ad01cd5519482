/*
 * Injects activity fields and supplies the view-model factory source for one activity scope. Field
 * injection takes each dependency from the app-wide AppComponent. getHiltInternalFactoryFactory
 * pairs a set of view-model class names with an ActivityRetainedComponentImpl built from both
 * parent components. Fragment injectors are made through fragmentComponentBuilder, which hands
 * this instance to them, so their factory lookups come back here.
 */
package app.di;

import com.google.common.collect.ImmutableMap;

import android.content.Context;

import app.domain.UserRepositoryHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;

import com.privatia.shield.core.MainActivity;
import com.privatia.shield.core.service.caller_id.OverlayActivity;

import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity;
import xyz.fenvaria.messenger.activity.NoLimitMessageViewModel_HiltModules;
import xyz.fenvaria.messenger.fragment.conversation.ConversationListViewModel_HiltModules;
import xyz.fenvaria.messenger.fragment.message.MessageListViewModel_HiltModules;

/**
 * Created by ActivityComponent.build(). The overrides below implement the screen injector and Hilt
 * entry-point interfaces gathered in BaseActivityInjector.
 */
public final class ActivityInjectorImpl extends BaseActivityInjector {
    /**
     * App-wide component that every inject method here reads its dependencies from.
     */
    public final AppComponent singletonComponent;

    /**
     * Parent component that is passed on to each view-model builder and to each fragment builder
     * made here.
     */
    public final ApplicationComponentImpl applicationComponent;

    /**
     * Same reference as this. fragmentComponentBuilder passes it so that fragment injectors can
     * delegate view-model lookups back to this activity injector.
     */
    public final ActivityInjectorImpl self = this;

    public ActivityInjectorImpl(AppComponent app, ApplicationComponentImpl app0) {
        this.singletonComponent = app;
        this.applicationComponent = app0;
    }

    /**
     * Builds a new key set and a new view-model builder on every call. FragmentInjectorImpl's
     * getHiltInternalFactoryFactory()
     * delegates here, so fragments get the same keys as the activity.
     */
    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // 67 matches the number of keys added below: 14 + 1 + 17 + 1 + 1 + 24 + 9 = 67. Keep it equal
        // to the key count when adding or removing a view model.
        // Class names of the view models that may be created for this activity.
        ImmutableMap.Builder<String, Boolean> keysBuilder = ImmutableMap.builderWithExpectedSize(67);
        // One shared TRUE marks most entries. Three messenger view models instead take the value
        // their own KeyModule provides.
        Boolean present = Boolean.TRUE;
        // Keys are plain strings, so a misspelled or renamed class name still compiles, and the
        // mismatch shows only at runtime.
        keysBuilder.put("com.privatia.shield.more.about.ui.AboutViewModel", present);
        keysBuilder.put("com.privatia.shield.more.account.AccountViewModel", present);
        keysBuilder.put("com.privatia.shield.more.block_settings.ui.AdvancedBlockItemViewModel", present);
        keysBuilder.put("ch.c", present);
        keysBuilder.put("pj.k", present);
        keysBuilder.put("pj.s", present);
        keysBuilder.put("pj.w", present);
        keysBuilder.put("com.privatia.shield.blocked.ui.BlockContactViewModel", present);
        keysBuilder.put("app.blocked.nav.BlockContactMoreViewModel", present);
        keysBuilder.put("com.privatia.shield.blocked.BlockedViewModel", present);
        keysBuilder.put("com.privatia.shield.blocked.ui.RecentCallMenuViewModel", present);
        keysBuilder.put("com.privatia.shield.more.account.ui.a", present);
        keysBuilder.put("com.privatia.shield.onboarding.ui.a", present);
        keysBuilder.put("com.privatia.shield.contacts.ui.ContactDetailViewModel", present);
        keysBuilder.put("com.privatia.shield.contacts.d", present);
        keysBuilder.put("app.contacts.edit.ContactsViewModel", present);
        keysBuilder.put("sh.q", present);
        // Unlike its neighbours, this entry's value comes from
        // ConversationListViewModel_HiltModules rather than from the shared flag.
        keysBuilder.put("xyz.fenvaria.messenger.fragment.conversation.ConversationListViewModel",
                ConversationListViewModel_HiltModules.KeyModule.provide());
        keysBuilder.put("com.privatia.shield.more.account.ui.c", present);
        keysBuilder.put("com.privatia.shield.more.account.ui.g", present);
        keysBuilder.put("com.privatia.shield.contacts.ui.EditProfileBottomSheetViewModel", present);
        keysBuilder.put("bj.j", present);
        keysBuilder.put("com.privatia.shield.email.ui.a", present);
        keysBuilder.put("com.privatia.shield.email.ui.EmailAccountsViewModel", present);
        keysBuilder.put("com.privatia.shield.email.ui.EmailAccountSetupViewModel", present);
        keysBuilder.put("com.privatia.shield.email.ui.EmailOutlookSetupViewModel", present);
        keysBuilder.put("com.privatia.shield.email.ui.LegacyEmailAccountGmailSetupViewModel", present);
        keysBuilder.put("com.privatia.shield.blocked.ui.email.EmailRequestSentViewModel", present);
        keysBuilder.put("com.privatia.shield.email.ui.h", present);
        keysBuilder.put("com.privatia.shield.onboarding.ui.b", present);
        keysBuilder.put("com.privatia.shield.email.ui.i", present);
        keysBuilder.put("com.privatia.shield.blocked.ui.email.a", present);
        keysBuilder.put("com.privatia.shield.more.account.ui.GetWebAccessViewModel", present);
        keysBuilder.put("app.premium.PremiumLookupViewModel", present);
        keysBuilder.put("com.privatia.shield.email.ui.k", present);
        keysBuilder.put("com.privatia.shield.email.ui.n", present);
        keysBuilder.put("com.privatia.shield.onboarding.ui.LoadingUserStateViewModel", present);
        keysBuilder.put("com.privatia.shield.onboarding.ui.f", present);
        keysBuilder.put("jh.l", present);
        keysBuilder.put("com.privatia.shield.core.MainViewModel", present);
        // Value supplied by the message-list KeyModule, as with the conversation-list entry above.
        keysBuilder.put("xyz.fenvaria.messenger.fragment.message.MessageListViewModel",
                MessageListViewModel_HiltModules.KeyModule.provide());
        keysBuilder.put("xyz.fenvaria.messenger.activity.NoLimitMessageViewModel",
                NoLimitMessageViewModel_HiltModules.KeyModule.provide());
        keysBuilder.put("com.privatia.shield.onboarding.ui.j", present);
        keysBuilder.put("com.privatia.shield.onboarding.ui.setup_pages.OnboardingConfirmEmailChangeViewModel", present);
        keysBuilder.put("xj.y", present);
        keysBuilder.put("xj.b0", present);
        keysBuilder.put("xj.e0", present);
        keysBuilder.put("com.privatia.shield.onboarding.ui.setup_pages.d", present);
        keysBuilder.put("sj.h", present);
        keysBuilder.put("com.privatia.shield.onboarding.ui.k", present);
        keysBuilder.put("ck.i", present);
        keysBuilder.put("com.privatia.shield.blocked.ui.e", present);
        keysBuilder.put("com.privatia.shield.blocked.ui.j", present);
        keysBuilder.put("com.privatia.shield.blocked.ui.email.c", present);
        keysBuilder.put("oh.i", present);
        keysBuilder.put("ch.i0", present);
        keysBuilder.put("com.privatia.shield.blocked.ui.report.ReportBlockedViewModel", present);
        keysBuilder.put("ik.g", present);
        keysBuilder.put("com.privatia.shield.sms.ui.messages.SmsMessagesViewModel", present);
        keysBuilder.put("nk.i", present);
        keysBuilder.put("nk.j", present);
        keysBuilder.put("pk.h", present);
        keysBuilder.put("pk.j", present);
        keysBuilder.put("uh.i", present);
        keysBuilder.put("com.privatia.shield.more.account.ui.SubscriptionsViewModel", present);
        keysBuilder.put("app.onboarding.OnboardingViewModel", present);
        // The view models whose key the set above has under no name of theirs.
        keysBuilder.put("app.sms.dialogs.DatabaseSyncViewModel", present);
        keysBuilder.put("app.fragments.OnboardingEmailInfoViewModel", present);
        keysBuilder.put("com.privatia.shield.onboarding.ui.ResetNotLoggedInViewModel", present);
        keysBuilder.put("com.privatia.shield.onboarding.ui.SignInOnboardingViewModel", present);
        keysBuilder.put("com.privatia.shield.onboarding.ui.LoginViewModel", present);
        keysBuilder.put("com.privatia.shield.onboarding.ui.PhoneVerificationViewModel", present);
        keysBuilder.put("com.privatia.shield.onboarding.ui.EmailCodeViewModel", present);
        keysBuilder.put("com.privatia.shield.more.account.ui.DeleteAccountViewModel", present);
        keysBuilder.put("com.privatia.shield.more.account.ui.DeleteAccountEmailCodeViewModel", present);
        keysBuilder.put("com.privatia.shield.onboarding.ui.setup_pages.OnboardingPagerViewModel", present);
        keysBuilder.put("app.fragments.FilteringSettingsViewModel", present);
        keysBuilder.put("app.settings.FilteringSettingsViewModel", present);
        keysBuilder.put("app.fragments.OnboardingEmailActionViewModel", present);
        keysBuilder.put("com.privatia.shield.blocked.ui.email.RecentEmailsViewModel", present);
        keysBuilder.put("app.search.MainSearchViewModel", present);
        keysBuilder.put("com.privatia.shield.blocked.ui.RecentCallsViewModel", present);
        keysBuilder.put("app.galberia.RecentSmsViewModel", present);
        keysBuilder.put("app.spam.SpamSmsViewModel", present);
        keysBuilder.put("app.calllog.CallLogViewModel", present);
        // buildOrThrow throws IllegalArgumentException if any class name was put twice, so each
        // key must appear only once. The resulting map is immutable.
        ImmutableMap<String, Boolean> viewModelKeys = keysBuilder.buildOrThrow();
        // Presents the name-keyed map as a Class-keyed map, so the factory can look up a view
        // model by its class while the names stay as strings here.
        java.util.Map<Class<?>, Boolean> keyMap = LazyClassKeyMap.of(viewModelKeys);
        ApplicationComponentImpl retainedComponent = applicationComponent;
        AppComponent app = singletonComponent;
        // The returned factory keeps this builder, so factories from separate calls each have
        // their own SavedStateHandle slot.
        ActivityRetainedComponentImpl viewModelBuilder = new ActivityRetainedComponentImpl(app, retainedComponent);
        // Combines the key map and the builder into Hilt's InternalFactoryFactory. Both activity
        // callers and fragment callers receive this object.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keyMap, viewModelBuilder);
    }

    /**
     * Fills five MainActivity fields from the app component. Each of the two work schedulers gets
     * its own context lookup and null check.
     */
    @Override
    public final void injectMainActivity(MainActivity mainActivity) {
        AppComponent app = singletonComponent;
        mainActivity.featureController = app.featureController();
        mainActivity.billingClientLifecycle = app.billingClientLifecycle();
        appmodule.AppContextModule contextModule = app.appContextModule;
        Context periodicContext = contextModule.getContext();
        // Throws NullPointerException if the module returns a null context. In that case the
        // periodic scheduler and every field after it stay unset.
        Preconditions.checkNotNullFromProvides(periodicContext);
        // A new scheduler object is built on each injection rather than shared between activities.
        mainActivity.scheduleRequiredPeriodicWorks = new works.ScheduleRequiredPeriodicWorks(periodicContext);
        Context syncContext = contextModule.getContext();
        // A separate check for the second lookup. If it fails, the periodic scheduler is already
        // assigned but scheduleSyncWorks and consentService are not.
        Preconditions.checkNotNullFromProvides(syncContext);
        mainActivity.scheduleSyncWorks = new works.ScheduleSyncWorks(syncContext);
        mainActivity.consentService = app.consentManagerProvider.get();
    }

    /**
     * Wraps the user repository in a new UserRepositoryHolder on each injection. The ads service
     * and the feature controller come straight from the app component.
     */
    @Override
    public final void injectOverlayActivity(OverlayActivity overlayActivity) {
        AppComponent app = singletonComponent;
        overlayActivity.getAccountInfo = new UserRepositoryHolder(app.userRepositoryProvider.get());
        overlayActivity.oracle = app.adsServiceProvider.get();
        overlayActivity.featureController = app.featureController();
    }

    /**
     * Each call makes a new SubcomponentBuilder tied to this activity injector, so every fragment
     * injector it builds resolves view models through this instance.
     */
    @Override
    public final SubcomponentBuilder fragmentComponentBuilder() {
        return new SubcomponentBuilder(singletonComponent, applicationComponent, self);
    }

    /**
     * Implements the method from NoLimitMessageListActivity_GeneratedInjector with an empty body,
     * so that activity receives no fields from here.
     */
    @Override
    public final void injectNoLimitMessageListActivity(NoLimitMessageListActivity noLimitMessageListActivity) {}

    public static final class Constants {
        public static final int DEFAULT_INDEX = 0;
    }
}
