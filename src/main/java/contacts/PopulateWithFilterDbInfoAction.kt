/*
 * Runs the populator on a contact list, refusing to run on the main thread.
 */
package contacts

import android.os.Looper
import com.privatia.shield.core.data.database.model.ContactGrouped

class PopulateWithFilterDbInfoAction(private val populator: StmlContactPopulator) {
    suspend operator fun invoke(contacts: List<ContactGrouped>): List<ContactGrouped> {
        // Throws IllegalStateException; threads without a looper get null here and pass.
        check(Looper.myLooper() != Looper.getMainLooper()) {
            "Must not be called from UI thread."
        }
        return populator.populateContactsWithFilterDbInfo(contacts)
    }
}
