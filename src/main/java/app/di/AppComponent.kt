/*
 * Builds and holds the application's object graph. Each dependency is made by one
 * SwitchingProvider branch, chosen by an integer id. Most branches are wrapped in DoubleCheck,
 * which locks so one instance is kept per component, or in SingleCheck, which caches without
 * locking. Plain methods build a new object on every call. Creating the component only wires
 * providers. Objects are built on their first get() and pull their own dependencies through the
 * same providers, so the first request for the login repository also builds preferences, the API
 * client and the filter repository. A DelegateFactory, Lazy wrappers and a ResetUser provider that
 * is passed along unread let objects that need each other be built without recursing.
 * injectStmlApp then maps worker class names to worker factories and sets the app's controllers,
 * loggers, ads service and consent manager.
 */
package app.di

import ads.NativeAdTemplate as AdsService

import android.content.Context

import androidx.room.Room
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import appmodule.AppContextModule

import app.sms.StmlCheckShouldBeBlocked as ShouldBeBlockedChecker

import calladapter.ResultCallAdapterFactory

import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet

import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.job.MailSyncWorker
import com.melletix.k9.job.MailSyncWorker_AssistedFactory
import com.melletix.k9.job.WorkModule
import com.melletix.k9.job.WorkModule_ProvideMessagingControllerFactory
import com.melletix.k9.job.WorkModule_ProvidePreferencesFactory
import com.privatia.shield.BuildConfig
import com.privatia.shield.StmlApp
import com.privatia.shield.blocked.service.work.SendCallerInfoWork
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.service.CallLogSyncWork
import com.privatia.shield.core.service.ContactsSyncWork
import com.privatia.shield.core.service.FcmTokenSendWork
import com.privatia.shield.core.service.FilteringSettingsSyncWork
import com.privatia.shield.core.service.FilteringUpdateWork
import com.privatia.shield.core.service.ReportBlacklistingOrWhitelistingWork
import com.privatia.shield.core.service.RestoreLocallyStoredEmailInfoWork
import com.privatia.shield.core.service.ServerLogoutWork
import com.privatia.shield.core.service.UpdateRemoteContactsWork
import com.privatia.shield.core.service.notifications.StmlSignupPromotionWork
import com.privatia.shield.core.service.notifications.StmlTopSpammerPromotionWork
import com.privatia.shield.core.service.notifications.StmlTrialExpiredPromotionWork
import com.privatia.shield.email.service.EmailBlockWork
import com.privatia.shield.email.service.EmailSyncAndFilteringWork
import com.privatia.shield.more.block_settings.service.UpdateLocalAdvanceFIlteringSettingsWork
import com.privatia.shield.more.block_settings.service.UpdateRemoteAdvanceBlockSettingsWork

import app.consent.OneTrustConsentManager

import contacts.StmlContactPopulator as ContactMatcher
import contacts.StmlRemoteContactsRepository as ContactSyncRepository
import contacts.ContactOperationsImpl as ContactsResolver
import contacts.StmlUserDefinedContactsRepository as LocalContactsReader

import app.database.dao.BlockingRecordDao
import app.database.dao.ContactQueryDao
import app.database.dao.ContactsDao

import repository.SyncRepository as CallLogSource
import datasource.FilterSource
import repository.LookupApi as LookupSource

import dbconfig.DatabaseMigration
import dbconfig.EncryptedOpenHelperFactory

import domain.ContactMapper
import app.domain.CallerIdSettings
import app.domain.DatabasePsProvider
import app.domain.NameNormalizer
import app.domain.UserRepositoryHolder as GetUserAccount
import app.domain.GetFilteringSettings as LocalDataHelper
import app.domain.FilterRecordNames as LookupMapper
import app.domain.PhoneNumberFormatter
import domain.PremiumFeatureGate
import app.domain.SubscriptionPriceFetcher as PromotionNotifier
import app.domain.ResetUser
import app.domain.TopSpammerSettings

import app.email.filter.StmlEmailRepository
import repository.EmailPayloadProcessor

import app.email.GetUserEmailRestrictions as CheckEmailAccess
import app.email.GetEmailFilteringInfo
import app.email.EmailListUseCase as GetEmailInfo
import app.email.EmailMoveUseCase as SaveEmailInfo

import apierror.ApiErrorWrapper as ErrorMapper

import data.calllog.CallLogUtils as CallLogEntryFactory
import data.calllog.ContactsFilterDataSourceImpl

import app.http.TokenRefreshInterceptor as AuthenticationInterceptor
import app.http.LanguageHeaderInterceptor as LocaleInterceptor

import java.util.concurrent.TimeUnit

import logging.Logger

import mapper.AvailableProductsMapper
import mapper.OtpResponseMapper
import di.ErrorMapper as ErrorBodyMapper
import mapper.ApiSubscriptionMapper as SubscriptionResponseMapper
import repository.AccountStore

import network.NetworkModule

import okhttp3.OkHttpClient

import premium.AlertNewPurchase
import premium.CheckPremiumStatus
import premium.GetAllInAppPackProducts

import app.preferences.PreferencesMigrator as PreferenceSerializer
import app.preferences.PreferenceStore as PreferencesStore

import dagger.internal.DelegateFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.SingleCheck
import javax.inject.Provider

import app.billing.BillingClientLifecycle

import app.repository.CallLogRepository
import repository.ContactRepository
import repository.FilterRepository
import com.privatia.shield.core.data.StmlLookupRepository as LookupRepository
import app.repository.StmlContactsRepository
import app.repository.StmlLoginRepository
import app.repository.StmlUserRepository

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

import scheduling.WorkScheduler

import screening.CallScreeningHandler

import app.integration.AppsFlyerEventLogger
import services.DefaultWorkScheduler
import app.integration.FacebookEventLogger
import app.integration.FirebaseBlockingAnalytics
import app.integration.GmsMobileAdsService
import app.integration.AccountSetup
import app.integration.RemoteConfigProvider
import app.integration.RemoteFeatureController

import androidx.sqlite.db.SupportSQLiteOpenHelper

import stml.shield.stmlsmscommon.data.ContactsFilterDataSource
import stml.shield.stmlsmscommon.domain.service.BlockingAnalyticsService
import stml.shield.stmlsmscommon.domain.service.FeatureController
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import stml.shield.stmlsmscommon.domain.usecases.FormatPhoneNumber
import stml.shield.stmlsmscommon.domain.usecases.ProvideDatabasePs
import stml.shield.stmlsmscommon.utils.DispatchersProvider

import app.auth.AccountLinkUseCase as CheckUserStateLocal
import app.auth.OAuthProviderValidator

import app.mail.helpers.AppLanguageManager
import app.mail.helpers.DefaultDispatchers
import app.mail.helpers.JsonHelper
import util.JsonConverter
import app.mail.helpers.TelephonyUtils

import workers.ChildWorkerFactory
import workers.InjectingWorkerFactory

import xyz.fenvaria.messenger.shared.data.DatabaseModule_Companion_ProvideDatabaseFactory
import xyz.fenvaria.messenger.shared.data.SmsRoomDatabase
import xyz.fenvaria.messenger.shared.data.service.StmlSyncSmsWork
import xyz.fenvaria.messenger.shared.data.service.StmlSyncSmsWork_AssistedFactory
import xyz.fenvaria.messenger.shared.data.usecases.SyncSmsDatabase

