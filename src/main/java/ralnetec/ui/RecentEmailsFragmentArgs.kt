/*
 * Carries the recent-emails screen's navigation arguments, an optional account id and a
 * spam-folder flag, and rebuilds them from a Bundle; each key missing from the Bundle takes the
 * same default as the constructor.
 */
package ralnetec.ui

import android.os.Bundle
import androidx.navigation.NavArgs

data class RecentEmailsFragmentArgs(
  val accountUuid: String? = null,
  val spamFolder: Boolean = false
) : NavArgs {
  companion object {
    @JvmStatic
    @JvmName("fromBundle")
    fun fromBundle(bundle: Bundle): RecentEmailsFragmentArgs {
      // The class loader is set before any read so parcelled values are unpacked with this class's
      // loader.
      bundle.setClassLoader(RecentEmailsFragmentArgs::class.java.classLoader)
      val __accountUuid : String?
      if (bundle.containsKey("accountUuid")) {
        __accountUuid = bundle.getString("accountUuid")
      } else {
        __accountUuid = null
      }
      val __spamFolder : Boolean
      // Example: a Bundle holding only accountUuid yields spamFolder false and keeps the given id.
      if (bundle.containsKey("spamFolder")) {
        __spamFolder = bundle.getBoolean("spamFolder")
      } else {
        __spamFolder = false
      }
      return RecentEmailsFragmentArgs(__accountUuid, __spamFolder)
    }
  }
}
