package com.privatia.shield

import androidx.work.Configuration
import androidx.work.WorkerFactory
import app.consent.OneTrustConsentManager
import app.di.AppComponent
import app.email.GetUserEmailRestrictions
import app.integration.AppsFlyerEventLogger
import app.integration.GmsMobileAdsService
import app.preferences.PreferenceStore
import com.melletix.k9.DI
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import repository.EmailPayloadProcessor
import stml.shield.stmlsmscommon.domain.service.FeatureController
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * The application. app/di's AppComponent.injectStmlApp sets its fields; WorkManager takes its workers
 * from [workerFactory].
 */
class StmlApp : Hilt_StmlApp(), Configuration.Provider {
    lateinit var workerFactory: WorkerFactory
    lateinit var featureController: FeatureController
    lateinit var appsFlyerEventLogger: AppsFlyerEventLogger
    lateinit var adsService: GmsMobileAdsService
    internal lateinit var consentManager: OneTrustConsentManager

    override fun onCreate() {
        super.onCreate()
        // the messenger reads its settings once at the start
        Settings.init(this)
        // the consent SDK, with the stored consent applied to the analytics and ads it gates
        consentManager.init(this)
        // the mail engine's objects, with the app's classes it asks for from the graph
        val graph = generatedComponent() as AppComponent
        DI.start(this, listOf(module {
            single<EmailPayloadProcessor> { graph.emailRepositoryProvider.get() }
            single<PreferenceStore> { graph.preferencesProvider.get() }
            single { GetUserEmailRestrictions(graph.getUserAccount()) }
            single { accounthelpers.AccountTimeHelper(get()) }
        }))
    }

    override fun onTerminate() {
        GlobalContext.stopKoin()
        super.onTerminate()
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
}
