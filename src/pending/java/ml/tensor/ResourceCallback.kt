/*
 * Holds two untyped references, slave and cache, and casts them to whatever each callback needs,
 * so an instance only suits the callbacks its pair was built for. Each method reads both
 * references and keeps no other state.
 */
package ml.tensor

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.d_2
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.privatia.shield.more.block_settings.ui.BlockSettingsPagerFragment
import download.FileDownloader
import java.io.File

class ResourceCallback(slave: Any, cache: Any) : FileDownloader.DownloadListener2,
    Continuation<Any?, Any?>,
    d_2.b {

    val slave = slave
    val cache = cache

    /**
     * Needs slave to be a ModelLoader.Entry and cache a Model; onReady runs only after both model
     * and rule file are set.
     */
    override fun onFileReady(f: File) {
        (slave as ModelLoader.Entry).model = cache as Model
        slave.ruleFile = f
        slave.onReady?.run()
    }
    /**
     * Set the Tab title based on the number's position in the pager fragment's arrayList
     */
    override fun c(tab: TabLayout.g_2, position: Int) {
        // cache must be a list of pairs whose first value is a string resource id, indexed
        // directly by position.
        @Suppress("UNCHECKED_CAST")
        val titleResourceNumber = (cache as ArrayList<Pair<Int, *>>)[position].first
        tab.a((slave as BlockSettingsPagerFragment).context?.getString(titleResourceNumber))
    }

    override fun then(task: Task<Any?>): Any? {
        @Suppress("UNCHECKED_CAST")
        return ConfigFetchHandler.d(slave as ConfigFetchHandler, cache as Map<String, String>, task)
    }
}
