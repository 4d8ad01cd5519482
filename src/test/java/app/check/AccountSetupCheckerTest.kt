/*
 * Runs AccountSetupChecker against a local IMAP server that is started before each test, once with
 * the correct password and once with a wrong one. check builds a fresh account that points at the
 * server's port and collects whichever callback fires. It then pumps the main looper until an
 * outcome arrives or 20 seconds pass. Koin is stopped and the server shut down after each test.
 */
package app.check

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import async.ResultTask
import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.AuthenticationFailedException
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.ServerSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import mailserver.LocalMailServer
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The manual IMAP setup's connection check against GreenMail on loopback. */
@RunWith(RobolectricTestRunner::class)
class AccountSetupCheckerTest {
    private lateinit var server: LocalMailServer
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        server = LocalMailServer().start()
    }

    @After
    fun stop() {
        GlobalContext.stopKoin()
        server.stop()
    }

    private fun check(password: String): Any {
        // Plain connection and PLAIN auth for user on loopback; only the password differs between
        // the calls.
        val account = DI.get<Preferences>().newAccount().apply {
            incomingServerSettings = ServerSettings(
                "imap", "127.0.0.1", server.port, ConnectionSecurity.NONE, AuthType.PLAIN, "user", password, null
            )
        }
        // Set by whichever callback runs: a String on success, a Throwable on error.
        var outcome: Any? = null
        AccountSetupChecker(MessagingController.getInstance(app)).check(app, account, object : ResultTask.Callback<Any> {
            override fun onSuccess(result: Any) { outcome = result }
            override fun onError(ex: Throwable) { outcome = ex }
        }, null)
        // Callbacks posted to the main looper run only when it is idled, so the loop sleeps and
        // idles every 20 ms until an outcome arrives or the deadline passes.
        val deadline = System.currentTimeMillis() + 20_000
        while (outcome == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A success must carry the account's uuid and is reduced to "ok". If the deadline passed
        // with no outcome, outcome is still null and the !! throws.
        return if (outcome is String) assertEquals(account.uuid, outcome).let { "ok" } else outcome!!
    }

    @Test
    fun theRightPasswordPassesAndAWrongOneIsReportedAsAnAuthenticationFailure() {
        assertEquals("ok", check("secret"))
        // The wrong password arrives as the exception object itself, passed to onError.
        assertTrue(check("wrong") is AuthenticationFailedException)
    }
}
