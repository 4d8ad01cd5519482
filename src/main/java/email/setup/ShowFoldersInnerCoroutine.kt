/*
 * Loads all of the account's display folders and drops those whose type is excluded. It then
 * groups the rest by the server id that MessagingController reports. The null group, which
 * collects failed lookups, is dropped along with any excluded ids. The remaining folders are
 * posted to the view model as a Loaded result with the showHidden flag. postValue allows this to
 * run off the main thread.
 */
package email.setup

import app.email.FolderFilters
import com.melletix.k9.Account
import com.melletix.k9.DI
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mailstore.DisplayFolder
import com.melletix.k9.mailstore.FolderRepository
import com.privatia.shield.email.ui.AccountOptionsViewModel

class ShowFoldersInnerCoroutine(private val savedViewModel: AccountOptionsViewModel, private val showHidden: Boolean) {

    suspend fun run() {
        // Throws if the view model holds no account, so the account must be set before run is
        // called.
        val account = savedViewModel.account!!
        val folders: List<DisplayFolder> = DI.get<FolderRepository>()
            .getDisplayFolders(account, Account.FolderMode.ALL)

        val messageController = DI.get(
            MessagingController::class.java,
        )

        val filteredByType: List<DisplayFolder> = folders.filter { df ->
            !FolderFilters.excludedTypes.contains(df.folder.type)
        }

        // Group the folders by their server id; a failed lookup counts as no server id
        val serverIdToFolders: MutableMap<String?, MutableList<DisplayFolder>> = mutableMapOf()
        for (df in filteredByType) {
            val folderServerId: String? = try {
                messageController.getFolderServerId(account, df.folder.id)
            } catch (_: Exception) {
                null
            }
            // mutableMapOf keeps insertion order, so folders that share an id end up together and
            // the groups keep their first-seen order. For example, ids A, B, A produce the list A,
            // A, B.
            serverIdToFolders.getOrPut(folderServerId) { mutableListOf() }.add(df)
        }

        // Drop folders without a server id or with an excluded one
        val filteredMap: Map<String?, MutableList<DisplayFolder>> = serverIdToFolders.filterKeys { key ->
            key != null && !FolderFilters.excludedServerIds.contains(key)
        }

        val list = mutableListOf<DisplayFolder>()
        filteredMap.forEach { (_, displayFolders) ->
            list.addAll(displayFolders)
        }
        savedViewModel.folders.postValue(AccountOptionsViewModel.FoldersResult.Loaded(list, showHidden))
    }
}
