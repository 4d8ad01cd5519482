package app.di;

import ae.k0_2;

import android.content.Context;

import androidx.work.c0_2;

import com.privatia.shield.core.MainActivity;
import com.privatia.shield.core.service.caller_id.OverlayActivity;

import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity;
import xyz.fenvaria.messenger.activity.NoLimitMessageViewModel_HiltModules;
import xyz.fenvaria.messenger.fragment.conversation.ConversationListViewModel_HiltModules;
import xyz.fenvaria.messenger.fragment.message.MessageListViewModel_HiltModules;

/**
 * Injects activities from the app-wide component. It also builds the view model key set that this
 * activity and its fragments use.
 */
public final class ActivityInjectorImpl extends BaseActivityInjector {
    public final AppComponent singletonComponent;

    public final ApplicationComponentImpl applicationComponent;

    /**
     * Same object as this. It is handed to subcomponent builders so they point back at this
     * injector.
     */
    public final ActivityInjectorImpl self = this;

    public ActivityInjectorImpl(AppComponent app, ApplicationComponentImpl app0) {
        this.singletonComponent = app;
        this.applicationComponent = app0;
    }

    /**
     * Builds a new key set and a new retained component on every call. FragmentInjectorImpl.a()
     * delegates here, so fragments get the same keys as the activity.
     */
    @Override
    public final wk.a_2.c_2 a() {
        // 57 matches the number of keys added below: 14 + 1 + 17 + 1 + 1 + 23 = 57. Keep it equal
        // to the key count when adding or removing a view model.
        c0_2.c(57, "expectedSize");
        // Class names of the view models that may be created for this activity.
        k0_2.a_2 keysBuilder = new k0_2.a_2<>(57);
        // Most keys map to TRUE. The three messenger view models take their value from their own
        // key modules instead.
        Boolean present = Boolean.TRUE;
        keysBuilder.b("com.privatia.shield.more.about.ui.a", present);
        keysBuilder.b("com.privatia.shield.more.account.h", present);
        keysBuilder.b("com.privatia.shield.more.block_settings.ui.i", present);
        keysBuilder.b("ch.c", present);
        keysBuilder.b("pj.k", present);
        keysBuilder.b("pj.s", present);
        keysBuilder.b("pj.w", present);
        keysBuilder.b("com.privatia.shield.blocked.ui.b", present);
        keysBuilder.b("com.privatia.shield.blocked.d", present);
        keysBuilder.b("com.privatia.shield.more.account.ui.a", present);
        keysBuilder.b("com.privatia.shield.onboarding.ui.a", present);
        keysBuilder.b("com.privatia.shield.contacts.ui.c", present);
        keysBuilder.b("com.privatia.shield.contacts.d", present);
        keysBuilder.b("sh.q", present);
        keysBuilder.b("xyz.fenvaria.messenger.fragment.conversation.ConversationListViewModel",
                ConversationListViewModel_HiltModules.KeyModule.provide());
        keysBuilder.b("com.privatia.shield.more.account.ui.c", present);
        keysBuilder.b("com.privatia.shield.more.account.ui.g", present);
        keysBuilder.b("com.privatia.shield.contacts.ui.k", present);
        keysBuilder.b("bj.j", present);
        keysBuilder.b("com.privatia.shield.email.ui.a", present);
        keysBuilder.b("com.privatia.shield.email.ui.e", present);
        keysBuilder.b("com.privatia.shield.email.ui.h", present);
        keysBuilder.b("com.privatia.shield.onboarding.ui.b", present);
        keysBuilder.b("com.privatia.shield.email.ui.i", present);
        keysBuilder.b("com.privatia.shield.blocked.ui.email.a", present);
        keysBuilder.b("com.privatia.shield.more.account.ui.j", present);
        keysBuilder.b("com.privatia.shield.email.ui.k", present);
        keysBuilder.b("com.privatia.shield.email.ui.n", present);
        keysBuilder.b("com.privatia.shield.onboarding.ui.d", present);
        keysBuilder.b("com.privatia.shield.onboarding.ui.f", present);
        keysBuilder.b("jh.l", present);
        keysBuilder.b("com.privatia.shield.core.c", present);
        keysBuilder.b("xyz.fenvaria.messenger.fragment.message.MessageListViewModel",
                MessageListViewModel_HiltModules.KeyModule.provide());
        keysBuilder.b("xyz.fenvaria.messenger.activity.NoLimitMessageViewModel",
                NoLimitMessageViewModel_HiltModules.KeyModule.provide());
        keysBuilder.b("com.privatia.shield.onboarding.ui.j", present);
        keysBuilder.b("com.privatia.shield.onboarding.ui.setup_pages.a", present);
        keysBuilder.b("xj.y", present);
        keysBuilder.b("xj.b0", present);
        keysBuilder.b("xj.e0", present);
        keysBuilder.b("com.privatia.shield.onboarding.ui.setup_pages.d", present);
        keysBuilder.b("sj.h", present);
        keysBuilder.b("com.privatia.shield.onboarding.ui.k", present);
        keysBuilder.b("ck.i", present);
        keysBuilder.b("com.privatia.shield.blocked.ui.e", present);
        keysBuilder.b("com.privatia.shield.blocked.ui.j", present);
        keysBuilder.b("com.privatia.shield.blocked.ui.email.c", present);
        keysBuilder.b("oh.i", present);
        keysBuilder.b("ch.i0", present);
        keysBuilder.b("com.privatia.shield.blocked.ui.report.a", present);
        keysBuilder.b("ik.g", present);
        keysBuilder.b("com.privatia.shield.sms.ui.messages.b", present);
        keysBuilder.b("nk.i", present);
        keysBuilder.b("nk.j", present);
        keysBuilder.b("pk.h", present);
        keysBuilder.b("pk.j", present);
        keysBuilder.b("uh.i", present);
        keysBuilder.b("com.privatia.shield.more.account.ui.n", present);
        k0_2 viewModelKeys = keysBuilder.a();
        bl.d_2 keyMap = new bl.d_2<>(viewModelKeys);
        ApplicationComponentImpl retainedComponent = applicationComponent;
        AppComponent app = singletonComponent;
        // A fresh retained component per call, built from the same two parent components.
        ActivityRetainedComponentImpl viewModelBuilder = new ActivityRetainedComponentImpl(app, retainedComponent);
        return new wk.a_2.c_2(keyMap, viewModelBuilder);
    }