/**
 * Stores the three modules it is given. Provider branches and companion helpers read the context
 * from appContextModule and pass workModule to the WorkModule factory functions. Property
 * initializers and the init block run top to bottom in declaration order, and none of them calls
 * get(). Construction, including the init block, must therefore finish before any provider is
 * read; otherwise a branch could reach a field that is still null.
 */
class AppComponent(networkModule: NetworkModule, appContextModule: AppContextModule, workModule: WorkModule) :
    ApplicationEntryPoint() {

    /**
     * Reference to this component that is handed to the retained and service component builders as
     * their parent.
     */
    val self: AppComponent = this

    /**
     * Every reader takes .context from here and passes it to
     * Preconditions.checkNotNullFromProvides, which throws NullPointerException if the module
     * returns null.
     */
    @JvmField
    val appContextModule: AppContextModule = appContextModule

    val networkModule: NetworkModule = networkModule

    val workModule: WorkModule = workModule

    /**
     * Branch 0, cached by DoubleCheck. Nearly every other branch reads it, including branch 4 for
     * the database open-helper factory. Preferences are therefore built before either Room
     * database can be created.
     */
    @JvmField
    val preferencesProvider: Provider<StmlPreferences> = DoubleCheck.provider(SwitchingProvider(this, 0))

    /**
     * Branch 4, cached once. Both the StmlDatabase (branch 3) and the SmsRoomDatabase (branch 40)
     * receive this same factory instance.
     */
    val dbFactoryProvider: Provider<SupportSQLiteOpenHelper.Factory> = DoubleCheck.provider(SwitchingProvider(this, 4))

    /**
     * Branch 3, cached once. Branches and helpers call get() on it several times in a row, and
     * each call returns the same database, not a new one.
     */
    val stmlDatabaseProvider: Provider<StmlDatabase> = DoubleCheck.provider(SwitchingProvider(this, 3))

    /**
     * SingleCheck caches the first value without locking. Two threads that race on the first get()
     * can each build a TelephonyUtils, and those callers may keep different instances.
     */
    @JvmField
    val telephonyUtilsProvider: Provider<TelephonyUtils> = SingleCheck.provider(SwitchingProvider(this, 5))

    /**
     * Branch 8, one DefaultDispatchers shared by the language manager, ResetUser, the ads service
     * and the SMS and remote block-settings workers.
     */
    @JvmField
    val defaultDispatchersProvider: Provider<DefaultDispatchers> = DoubleCheck.provider(SwitchingProvider(this, 8))

    /**
     * Branch 7 builds the OkHttp client and the Retrofit API once. Every repository that talks to
     * the server shares that client and its interceptors.
     */
    val stmlApiProvider: Provider<StmlApi> = DoubleCheck.provider(SwitchingProvider(this, 7))

    /**
     * Branch 11. Branches 15 and 39 also read this provider lazily, after an unchecked cast to
     * Provider<AccountStore>.
     */
    @JvmField
    val userRepositoryProvider: Provider<StmlUserRepository> = DoubleCheck.provider(SwitchingProvider(this, 11))

    /**
     * Calling get() before the init block sets its delegate throws IllegalStateException. After
     * that, get() forwards to a DoubleCheck over branch 6, so all readers share one
     * FilterRepository.
     */
    @JvmField
    val filterRepositoryDelegate: DelegateFactory<Any> = DelegateFactory()

    /**
     * Branch 13, one instance shared by both event loggers and by firebaseBlockingAnalytics, and
     * assigned to the app in injectStmlApp.
     */
    @JvmField
    internal val consentManagerProvider: Provider<OneTrustConsentManager> = DoubleCheck.provider(SwitchingProvider(this, 13))

    /**
     * Branch 12. It needs preferences and the consent manager, so its first get() also builds
     * branch 13.
     */
    val appsFlyerLoggerProvider: Provider<AppsFlyerEventLogger> = DoubleCheck.provider(SwitchingProvider(this, 12))

    /**
     * Branch 14, built from the context and the shared consent manager.
     */
    val facebookLoggerProvider: Provider<FacebookEventLogger> = DoubleCheck.provider(SwitchingProvider(this, 14))

    /**
     * Branch 10 has the widest dependency set in the component. Its first get() builds the API,
     * the user repository and both loggers. Through topSpammerSettings it also builds the
     * FilterRepository.
     */
    @JvmField
    val loginRepositoryProvider: Provider<StmlLoginRepository> = DoubleCheck.provider(SwitchingProvider(this, 10))

    // Not cached: every get() creates a new ResetUser.
    @JvmField
    val resetUserProvider: SwitchingProvider<ResetUser> = SwitchingProvider(this, 9)

    /**
     * Branch 15. It is declared before the init block but only read later: lazily by branch 6,
     * eagerly by branch 17, and on each worker creation by branches 19, 20 and 26.
     */
    val emailRepositoryProvider: Provider<EmailPayloadProcessor> = DoubleCheck.provider(SwitchingProvider(this, 15))

    init {
        // The filter repository depends on providers created above, so it is bound late.
        val deferred = filterRepositoryDelegate
        // DoubleCheck makes branch 6 run at most once, even when several workers ask for the
        // repository concurrently.
        val filterRepositoryProvider: Provider<Any> = DoubleCheck.provider(SwitchingProvider(this, 6))
        // Until this line runs, the delegate holds no provider.
        deferred.setDelegatedProvider(filterRepositoryProvider)
    }

    /**
     * Branch 17, read only by branch 16, so the contact sync repository is built with the first
     * contact repository.
     */
    val contactSyncProvider: Provider<ContactSyncRepository> = DoubleCheck.provider(SwitchingProvider(this, 17))

    /**
     * Branch 16. Its first get() builds the login repository, the contact sync repository and,
     * through branch 17, the email repository.
     */
    @JvmField
    val contactRepositoryProvider: Provider<ContactRepository> = DoubleCheck.provider(SwitchingProvider(this, 16))

    /**
     * Branch 2. Building it goes through shouldBeBlockedChecker(), which forces the contact
     * repository chain and the FilterRepository.
     */
    val callLogRepositoryProvider: Provider<CallLogRepository> = DoubleCheck.provider(SwitchingProvider(this, 2))

    /**
     * SingleCheck keeps one ChildWorkerFactory object per worker type. That factory still builds a
     * new worker, and reads its dependencies again, on every create() call.
     */
    val callLogSyncWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 1))

    val contactsSyncWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 18))

    val emailBlockWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 19))

    val emailSyncAndFilteringWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 20))

    val fcmTokenSendWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 21))

    val filteringSettingsSyncWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 22))

    val filteringUpdateWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 23))

    /**
     * Branch 24 yields a MailSyncWorker_AssistedFactory rather than a ChildWorkerFactory. It still
     * builds the worker from the context and parameters handed to create().
     */
    val mailSyncWorkerProvider: Provider<MailSyncWorker_AssistedFactory> =
        SingleCheck.provider(SwitchingProvider(this, 24))

    val reportBlacklistingWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 25))

    val restoreEmailInfoWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 26))

    val sendCallerInfoWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 27))

    val serverLogoutWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 28))

    val signupPromotionWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 29))

    /**
     * Branch 31, one SyncSmsDatabase per component, shared by every StmlSyncSmsWork that branch 30
     * creates.
     */
    val syncSmsDatabaseProvider: Provider<SyncSmsDatabase> = DoubleCheck.provider(SwitchingProvider(this, 31))

    /**
     * Branch 30, another assisted-factory type, stored in the same worker map as the
     * ChildWorkerFactory entries.
     */
    val syncSmsWorkProvider: Provider<StmlSyncSmsWork_AssistedFactory> =
        SingleCheck.provider(SwitchingProvider(this, 30))

    val topSpammerPromotionWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 32))

    val trialExpiredPromotionWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 33))

    val updateLocalFilteringWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 34))

    val updateRemoteBlockSettingsWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 35))

    val updateRemoteContactsWorkProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 36))

    /**
     * Branch 37 has no dependencies. remoteFeatureController() wraps this one cached instance in a
     * new controller on each call.
     */
    val remoteConfigProvider: Provider<RemoteConfigProvider> = DoubleCheck.provider(SwitchingProvider(this, 37))

    /**
     * Branch 38, built from the context and the shared dispatchers. getAds() and injectStmlApp
     * both hand out this single instance.
     */
    @JvmField
    val adsServiceProvider: Provider<GmsMobileAdsService> = DoubleCheck.provider(SwitchingProvider(this, 38))

    /**
     * Branch 39. Its contact and user repositories arrive as Lazy wrappers, so building it does
     * not build them.
     */
    val lookupRepositoryProvider: Provider<LookupRepository> = DoubleCheck.provider(SwitchingProvider(this, 39))

    /**
     * Branch 40. db() and smsDatabase() both return this one instance.
     */
    val smsDatabaseProvider: Provider<SmsRoomDatabase> = DoubleCheck.provider(SwitchingProvider(this, 40))

    /**
     * Unscoped, so a new analytics object is built on every call, sharing the cached preferences
     * and consent manager. analyticsService(), blockingAnalytics() and the analytics property all
     * come here, so two reads of analytics give two distinct objects.
     */
    fun firebaseBlockingAnalytics(): FirebaseBlockingAnalytics {
        val context = appContextModule.context
        Preconditions.checkNotNullFromProvides(context)
        val preferences = preferencesProvider.get()
        val consentManager = consentManagerProvider.get()
        return FirebaseBlockingAnalytics(context, preferences, consentManager)
    }

    /**
     * New wrapper on each call around the single cached user repository.
     */
    fun getUserAccount(): GetUserAccount {
        return GetUserAccount(userRepositoryProvider.get())
    }

    fun localDataHelper(): LocalDataHelper {
        // Every reader casts to FilterRepository, the object SwitchingProvider branch 6 builds.
        return LocalDataHelper(filterRepositoryDelegate.get() as FilterRepository)
    }

    /**
     * New checker on each call. It combines the shared FilterRepository, contact repository and
     * TelephonyUtils with fresh CheckUserStateLocal, CheckPremiumStatus and LocalDataHelper
     * objects. The first call builds branch 16, and with it the login repository, contact sync and
     * email repository.
     */
    fun shouldBeBlockedChecker(): ShouldBeBlockedChecker {
        val context = appContextModule.context
        Preconditions.checkNotNullFromProvides(context)
        val filterSource = filterRepositoryDelegate.get() as FilterRepository
        val contactsSource = contactRepositoryProvider.get()
        val telephonyUtils = telephonyUtilsProvider.get()
        val checkUserStateLocal = checkUserStateLocal()
        val checkPremiumStatus = checkPremiumStatus()
        val localDataHelper = localDataHelper()
        return ShouldBeBlockedChecker(
            context,
            filterSource,
            contactsSource,
            telephonyUtils,
            checkUserStateLocal,
            checkPremiumStatus,
            localDataHelper
        )
    }

    /**
     * New controller on each call, all reading the same cached RemoteConfigProvider.
     */
    fun remoteFeatureController(): RemoteFeatureController {
        return RemoteFeatureController(remoteConfigProvider.get())
    }

    /**
     * New formatter on each call over the shared TelephonyUtils. Branches 16 and 17 each build two
     * formatters of their own.
     */
    fun phoneNumberFormatter(): PhoneNumberFormatter {
        return PhoneNumberFormatter(telephonyUtilsProvider.get())
    }

    /**
     * These property getters call get() on every read. A DoubleCheck provider returns its cached
     * object; unscoped sources build a new one each time.
     */
    override val dispatchersProvider: DispatchersProvider get() = defaultDispatchersProvider.get()

    override fun analyticsService(): BlockingAnalyticsService = firebaseBlockingAnalytics()

    override val accountPreferences: PreferencesStore get() = preferencesProvider.get()

    override val lookupRepository: LookupSource get() = lookupRepositoryProvider.get()

    /**
     * Builds a new CallerIdSettings on every read of the property.
     */
    override val callerIdSettings: CallerIdSettings get() = CallerIdSettings()

    override fun checkShouldBeBlocked(): CheckShouldBeBlocked = shouldBeBlockedChecker()

    override fun getAds(): AdsService = adsServiceProvider.get()

    override fun db(): SmsRoomDatabase = smsDatabaseProvider.get()

    /**
     * New builder on each call, parented on this component through self.
     */
    override fun retainedComponentBuilder(): RetainedComponentBuilder {
        return RetainedComponentBuilder(self)
    }

    /**
     * The cached CallLogRepository from branch 2, exposed through the CallLogSource type.
     */
    override val callLogRepository: CallLogSource get() = callLogRepositoryProvider.get()

    override fun featureController(): FeatureController = remoteFeatureController()

    override fun formatPhoneNumber(): FormatPhoneNumber = phoneNumberFormatter()

    /**
     * Same instance as contactRepositoryProvider, branch 16.
     */
    override val phoneRepository: ContactRepository get() = contactRepositoryProvider.get()

    override fun premiumFeatureGate(): PremiumFeatureGate {
        val checkUserStateLocal = checkUserStateLocal()
        val checkPremiumStatus = checkPremiumStatus()
        return PremiumFeatureGate()
    }

    /**
     * Wires the application object. It first builds the name-to-factory map and installs it, then
     * creates the billing singleton, then assigns the feature controller, AppsFlyer logger, ads
     * service and consent manager. Reading these providers builds their objects here, at injection
     * time.
     */
    override fun injectStmlApp(app: StmlApp) {
        // The expected size 19 matches the number of put calls below. ImmutableMap.Builder.build()
        // throws IllegalArgumentException if a key is put twice, so each worker class name may
        // appear only once.
        val builder = ImmutableMap.builderWithExpectedSize<String, Provider<*>>(19)
        // Keys are fully qualified class names written as strings. If a worker class is renamed or
        // moved and its key is left unchanged, the new name has no entry in the map.
        builder.put("com.privatia.shield.core.service.CallLogSyncWork", callLogSyncWorkProvider)
        builder.put("com.privatia.shield.core.service.ContactsSyncWork", contactsSyncWorkProvider)
        builder.put("com.privatia.shield.email.service.EmailBlockWork", emailBlockWorkProvider)
        builder.put("com.privatia.shield.email.service.EmailSyncAndFilteringWork", emailSyncAndFilteringWorkProvider)
        builder.put("com.privatia.shield.core.service.FcmTokenSendWork", fcmTokenSendWorkProvider)
        builder.put("com.privatia.shield.core.service.FilteringSettingsSyncWork", filteringSettingsSyncWorkProvider)
        builder.put("com.privatia.shield.core.service.FilteringUpdateWork", filteringUpdateWorkProvider)
        // This entry and the StmlSyncSmsWork entry hold assisted-factory types (branches 24 and
        // 30) instead of ChildWorkerFactory. That is why the map is typed by Provider<*>.
        builder.put("com.melletix.k9.job.MailSyncWorker", mailSyncWorkerProvider)
        builder.put("com.privatia.shield.core.service.ReportBlacklistingOrWhitelistingWork", reportBlacklistingWorkProvider)
        builder.put("com.privatia.shield.core.service.RestoreLocallyStoredEmailInfoWork", restoreEmailInfoWorkProvider)
        builder.put("com.privatia.shield.blocked.service.work.SendCallerInfoWork", sendCallerInfoWorkProvider)
        builder.put("com.privatia.shield.core.service.ServerLogoutWork", serverLogoutWorkProvider)
        builder.put("com.privatia.shield.core.service.notifications.StmlSignupPromotionWork", signupPromotionWorkProvider)
        builder.put("xyz.fenvaria.messenger.shared.data.service.StmlSyncSmsWork", syncSmsWorkProvider)
        builder.put("com.privatia.shield.core.service.notifications.StmlTopSpammerPromotionWork", topSpammerPromotionWorkProvider)
        builder.put("com.privatia.shield.core.service.notifications.StmlTrialExpiredPromotionWork", trialExpiredPromotionWorkProvider)
        builder.put(
            "com.privatia.shield.more.block_settings.service.UpdateLocalAdvanceFIlteringSettingsWork",
            updateLocalFilteringWorkProvider
        )
        builder.put(
            "com.privatia.shield.more.block_settings.service.UpdateRemoteAdvanceBlockSettingsWork",
            updateRemoteBlockSettingsWorkProvider
        )
        builder.put("com.privatia.shield.core.service.UpdateRemoteContactsWork", updateRemoteContactsWorkProvider)
        // Only providers go into the map. No worker dependency is built until a worker is created.
        val workerFactories = builder.build()
        // InjectingWorkerFactory receives the immutable map. Adding a worker type means adding a
        // provider field, a SwitchingProvider branch and a key here.
        app.workerFactory = InjectingWorkerFactory(workerFactories)
        // Called only to make sure the billing singleton exists; the return value is discarded.
        // Its inputs read the login repository, so this line builds most of the graph during
        // injection.
        billingClientLifecycle()
        // A new RemoteFeatureController over the cached remote config. The later calls in this
        // method don't reuse it.
        app.featureController = remoteFeatureController()
        // The AppsFlyer logger and the consent manager assigned two lines below are the same
        // cached instances the other branches use.
        app.appsFlyerEventLogger = appsFlyerLoggerProvider.get()
        app.adsService = adsServiceProvider.get()
        app.consentManager = consentManagerProvider.get()
    }

    /**
     * Builds a new FirebaseBlockingAnalytics on each call, like analyticsService().
     */
    override fun blockingAnalytics(): FirebaseBlockingAnalytics = firebaseBlockingAnalytics()

    override val analytics: FirebaseBlockingAnalytics get() = firebaseBlockingAnalytics()

    /**
     * Always an empty immutable set.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = ImmutableSet.of()

    /**
     * filterSource() and the timeTracker property return the same FilterRepository through the
     * delegate.
     */
    override fun filterSource(): FilterSource = filterRepositoryDelegate.get() as FilterRepository

    override val timeTracker: FilterRepository get() = filterRepositoryDelegate.get() as FilterRepository

    override fun serviceComponentBuilder(): ServiceComponentBuilder {
        return ServiceComponentBuilder(self)
    }

    /**
     * New DatabasePsProvider on each call, wrapping the shared preferences.
     */
    override fun provideDatabasePs(): ProvideDatabasePs = DatabasePsProvider(preferencesProvider.get())

    override fun smsDatabase(): SmsRoomDatabase = smsDatabaseProvider.get()

    /**
     * New data source on each call. shouldBeBlockedChecker() builds its own CheckUserStateLocal
     * and CheckPremiumStatus. The data source and its checker therefore hold different use-case
     * objects over the same login repository.
     */
    override fun stmlDataSource(): ContactsFilterDataSource {
        val telephonyUtils = telephonyUtilsProvider.get()
        val contactsSource = contactRepositoryProvider.get()
        val filterSource = filterRepositoryDelegate.get() as FilterRepository
        val formatter = phoneNumberFormatter()
        val checkPremiumStatus = checkPremiumStatus()
        val context = appContextModule.context
        Preconditions.checkNotNullFromProvides(context)
        val checkUserStateLocal = checkUserStateLocal()
        val shouldBeBlockedChecker = shouldBeBlockedChecker()
        val lookupSource = lookupRepositoryProvider.get()
        return ContactsFilterDataSourceImpl(
            telephonyUtils,
            contactsSource,
            filterSource,
            formatter,
            checkPremiumStatus,
            context,
            checkUserStateLocal,
            shouldBeBlockedChecker,
            lookupSource
        )
    }

    /**
     * New scheduler on each call, with no dependencies.
     */
    override fun stmlWorkScheduler(): WorkScheduler = DefaultWorkScheduler()

    /**
     * New manager on each call, sharing the cached dispatchers and preferences. Branches 7, 10,
     * 13, 34 and 35 each get their own.
     */
    fun appLanguageManager(): AppLanguageManager {
        return AppLanguageManager(defaultDispatchersProvider.get(), preferencesProvider.get())
    }

    /**
     * Returns the process-wide BillingClientLifecycle stored on its companion. Once an instance
     * exists, later calls ignore the arguments they build.
     */
    fun billingClientLifecycle(): BillingClientLifecycle {
        val context = appContextModule.context
        Preconditions.checkNotNullFromProvides(context)
        // These inputs are built and the log line is written on every call, before the instance
        // check. They are thrown away when an instance already exists.
        val getAllInAppPackProducts = GetAllInAppPackProducts(loginRepositoryProvider.get())
        val alertNewPurchase = AlertNewPurchase(loginRepositoryProvider.get())
        val facebookAnalyticsService = facebookLoggerProvider.get()
        Logger.tree.log("Creating an instance of BillingClientLifecycle")
        val companion = BillingClientLifecycle.Companion
        // Double-checked creation. A first unlocked read returns fast once an instance exists.
        // Inside the lock on the companion the field is read again. Example: two threads both see
        // null; the first builds and publishes; the second then sees that instance inside the lock
        // and returns it instead of building another.
        var instance = BillingClientLifecycle.instance
        if (instance == null) {
            synchronized(companion) {
                instance = BillingClientLifecycle.instance
                if (instance == null) {
                    instance = BillingClientLifecycle(
                        context,
                        getAllInAppPackProducts,
                        alertNewPurchase,
                        facebookAnalyticsService
                    )
                    BillingClientLifecycle.instance = instance
                }
            }
        }
        // instance is either read back non-null or assigned just above, so !! does not throw here.
        return instance!!
    }

    /**
     * New use case on each call over the cached login repository, as is CheckUserStateLocal below.
     */
    fun checkPremiumStatus(): CheckPremiumStatus {
        return CheckPremiumStatus(loginRepositoryProvider.get())
    }

    fun checkUserStateLocal(): CheckUserStateLocal {
        return CheckUserStateLocal(loginRepositoryProvider.get())
    }

    /**
     * Each DAO helper asks the single cached StmlDatabase for its DAO and rejects a null result
     * with checkNotNullFromProvides.
     */
    fun blockingRecordDao(): BlockingRecordDao {
        val database = stmlDatabaseProvider.get()
        val blockingRecordDao = database.blockingRecordDao()
        Preconditions.checkNotNullFromProvides(blockingRecordDao)
        return blockingRecordDao
    }

    fun contactsDao(): ContactsDao {
        val database = stmlDatabaseProvider.get()
        val contactsDao = database.contactsDao()
        Preconditions.checkNotNullFromProvides(contactsDao)
        return contactsDao
    }

    fun contactQueryDao(): ContactQueryDao {
        val database = stmlDatabaseProvider.get()
        val contactQueryDao = database.contactQueryDao()
        Preconditions.checkNotNullFromProvides(contactQueryDao)
        return contactQueryDao
    }

    /**
     * These functions take the component as a parameter because SwitchingProvider is a nested
     * class with no outer reference. Its branches call them with their stored component.
     */
    companion object {
        @JvmStatic
        fun localContactsReader(component: AppComponent): LocalContactsReader {
            val context = component.appContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            val contactsDao = component.contactsDao()
            val blockingRecordDao = component.blockingRecordDao()
            val database = component.stmlDatabaseProvider.get()
            val formatter = component.phoneNumberFormatter()
            val database1 = component.stmlDatabaseProvider.get()
            val contactDetailDao = database1.contactDetailDao()
            Preconditions.checkNotNullFromProvides(contactDetailDao)
            val contactMapper = ContactMapper()
            val database2 = component.stmlDatabaseProvider.get()
            val contactEmailDao = database2.contactEmailDao()
            Preconditions.checkNotNullFromProvides(contactEmailDao)
            return LocalContactsReader(
                context,
                contactsDao,
                blockingRecordDao,
                database,
                formatter,
                contactDetailDao,
                contactMapper,
                contactEmailDao
            )
        }

        @JvmStatic
        fun callScreeningHandler(component: AppComponent): CallScreeningHandler {
            val context = component.appContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            val filterSource = component.filterRepositoryDelegate.get() as FilterRepository
            val formatter = component.phoneNumberFormatter()
            return CallScreeningHandler(context, filterSource, formatter)
        }

        @JvmStatic
        fun getEmailFilteringInfo(component: AppComponent): GetEmailFilteringInfo {
            return GetEmailFilteringInfo(component.emailRepositoryProvider.get())
        }

        @JvmStatic
        fun errorMapper(component: AppComponent): ErrorMapper {
            return ErrorMapper(JsonConverter(), ErrorBodyMapper(), component.resetUserProvider)
        }

        @JvmStatic
        fun topSpammerSettings(component: AppComponent): TopSpammerSettings {
            val context = component.appContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            val filterSource = component.filterRepositoryDelegate.get() as FilterRepository
            return TopSpammerSettings(context, filterSource)
        }

        @JvmStatic
        fun messagingController(component: AppComponent): MessagingController {
            val context = component.appContextModule.context
            Preconditions.checkNotNullFromProvides(context)
            return WorkModule_ProvideMessagingControllerFactory.provideMessagingController(component.workModule, context)
        }
    }

    /**
     * One provider class serves every binding. The id picks a branch in get(). Each field pairs an
     * id with its declared type, and the result is cast unchecked to T, so an id that doesn't
     * match the field's type shows up as a ClassCastException where the value is used.
     */
    class SwitchingProvider<T>(
        val appComponent: AppComponent,
        val id: Int
    ) : dagger.internal.Provider<T> {
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            val component = appComponent
            // Valid ids run from 0 to 40. Any other id throws AssertionError on the first get(),
            // not when the provider is constructed.
            return when (id) {
                // The preferences get two JSON helpers: a JsonConverter directly, and a JsonHelper
                // wrapped in the PreferenceSerializer.
                0 -> {
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val jsonConverter = JsonConverter()
                    val serializerJsonConverter = JsonHelper()
                    val serializer = PreferenceSerializer(serializerJsonConverter)
                    StmlPreferences(context, jsonConverter, serializer) as T
                }
                // The factory object holds no repository. It reads the cached CallLogRepository
                // each time create() runs.
                1 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return CallLogSyncWork(context, parameters, appComponent.callLogRepositoryProvider.get())
                    }
                } as T
                // Builds the call log repository from the call log DAO, a CallLogEntryFactory and
                // the database itself.
                2 -> {
                    val database = component.stmlDatabaseProvider.get()
                    val callLogDao = database.callLogDao()
                    Preconditions.checkNotNullFromProvides(callLogDao)
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val telephonyUtils = component.telephonyUtilsProvider.get()
                    val formatter = component.phoneNumberFormatter()
                    // A new checker for the entry factory. Its first use builds the contact
                    // repository graph as well.
                    val shouldBeBlockedChecker = component.shouldBeBlockedChecker()
                    val filterRepository = component.filterRepositoryDelegate.get() as FilterRepository
                    val entryFactory = CallLogEntryFactory(
                        context,
                        telephonyUtils,
                        formatter,
                        shouldBeBlockedChecker,
                        filterRepository
                    )
                    // Same StmlDatabase instance as the one the DAO came from.
                    val database1 = component.stmlDatabaseProvider.get()
                    CallLogRepository(callLogDao, entryFactory, database1) as T
                }
                3 -> {
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val dbFactory = component.dbFactoryProvider.get()
                    // The file name fixes which database file is opened; a different name would
                    // open a different, empty database.
                    val builder = Room.databaseBuilder(context, StmlDatabase::class.java, "stml.db")
                    // Room opens the database through the shared encrypted helper factory from
                    // branch 4 instead of its default helper.
                    builder.openHelperFactory(dbFactory)
                    // The only migration registered is built with the arguments 1 and 2. No
                    // destructive fallback is configured, so Room fails on open when the stored
                    // version has no path through the registered migrations.
                    builder.addMigrations(DatabaseMigration(1, 2))
                    builder.build() as T
                }
                // Reads preferences before the database can exist. Because branch 4 is cached,
                // getOrCreatePs() runs once per component, and both databases use the factory made
                // from that first value.
                4 -> {
                    val preferences = component.preferencesProvider.get()
                    // The string is turned into bytes with UTF-8 before it is handed to the
                    // factory.
                    val bytes = preferences.getOrCreatePs().toByteArray(Charsets.UTF_8)
                    EncryptedOpenHelperFactory(bytes) as T
                }
                5 -> {
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    TelephonyUtils(context) as T
                }
                // Builds the single FilterRepository behind the delegate. It needs the API, a
                // fresh error mapper and several DAOs. Each DAO comes from the same cached
                // database, and each is null-checked.
                6 -> {
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val preferences = component.preferencesProvider.get()
                    val api = component.stmlApiProvider.get()
                    val contactQueryDao = component.contactQueryDao()
                    val database = component.stmlDatabaseProvider.get()
                    val contactAccessMarker = database.contactAccessMarker()
                    Preconditions.checkNotNullFromProvides(contactAccessMarker)
                    // A fresh ErrorMapper for this repository, holding the ResetUser provider
                    // without reading it.
                    val errorMapper = errorMapper(component)
                    val contactsDao = component.contactsDao()
                    val database1 = component.stmlDatabaseProvider.get()
                    val callLogDao = database1.callLogDao()
                    Preconditions.checkNotNullFromProvides(callLogDao)
                    val telephonyUtils = component.telephonyUtilsProvider.get()
                    val jsonConverter = JsonConverter()
                    val database2 = component.stmlDatabaseProvider.get()
                    val blockedCallDao = database2.blockedCallDao()
                    Preconditions.checkNotNullFromProvides(blockedCallDao)
                    val formatter = component.phoneNumberFormatter()
                    val database3 = component.stmlDatabaseProvider.get()
                    val contactNumberDao = database3.contactNumberDao()
                    Preconditions.checkNotNullFromProvides(contactNumberDao)
                    // The email repository arrives as a Lazy, so branch 15 runs only when
                    // FilterRepository first calls get(). DoubleCheck.lazy over a cached provider
                    // then returns the shared instance.
                    val emailRepository = DoubleCheck.lazy(component.emailRepositoryProvider)
                    val database4 = component.stmlDatabaseProvider.get()
                    val contactStore = database4.contactSource()
                    Preconditions.checkNotNullFromProvides(contactStore)
                    val database5 = component.stmlDatabaseProvider.get()
                    // NameNormalizer is referenced without a constructor call, so the same object
                    // is passed to every FilterRepository built.
                    val contactMapper = NameNormalizer
                    FilterRepository(
                        context,
                        preferences,
                        api,
                        contactQueryDao,
                        contactAccessMarker,
                        errorMapper,
                        contactsDao,
                        callLogDao,
                        telephonyUtils,
                        jsonConverter,
                        blockedCallDao,
                        formatter,
                        contactNumberDao,
                        emailRepository,
                        contactStore,
                        database5,
                        contactMapper
                    ) as T
                }
                // Builds the HTTP stack once. Preferences feed the authentication interceptor, and
                // a new AppLanguageManager feeds the locale interceptor.
                7 -> {
                    val preferences = component.preferencesProvider.get()
                    val authenticationInterceptor = AuthenticationInterceptor(preferences)
                    val languageManager = component.appLanguageManager()
                    val localeInterceptor = LocaleInterceptor(languageManager)
                    // OkHttp runs application interceptors in the order they are added, so the
                    // locale interceptor sees each request before the authentication interceptor.
                    val builder = OkHttpClient.Builder().addInterceptor(localeInterceptor)
                        .addInterceptor(authenticationInterceptor)
                    val unit = TimeUnit.SECONDS
                    // Connect, read and write timeouts are each 600 seconds. cache(null) leaves
                    // the client without an HTTP response cache.
                    val client = builder.connectTimeout(600L, unit).readTimeout(600L, unit)
                        .writeTimeout(600L, unit).cache(null).build()
                    Preconditions.checkNotNullFromProvides(client)
                    // Retrofit tries converter factories in the order added, so
                    // NullOnEmptyConverterFactory gets each body before Moshi.
                    // withNullSerialization makes Moshi write null properties instead of omitting
                    // them.
                    val nullOnEmptyConverterFactory = NetworkModule.NullOnEmptyConverterFactory()
                    // Retrofit rejects a base URL whose path doesn't end in "/", so the
                    // BuildConfig value must end that way for this branch to succeed.
                    val api = Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL).client(client)
                        .addCallAdapterFactory(ResultCallAdapterFactory())
                        .addConverterFactory(nullOnEmptyConverterFactory)
                        .addConverterFactory(MoshiConverterFactory.create().withNullSerialization()).build()
                        .create(StmlApi::class.java)
                    Preconditions.checkNotNullFromProvides(api)
                    api as T
                }
                // No dependencies; cached by DoubleCheck, so one DefaultDispatchers exists.
                8 -> DefaultDispatchers() as T
                // Built on every get() from the cached login repository, database, dispatchers and
                // preferences. ErrorMapper reaches this branch only through the provider it holds.
                9 -> {
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val loginRepository = component.loginRepositoryProvider.get()
                    val database = component.stmlDatabaseProvider.get()
                    val dispatchers = component.defaultDispatchersProvider.get()
                    val preferences = component.preferencesProvider.get()
                    ResetUser(context, loginRepository, database, dispatchers, preferences) as T
                }
                // Builds the login repository from the API, a fresh ErrorMapper, three mappers,
                // the user repository, a new language manager, TopSpammerSettings and both
                // loggers.
                10 -> {
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val api = component.stmlApiProvider.get()
                    val errorMapper = errorMapper(component)
                    val otpResponseMapper = OtpResponseMapper()
                    val preferences = component.preferencesProvider.get()
                    val subscriptionResponseMapper = SubscriptionResponseMapper()
                    val availableProductsMapper = AvailableProductsMapper()
                    val userRepository = component.userRepositoryProvider.get()
                    val languageManager = component.appLanguageManager()
                    // This call runs branch 6 on first use, so the FilterRepository exists before
                    // the login repository does.
                    val topSpammerSettings = topSpammerSettings(component)
                    // OAuthProviderValidator is an object, passed as is without a constructor
                    // call.
                    val oauthProviderValidator = OAuthProviderValidator
                    val appsFlyerLogger = component.appsFlyerLoggerProvider.get()
                    val facebookLogger = component.facebookLoggerProvider.get()
                    StmlLoginRepository(
                        context,
                        api,
                        errorMapper,
                        otpResponseMapper,
                        preferences,
                        subscriptionResponseMapper,
                        availableProductsMapper,
                        userRepository,
                        languageManager,
                        topSpammerSettings,
                        oauthProviderValidator,
                        appsFlyerLogger,
                        facebookLogger
                    ) as T
                }
                // The user repository needs the context, preferences, a fresh ErrorMapper, the API
                // and two mappers. It doesn't read the login repository.
                11 -> {
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val preferences = component.preferencesProvider.get()
                    val errorMapper = errorMapper(component)
                    val api = component.stmlApiProvider.get()
                    val otpResponseMapper = OtpResponseMapper()
                    val subscriptionResponseMapper = SubscriptionResponseMapper()
                    StmlUserRepository(
                        context,
                        preferences,
                        errorMapper,
                        api,
                        otpResponseMapper,
                        subscriptionResponseMapper
                    ) as T
                }
                // Builds the AppsFlyer logger from the context, preferences and the shared consent
                // manager.
                12 -> {
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val preferences = component.preferencesProvider.get()
                    val consentManager = component.consentManagerProvider.get()
                    AppsFlyerEventLogger(context, preferences, consentManager) as T
                }
                // The consent manager gets its own new AppLanguageManager.
                13 -> {
                    val languageManager = component.appLanguageManager()
                    OneTrustConsentManager(languageManager) as T
                }
                // Shares the consent manager instance with the AppsFlyer logger.
                14 -> {
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val consentManager = component.consentManagerProvider.get()
                    FacebookEventLogger(context, consentManager) as T
                }
                // Builds the email repository. The user repository is wrapped in a Lazy and read
                // only when needed.
                15 -> {
                    val preferences = component.preferencesProvider.get()
                    val database = component.stmlDatabaseProvider.get()
                    val contactNumberDao = database.contactNumberDao()
                    Preconditions.checkNotNullFromProvides(contactNumberDao)
                    // The cast to Provider<AccountStore> is unchecked because of type erasure. Any
                    // mismatch would surface only when the Lazy is first read.
                    val userRepository = DoubleCheck.lazy(component.userRepositoryProvider as Provider<AccountStore>)
                    val errorMapper = errorMapper(component)
                    val api = component.stmlApiProvider.get()
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    StmlEmailRepository(preferences, contactNumberDao, userRepository, errorMapper, api, context) as T
                }
                // Builds the contact repository. It builds two PhoneNumberFormatters separately,
                // one for itself and one for the ContactMatcher, plus a new AccountSetup and
                // ContactsResolver on the application context.
                16 -> {
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val contactsDao = component.contactsDao()
                    val preferences = component.preferencesProvider.get()
                    val database = component.stmlDatabaseProvider.get()
                    val contactEmailDao = database.contactEmailDao()
                    Preconditions.checkNotNullFromProvides(contactEmailDao)
                    val blockingRecordDao = component.blockingRecordDao()
                    val telephonyUtils = component.telephonyUtilsProvider.get()
                    val database1 = component.stmlDatabaseProvider.get()
                    val loginRepository = component.loginRepositoryProvider.get()
                    val appModule = component.appContextModule
                    val permissionContext = appModule.context
                    Preconditions.checkNotNullFromProvides(permissionContext)
                    val accountSetup = AccountSetup(permissionContext)
                    val formatter = component.phoneNumberFormatter()
                    // Reading contactSyncProvider runs branch 17, which needs the email repository
                    // and the login repository.
                    val contactSync = component.contactSyncProvider.get()
                    val contactQueryDao = component.contactQueryDao()
                    val matcherFormatter = component.phoneNumberFormatter()
                    val contactMatcher = ContactMatcher(contactQueryDao, matcherFormatter)
                    // A new LocalContactsReader, separate from the one branch 17 builds for the
                    // sync repository.
                    val localContactsReader = localContactsReader(component)
                    val resolverContext = appModule.context
                    Preconditions.checkNotNullFromProvides(resolverContext)
                    val contactsResolver = ContactsResolver(resolverContext)
                    StmlContactsRepository(
                        context,
                        contactsDao,
                        preferences,
                        contactEmailDao,
                        blockingRecordDao,
                        telephonyUtils,
                        database1,
                        loginRepository,
                        accountSetup,
                        formatter,
                        contactSync,
                        contactMatcher,
                        localContactsReader,
                        contactsResolver
                    ) as T
                }
                // Builds the contact sync repository. Unlike branch 6, it reads the email
                // repository eagerly, so branch 15 runs here on first use.
                17 -> {
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val contactsDao = component.contactsDao()
                    val blockingRecordDao = component.blockingRecordDao()
                    val api = component.stmlApiProvider.get()
                    val errorMapper = errorMapper(component)
                    val contactQueryDao = component.contactQueryDao()
                    val formatter = component.phoneNumberFormatter()
                    val contactMatcher = ContactMatcher(contactQueryDao, formatter)
                    val emailRepository = component.emailRepositoryProvider.get()
                    val localContactsReader = localContactsReader(component)
                    val loginRepository = component.loginRepositoryProvider.get()
                    val appModule = component.appContextModule
                    val resolverContext = appModule.context
                    Preconditions.checkNotNullFromProvides(resolverContext)
                    val contactsResolver = ContactsResolver(resolverContext)
                    val database = component.stmlDatabaseProvider.get()
                    val contactDetailDao = database.contactDetailDao()
                    Preconditions.checkNotNullFromProvides(contactDetailDao)
                    val permissionContext = appModule.context
                    Preconditions.checkNotNullFromProvides(permissionContext)
                    val accountSetup = AccountSetup(permissionContext)
                    ContactSyncRepository(
                        context,
                        contactsDao,
                        blockingRecordDao,
                        api,
                        errorMapper,
                        contactMatcher,
                        emailRepository,
                        localContactsReader,
                        loginRepository,
                        contactsResolver,
                        contactDetailDao,
                        accountSetup
                    ) as T
                }
                18 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        // Reads the login and contact repositories at worker creation time.
                        // AccountSetup is always new, built on the application context, not
                        // on the context passed to create().
                        val loginRepository = appComponent.loginRepositoryProvider.get()
                        val owner = appComponent
                        val contactRepository = owner.contactRepositoryProvider.get()
                        val appContext = owner.appContextModule.context
                        Preconditions.checkNotNullFromProvides(appContext)
                        val accountSetup = AccountSetup(appContext)
                        // The context and parameters passed to create() go to the worker itself.
                        return ContactsSyncWork(context, parameters, loginRepository, contactRepository, accountSetup)
                    }
                } as T
                // Builds a new MessagingController and GetEmailFilteringInfo for each
                // EmailBlockWork.
                19 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return EmailBlockWork(
                            messagingController(appComponent),
                            getEmailFilteringInfo(appComponent),
                            context,
                            parameters
                        )
                    }
                } as T
                // Builds everything for each EmailSyncAndFilteringWork. The Preferences passed
                // here come from WorkModule, not from the StmlPreferences provider.
                20 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        val controller = messagingController(appComponent)
                        val owner = appComponent
                        val appContext = owner.appContextModule.context
                        Preconditions.checkNotNullFromProvides(appContext)
                        val preferences: Preferences =
                            WorkModule_ProvidePreferencesFactory.providePreferences(owner.workModule, appContext)
                        val dispatchers = owner.defaultDispatchersProvider.get()
                        val getEmailFilteringInfo = getEmailFilteringInfo(owner)
                        // A new checker per worker, over the shared FilterRepository and contact
                        // repository.
                        val shouldBeBlockedChecker = owner.shouldBeBlockedChecker()
                        // The save and list use cases wrap the same cached email repository.
                        val saveEmailInfo = SaveEmailInfo(owner.emailRepositoryProvider.get())
                        val getEmailInfo = GetEmailInfo(owner.emailRepositoryProvider.get())
                        // The mail restrictions follow the user's account.
                        val checkEmailAccess = CheckEmailAccess(owner.getUserAccount())
                        return EmailSyncAndFilteringWork(
                            controller,
                            preferences,
                            dispatchers,
                            getEmailFilteringInfo,
                            shouldBeBlockedChecker,
                            saveEmailInfo,
                            getEmailInfo,
                            checkEmailAccess,
                            context,
                            parameters
                        )
                    }
                } as T
                // Hands the cached login repository to each FcmTokenSendWork it creates.
                21 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return FcmTokenSendWork(appComponent.loginRepositoryProvider.get(), context, parameters)
                    }
                } as T
                // Each FilteringSettingsSyncWork gets the shared FilterRepository through the
                // delegate.
                22 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return FilteringSettingsSyncWork(
                            context,
                            parameters,
                            appComponent.filterRepositoryDelegate.get() as FilterRepository
                        )
                    }
                } as T
                // Each worker gets a new CheckUserStateLocal alongside the shared repository and
                // preferences.
                23 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return FilteringUpdateWork(
                            context,
                            parameters,
                            appComponent.filterRepositoryDelegate.get() as FilterRepository,
                            appComponent.preferencesProvider.get(),
                            appComponent.checkUserStateLocal()
                        )
                    }
                } as T
                // Same setup as branch 20's controller and WorkModule preferences, without the
                // filtering use cases.
                24 -> object : MailSyncWorker_AssistedFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        val controller = messagingController(appComponent)
                        val owner = appComponent
                        val appContext = owner.appContextModule.context
                        Preconditions.checkNotNullFromProvides(appContext)
                        val preferences: Preferences =
                            WorkModule_ProvidePreferencesFactory.providePreferences(owner.workModule, appContext)
                        return MailSyncWorker(controller, preferences, context, parameters)
                    }
                } as T
                // Each worker gets a new JsonConverter and formatter, and the shared contact
                // repository.
                25 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return ReportBlacklistingOrWhitelistingWork(
                            context,
                            parameters,
                            JsonConverter(),
                            appComponent.contactRepositoryProvider.get(),
                            appComponent.phoneNumberFormatter()
                        )
                    }
                } as T
                // Reads the user repository and email repository at creation time; both are cached
                // instances.
                26 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return RestoreLocallyStoredEmailInfoWork(
                            context,
                            parameters,
                            appComponent.userRepositoryProvider.get(),
                            appComponent.emailRepositoryProvider.get()
                        )
                    }
                } as T
                // Hands the shared FilterRepository to each SendCallerInfoWork it creates.
                27 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return SendCallerInfoWork(
                            context,
                            parameters,
                            appComponent.filterRepositoryDelegate.get() as FilterRepository
                        )
                    }
                } as T
                // Branches 28 and 29 each hand the cached login repository to their worker.
                28 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return ServerLogoutWork(appComponent.loginRepositoryProvider.get(), context, parameters)
                    }
                } as T
                29 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return StmlSignupPromotionWork(appComponent.loginRepositoryProvider.get(), context, parameters)
                    }
                } as T
                // Each StmlSyncSmsWork gets the shared dispatchers and the one SyncSmsDatabase
                // from branch 31.
                30 -> object : StmlSyncSmsWork_AssistedFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return StmlSyncSmsWork(
                            context,
                            parameters,
                            appComponent.defaultDispatchersProvider.get(),
                            appComponent.syncSmsDatabaseProvider.get()
                        )
                    }
                } as T
                // Built once from the application context and cached by DoubleCheck.
                31 -> {
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    SyncSmsDatabase(context) as T
                }
                // Each StmlTopSpammerPromotionWork gets the login repository and the shared
                // FilterRepository.
                32 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return StmlTopSpammerPromotionWork(
                            appComponent.loginRepositoryProvider.get(),
                            appComponent.filterRepositoryDelegate.get() as FilterRepository,
                            context,
                            parameters
                        )
                    }
                } as T
                // Each worker gets a new PromotionNotifier built on the application context, and a
                // new CheckPremiumStatus.
                33 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        val loginRepository = appComponent.loginRepositoryProvider.get()
                        val owner = appComponent
                        val filterSource = owner.filterRepositoryDelegate.get() as FilterRepository
                        val appContext = owner.appContextModule.context
                        Preconditions.checkNotNullFromProvides(appContext)
                        val promotionNotifier = PromotionNotifier(appContext)
                        val checkPremiumStatus = owner.checkPremiumStatus()
                        return StmlTrialExpiredPromotionWork(
                            loginRepository,
                            filterSource,
                            promotionNotifier,
                            checkPremiumStatus,
                            context,
                            parameters
                        )
                    }
                } as T
                // Branches 34 and 35 both read the filter repository, API and TelephonyUtils. Each
                // worker gets a new AppLanguageManager, and branch 35 also gets the dispatchers.
                34 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return UpdateLocalAdvanceFIlteringSettingsWork(
                            context,
                            parameters,
                            appComponent.filterRepositoryDelegate.get() as FilterRepository,
                            appComponent.stmlApiProvider.get(),
                            appComponent.telephonyUtilsProvider.get(),
                            appComponent.appLanguageManager()
                        )
                    }
                } as T
                35 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return UpdateRemoteAdvanceBlockSettingsWork(
                            context,
                            parameters,
                            appComponent.filterRepositoryDelegate.get() as FilterRepository,
                            appComponent.stmlApiProvider.get(),
                            appComponent.telephonyUtilsProvider.get(),
                            appComponent.appLanguageManager(),
                            appComponent.defaultDispatchersProvider.get()
                        )
                    }
                } as T
                // Hands the cached contact repository to each UpdateRemoteContactsWork it creates.
                36 -> object : ChildWorkerFactory {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return UpdateRemoteContactsWork(context, parameters, appComponent.contactRepositoryProvider.get())
                    }
                } as T
                // No dependencies; cached by DoubleCheck.
                37 -> RemoteConfigProvider() as T
                // Built once from the context and dispatchers.
                38 -> {
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    val dispatchers = component.defaultDispatchersProvider.get()
                    GmsMobileAdsService(context, dispatchers) as T
                }
                // Builds the lookup repository. The contact and user repositories arrive as Lazy
                // wrappers, so their branches run only when it first reads them.
                39 -> {
                    val contactQueryDao = component.contactQueryDao()
                    val contactsDao = component.contactsDao()
                    val formatter = component.phoneNumberFormatter()
                    val lookupMapper = LookupMapper()
                    val errorMapper = errorMapper(component)
                    val api = component.stmlApiProvider.get()
                    val contactRepository = DoubleCheck.lazy(component.contactRepositoryProvider)
                    val userRepository = DoubleCheck.lazy(component.userRepositoryProvider as Provider<AccountStore>)
                    val preferences = component.preferencesProvider.get()
                    LookupRepository(
                        contactQueryDao,
                        contactsDao,
                        formatter,
                        lookupMapper,
                        errorMapper,
                        api,
                        contactRepository,
                        userRepository,
                        preferences
                    ) as T
                }
                // The SMS database gets the same open-helper factory as StmlDatabase. Both
                // therefore depend on the value branch 4 read from preferences.
                40 -> {
                    val context = component.appContextModule.context
                    Preconditions.checkNotNullFromProvides(context)
                    DatabaseModule_Companion_ProvideDatabaseFactory.provideDatabase(
                        context,
                        component.dbFactoryProvider.get()
                    ) as T
                }
                else -> throw AssertionError(id)
            }
        }
    }
}
