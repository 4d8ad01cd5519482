/*
 * Chooses the app locale once, at construction, from the stored language or else the system
 * language. It makes that locale the JVM default and publishes it on a replaying flow, so
 * collectors that subscribe later still receive it.
 */
package app.mail.helpers

import android.content.res.Resources
import android.os.Build
import app.preferences.PreferenceStore
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import stml.shield.stmlsmscommon.utils.DispatchersProvider

class AppLanguageManager(dispatchersProvider: DispatchersProvider, val preferences: PreferenceStore) {
    val channel = MutableSharedFlow<Locale?>(replay = 1)
    val locale: Locale?

    init {
        val scope = GlobalScope + dispatchersProvider.main()
        val languageCode = preferences.getLanguage() ?: getSystemLocale().language
        locale = when {
            languageCode.isEmpty() -> null
            // For example "pt_BR" becomes Locale("pt", "BR"), while any other non-empty code, such
            // as "pt-BR", is used whole as the language.
            languageCode.length == 5 && languageCode[2] == '_' -> Locale(languageCode.substring(0, 2), languageCode.substring(3))
            else -> Locale(languageCode)
        }

        Locale.setDefault(locale ?: getSystemLocale())
        // The emit runs on the main dispatcher after the constructor has returned.
        scope.launch {
            channel.emit(locale)
        }
    }

    companion object {
        fun getSystemLocale(): Locale {
            return Resources.getSystem().configuration.let { configuration ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    configuration.locales.get(0)
                } else {
                    configuration.locale
                }
            }
        }
    }
}