    @Override
    public final void injectMainActivity(MainActivity mainActivity) {
        AppComponent app = singletonComponent;
        mainActivity.featureController = app.featureController();
        mainActivity.billingClientLifecycle = app.billingClientLifecycle();
        yk.a_2 contextModule = app.applicationContextModule;
        Context periodicContext = contextModule.a;
        androidx.lifecycle.s_2.k(periodicContext);
        mainActivity.scheduleRequiredPeriodicWorks = new works.ScheduleRequiredPeriodicWorks(periodicContext);
        Context syncContext = contextModule.a;
        androidx.lifecycle.s_2.k(syncContext);
        mainActivity.scheduleSyncWorks = new works.ScheduleSyncWorks(syncContext);
        // The consent service comes through a provider, while the feature controller and billing
        // client come from component methods.
        mainActivity.consentService = app.consentServiceProvider.get();
    }

    @Override
    public final void injectOverlayActivity(OverlayActivity overlayActivity) {
        AppComponent app = singletonComponent;
        overlayActivity.callerInfoHelper = app.callerInfoHelper();
        overlayActivity.adsService = app.adsServiceProvider.get();
        overlayActivity.featureController = app.featureController();
    }

    @Override
    public final SubcomponentBuilder d() {
        return new SubcomponentBuilder(singletonComponent, applicationComponent, self);
    }

    /**
     * Nothing to inject here. The override exists because the generated injector interface
     * declares it.
     */
    @Override
    public final void injectNoLimitMessageListActivity(NoLimitMessageListActivity noLimitMessageListActivity) {}

    public static final class Constants {
        public static final int DEFAULT_INDEX = 0;
    }
}
