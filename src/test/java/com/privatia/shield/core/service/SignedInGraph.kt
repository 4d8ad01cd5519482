package com.privatia.shield.core.service

import app.contact.filter.FilterRecord
import app.di.AppComponent
import app.repository.StmlContactsRepository
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.BuildConfig
import com.privatia.shield.StmlApp
import com.privatia.shield.core.domain.model.AccountInfo
import com.privatia.shield.core.domain.model.UserCredentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import stubs.server.StmlServerStandIn

/** StmlApp's own graph (app/di) against the server stand-in, with a user signed in as onboarding signs one in. */
class SignedInGraph(app: StmlApp) : AutoCloseable {
    val server = StmlServerStandIn.onPort(java.net.URI(BuildConfig.API_BASE_URL).port)
    val graph = app.generatedComponent() as AppComponent
    val login get() = graph.loginRepositoryProvider.get()
    val db get() = graph.stmlDatabaseProvider.get()
    val contacts get() = graph.contactRepositoryProvider.get() as StmlContactsRepository

    fun signIn(phone: String) = runBlocking {
        login.signIn(UserCredentials(phone, login.requestOtp(phone).code!!))
        login.checkUserState()
    }

    /** A Play subscription the store charged, sent to the server as the billing client sends it. */
    fun buyPremium() = runBlocking {
        server.acceptPurchase("paid-token", "shield_premium_01")
        login.newPurchase("paid-token", "shield_premium_01", "subs")
    }

    /** The user's auto lookup setting, saved as the account screen saves it. */
    fun autoLookup(on: Boolean) = runBlocking {
        graph.userRepositoryProvider.get().saveAccount(AccountInfo(null, null, null, null, null, null, null, 0, false, null, null, 0,
            null, isWebSubscriber = false, isAutoLookupEnabled = on, isFreemium = true, wasPremiumSubscriber = false))
    }

    fun block(number: String) = runBlocking(Dispatchers.IO) { contacts.insertBlockedRecord(number, null, null, true, BlockingState.BLACKLISTED) }

    /** A spammer's filter record, as the filtering update stores the server's. */
    fun knownSpammer(number: String, name: String) = runBlocking {
        db.contactQueryDao().upsertAll(arrayOf(FilterRecord("f$number", name, null, null, null, Type.SALES, null, Severity.DANGEROUS,
            BlockingCategory.CALL, BlockingSource.CALLER_NUMBER, number, null, null, 1, true, null, false, false, BlockingState.NOT_SET)))
    }

    override fun close() = server.close()
}
