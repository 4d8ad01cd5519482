package com.privatia.shield

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkerFactory
import app.consent.OneTrustConsentManager
import app.integration.AppsFlyerEventLogger
import app.integration.GmsMobileAdsService
import com.melletix.k9.DI
import org.koin.core.context.GlobalContext
import stml.shield.stmlsmscommon.domain.service.FeatureController
import xyz.fenvaria.messenger.shared.data.Settings

/**
 * The application. app/di's AppComponent.injectStmlApp sets its fields; WorkManager takes its workers
 * from [workerFactory].
 */
class StmlApp : Application(), Configuration.Provider {
    lateinit var workerFactory: WorkerFactory
    lateinit var featureController: FeatureController
    lateinit var appsFlyerEventLogger: AppsFlyerEventLogger
    lateinit var adsService: GmsMobileAdsService
    internal lateinit var consentManager: OneTrustConsentManager

    override fun onCreate() {
        super.onCreate()
        // the messenger reads its settings once at the start
        Settings.init(this)
        // the mail engine's objects
        DI.start(this, emptyList())
    }

    override fun onTerminate() {
        GlobalContext.stopKoin()
        super.onTerminate()
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
}
