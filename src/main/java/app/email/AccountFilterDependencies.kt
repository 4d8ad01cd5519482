/*
 * Bundles the given filtering info with preferences and a local store provider, both fetched from
 * DI when the object is constructed.
 */
package app.email

import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.melletix.k9.mailstore.LocalStoreProvider

class AccountFilterDependencies(
    val filteringInfo: GetEmailFilteringInfo,
) {
    val preferences = DI.get<Preferences>()
    val localStoreProvider = DI.get<LocalStoreProvider>()
}
