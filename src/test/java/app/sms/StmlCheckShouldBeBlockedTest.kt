/*
 * Tests the decision on whether a number, an SMS or a mail should be blocked. The decision runs
 * over a real filter repository on an in-memory database, a contact repository proxy that reports
 * every number as unset, and an auth proxy whose subscription each test sets. setUp stores two
 * blacklisting caller-number filters and whitelists one of the two numbers as a contact. The tests
 * vary the subscription and the filtering settings, and count how often the server-side premium
 * check is called.
 */
package app.sms

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import apierror.ApiErrorWrapper
import app.auth.AccountLinkUseCase
import app.contact.filter.AdvancedBlockingRecord
import app.contact.filter.FilterRecord
import app.domain.GetFilteringSettings
import app.domain.NameNormalizer
import app.domain.PhoneNumberFormatter
import app.mail.helpers.JsonHelper
import app.mail.helpers.TelephonyUtils
import app.preferences.PreferencesMigrator
import blocking.BlockingCategory
import blocking.BlockingSource
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.data.database.model.ContactRecord
import com.privatia.shield.core.data.preferences.AndroidKeyStoreStandIn
import com.privatia.shield.core.data.preferences.StmlPreferences
import com.privatia.shield.core.domain.model.SubscriptionInfo
import com.privatia.shield.core.domain.model.UserState
import di.ErrorMapper
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import premium.CheckPremiumStatus
import repository.AuthRepository
import repository.ContactRepository
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import util.JsonConverter

