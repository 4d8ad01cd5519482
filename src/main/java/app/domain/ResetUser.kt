/*
 * Resets the user. It queues a server logout for the stored token, clears the session if asked to,
 * cancels STML-tagged work and ensures a session again. The database wipe is then started in the
 * background.
 */
package app.domain

import android.content.Context
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.preferences.PreferenceStore
import com.privatia.shield.core.data.database.StmlDatabase
import com.privatia.shield.core.service.ServerLogoutWork
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.AuthRepository
import stml.shield.stmlsmscommon.utils.DispatchersProvider

class ResetUser(
    val appContext: Context,
    val loginRepository: AuthRepository,
    val stmlDatabase: StmlDatabase,
    val dispatchersProvider: DispatchersProvider,
    val preferences: PreferenceStore
) {
    /**
     * Returns once the logout is queued and the session calls finish. The table wipe runs after
     * this on GlobalScope, so callers cannot wait for it.
     */
    suspend operator fun invoke(clearUserSession: Boolean) {
        // The token is read before any session clearing below, so the logout job gets the token as
        // it was when the reset began.
        val token = preferences.token

        // Logs the token out on the server once a network connection is available
        WorkManager.getInstance(appContext)
            .enqueue(
                OneTimeWorkRequest.Builder(ServerLogoutWork::class.java)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                    .setConstraints(Constraints(
                        NetworkType.CONNECTED,
                        false,
                        false,
                        false,
                        false,
                        -1,
                        -1,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) LinkedHashSet<Constraints.ContentUriTrigger>().toSet() else emptySet(),
                    ))
                    .setInputData(Data.Builder().putString("auth_token_key", token).build())
                    .build()
            )
        // The session is cleared only when asked and a user is stored. Either way, ensureSession
        // still runs below.
        if (clearUserSession && preferences.appUser != null) {
            loginRepository.clearSession()
        }
        // The logout request built above gets no STML tag from this builder, so this cancel does
        // not touch it.
        WorkManager.getInstance(appContext)
            .cancelAllWorkByTag("STML")
        loginRepository.ensureSession()
        GlobalScope.launch {
            withContext(dispatchersProvider.io()) {
                stmlDatabase.clearAllTables()
            }
        }
    }
}