/** The blocking decision for calls and SMS: the user's list first, then the filters, and only for premium or trial users. */
@RunWith(RobolectricTestRunner::class)
class StmlCheckShouldBeBlockedTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.inMemoryDatabaseBuilder(context, StmlDatabase::class.java).allowMainThreadQueries().build()
    private val telephony = TelephonyUtils(context)
    private lateinit var preferences: StmlPreferences
    private lateinit var check: StmlCheckShouldBeBlocked

    /** The subscription the account holds; null: not signed in. */
    private var subscription: SubscriptionInfo? = null
    /**
     * Counts checkPremiumStatus calls on the auth proxy, so tests can tell when a subscription is
     * refreshed.
     */
    private var refreshes = 0

    @Before
    fun setUp() {
        // Installed before StmlPreferences is constructed on the next line.
        AndroidKeyStoreStandIn.install()
        preferences = StmlPreferences(context, JsonHelper(), PreferencesMigrator(JsonHelper()))
        // The API is an unused() proxy, so any network call during a check fails the test.
        val filters = FilterRepository(
            context, preferences, unused(StmlApi::class.java), db.contactQueryDao(), db.contactAccessMarker(),
            ApiErrorWrapper(JsonConverter(), ErrorMapper()) { error("no reset") }, db.contactsDao(), db.callLogDao(), telephony,
            JsonConverter(), db.blockedCallDao(), PhoneNumberFormatter(telephony), db.contactNumberDao(), { error("unused") },
            db.contactSource(), db, NameNormalizer,
        )
        // getUserState throws while subscription is null, standing for a signed-out user.
        // checkPremiumStatus increments refreshes and returns the current subscription.
        val auth = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            when (m.name) {
                "getUserState" -> UserState(false, null, subscriptionsInfo = subscription ?: throw IllegalStateException("not signed in"))
                "checkPremiumStatus" -> { refreshes++; subscription }
                else -> error("unexpected ${m.name}")
            }
        } as AuthRepository
        // the user's own list holds no sender of the mails below
        val contacts = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ContactRepository::class.java)) { _, m, _ ->
            if (m.name == "getBlockingState") BlockingState.NOT_SET else error("unexpected ${m.name}")
        } as ContactRepository
        check = StmlCheckShouldBeBlocked(
            context, filters, contacts, telephony, AccountLinkUseCase(auth),
            CheckPremiumStatus(auth), GetFilteringSettings(filters),
        )
        runBlocking {
            // Both numbers get a blacklisting CALL filter.
            db.contactQueryDao().upsertAll(arrayOf(filter("1", "+38641111111"), filter("2", "+38642222222")))
            // Contact 5 holds +38642222222, which is also filtered above; whitelisting it sets up
            // the case where the user's list and a filter disagree.
            db.contactsDao().insertContacts(arrayOf(ContactRecord(rowId = 1, contactId = 5, phoneNumber = "+38642222222", lastUpdateTimestamp = 1)))
            db.contactsDao().setContactBlockingState(5, BlockingState.WHITELISTED, false)
        }
    }

    @After
    fun close() = db.close()

    /**
     * The subscription expires one day (86,400,000 ms) after the current time.
     */
    private fun premium() = SubscriptionInfo("PREMIUM", true, 0, System.currentTimeMillis() + 86_400_000, false)

    @Test
    fun blacklistedIsBlockedWhitelistedAndUnknownAreNot() = runBlocking {
        subscription = premium()
        assertTrue(check("+38641111111"))
        assertTrue(check("+38641111111", "hello"))
        // the user's own list wins over the blacklisting filter record
        assertFalse(check("+38642222222"))
        assertFalse(check("+38643333333"))
        // No refresh happens because the premium subscription has not expired.
        assertEquals(0, refreshes)
    }

    @Test
    fun unknownNumbersFollowTheFilteringSettings() = runBlocking {
        subscription = premium()
        // A null number is not blocked while the default settings are in force.
        assertFalse(check(null))
        preferences.putFilteringSettings(FilteringSettings(blockHiddenNumbers = true))
        // Once blockHiddenNumbers is stored in preferences, the same null number is blocked.
        assertTrue(check(null))
        // A number with no record stays unblocked even with hidden-number blocking on.
        assertFalse(check("+38643333333"))
        // The explicit overload takes a blocking state, two flags, the number and settings; with
        // NOT_SET and blockTopSpammers it blocks.
        assertTrue(check(BlockingState.NOT_SET, true, true, "+38643333333", FilteringSettings(blockTopSpammers = true)))
        // With the same flags and settings, a WHITELISTED state is not blocked.
        assertFalse(check(BlockingState.WHITELISTED, true, true, "+38643333333", FilteringSettings(blockTopSpammers = true)))
    }

    @Test
    fun onlyPremiumAndTrialUsersAreBlockedFor() = runBlocking {
        // When signed out, getUserState throws, yet the check still returns false rather than
        // failing the test.
        assertFalse(check("+38641111111"))
        subscription = SubscriptionInfo("FREEMIUM", true, 0, null, false)
        assertFalse(check("+38641111111"))
        // Even an explicit BLACKLISTED state is not blocked for a freemium user.
        assertFalse(check(BlockingState.BLACKLISTED, null, null, "+38641111111", FilteringSettings()))
        // an expired subscription is checked again at the server first
        subscription = SubscriptionInfo("TRIAL", true, 0, System.currentTimeMillis() - 1000, false)
        val before = refreshes
        check("+38641111111")
        assertTrue(refreshes > before)
        subscription = SubscriptionInfo("TRIAL", true, 0, System.currentTimeMillis() + 86_400_000, false)
        // With the trial now valid for a day, the filtered number is blocked.
        assertTrue(check("+38641111111"))
    }

    @Test
    fun aSendersNameRuleBlocksMailFromThatSenderNotMailWhoseSubjectHasIt() = runBlocking {
        subscription = premium()
        // The rule value "promo" appears only in the first mail's address (display name "Shop")
        // and only in the second mail's subject.
        db.contactSource().applyUpdate(AdvancedBlockingRecord("promo", "BlockMessageSenderName", null, 1, true))
        // in the callers' order: uid, address, name, subject, text, ips, plain text
        assertTrue(check("1", "promo@shop.test", "Shop", "Weekly news", "Hello", emptyList(), "Hello"))
        assertFalse(check("2", "ana@home.test", "Ana", "Your promo code", "Hello", emptyList(), "Hello"))
    }

    /**
     * Builds an active BLACKLISTED filter on the CALL category, matching by caller number, with
     * the given id and value.
     */
    private fun filter(id: String, value: String) = FilterRecord(
        id, null, null, null, null, null, null, null, BlockingCategory.CALL, BlockingSource.CALLER_NUMBER, value, null, null,
        1, true, null, false, false, BlockingState.BLACKLISTED,
    )

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> error("unexpected ${method.name}") } as T
}
