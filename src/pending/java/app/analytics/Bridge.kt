/*
 * Bridge is a two-slot adapter: a constructor stores two untyped values in first and second, and
 * every interface method casts those slots to the types its callback needs and forwards the call.
 * The callbacks cover a billing price lookup, loading stored events and merging their metadata,
 * gated app activation, tab setup, a key-value database call, folder mapping and predicate
 * composition. An instance works only for the callback whose types match what it was built with;
 * any other method fails its cast with ClassCastException. The two slots are the only state, and
 * nothing reassigns them.
 */
package app.analytics

import android.database.sqlite.SQLiteDatabase
import app.fensatix.FensaTix
import app.util.AppExecutors
import app.util.FragmentBindingBase
import com.android.billingclient.api.h_2
import com.android.billingclient.api.n_2
import com.facebook.internal.w_2
import com.melletix.k9.Account
import com.melletix.k9.mailstore.FolderDetailsAccessor
import com.melletix.k9.mailstore.FolderMapper
import com.melletix.k9.mailstore.FolderRepository
import com.melletix.k9.mailstore.LockableDatabase
import com.melletix.k9.storage.messages.KeyValueStoreOperations
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.privatia.shield.contacts.ContactsPagerFragment
import org.apache.commons.lang3.function.FailablePredicate
import predicate.FailablePredicates
import wq.u_2
import y9.m_2

class Bridge : EditProfileBottomsheetBindingBase.Listener, FolderMapper<Any?>, LockableDatabase.DbCallback<Any?>, z9.b.a_2<Any?>, m_2.a_2<Any?, Any?>, TabLayoutMediator.TabConfigurationStrategy, n_2, FailablePredicate<Any, Throwable> {
    val first: Any?
    val second: Any?

    constructor(activity: Any?, it: Any?) {
        this.first = activity
        this.second = it
    }

    /**
     * The arguments are stored in reverse order, so doDbWork, which passes (second, first), hands
     * KeyValueStoreOperations.a the pair back in the order (it, response).
     */
    constructor(it: String, response: String) {
        this.first = response
        this.second = it
    }

    /**
     * The price is set only when billingResult.a is 0 and a product whose c equals
     * "shield_premium_01" is found; the loop stops at that first match, and in every other case
     * priceStr.O receives null.
     */
    override fun a(billingResult: h_2, productDetailsList: ArrayList<*>) {
        val priceStr = first as u_2
        var price: String? = null
        if (billingResult.a == 0) {
            for (product in productDetailsList as ArrayList<com.android.billingclient.api.m_2>) {
                if (product.c != "shield_premium_01") {
                    continue
                }
                val existedOffers = product.h
                val existedOffer = if (null == existedOffers) null else existedOffers[0] as com.android.billingclient.api.m_2.d_2?
                val offer = existedOffer?.b
                val priceObj = offer!!.a[0] as com.android.billingclient.api.m_2.b?
                price = priceObj?.a.toString()
                break
            }
        }
        priceStr.O(price)
    }

    /**
     * and, or and negate all wrap this instance through FailablePredicates instead of combining
     * the logic here.
     */
    override fun and(other: FailablePredicate<in Any, Throwable>?): FailablePredicate<Any, Throwable>? {
        return FailablePredicates.and(this, other)
    }


    /**
     * Loads up to config.c() events for the context's own priority first, then tops the list up
     * from the other priorities, and finally attaches each event's metadata rows.
     */
    override fun apply(param: Any?): Any? {
        val store = first as m_2
        val context = second as r9.m_2
        val db = param as SQLiteDatabase
        val config = store.d
        val events = store.i(db, context, config.c())
        // 用其他优先级的事件补足到上限
        for (priority in o9.e_2.values()) {
            if (priority != context.d()) {
                // With a limit of 10 and 7 events already found, the next priority is asked for 3;
                // once the limit is reached, the loop stops.
                val remaining = config.c() - events.size
                if (remaining <= 0) {
                    break
                }
                events.addAll(store.i(db, context.e(priority), remaining))
            }
        }
        val metadata = HashMap<Long, Set<m_2.b>>()
        // For events with ids 4, 9 and 12 this builds the selection "event_id IN (4,9,12)".
        val builder = StringBuilder("event_id IN (")
        for (i in 0 until events.size) {
            builder.append((events[i] as y9.j_2).b())
            if (i < events.size - 1) {
                builder.append(',')
            }
        }
        builder.append(')')
        // The metadata map is filled through the callback wrapping it and is then read below,
        // keyed by event id.
        m_2.k(db.query("event_metadata", arrayOf("event_id", "name", "value"), builder.toString(), null,
                null, null, null), com.melletix.k9.storage.messages.b(metadata))
        // 把查到的元数据合并回对应的事件
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next() as y9.j_2
            if (!metadata.containsKey(event.b())) {
                continue
            }
            val eventBuilder = event.a().i()
            for (entry in metadata[event.b()]!!) {
                eventBuilder.a(entry.a, entry.b)
            }
            // iterator.set replaces the event in place, so the list keeps its order and size;
            // events with no metadata stay as they were.
            iterator.set(y9.b(event.b(), event.c(), eventBuilder.b()))
        }
        return events
    }

    override fun activateApp() {
        val settings = first as w_2?
        val appId = second as String
        if (!FensaTix.isTracked(AppEventState::class.java)) {
            try {
                // A null settings object leaves z false, so activation is skipped.
                var z = (settings != null && settings.j == true)

                val executors = AppExecutors
                var flag = false

                // If FragmentBindingBase is tracked or its setup throws, flag stays false, which
                // disables activation without aborting the method.
                if (!FensaTix.isTracked(FragmentBindingBase::class.java)) {
                    try {
                        FragmentBindingBase.ensureInitialized()
                        flag = FragmentBindingBase.enabledFlag.getValue()
                    } catch (e: Throwable) {
                        FensaTix.reportCrash(FragmentBindingBase::class.java, e)
                    }
                }

                if (z && flag) {
                    if (!FensaTix.isTracked(AppEventState)) {
                        try {
                            // 只启动一次
                            if (!AppEventState.initialized) {
                                // The flag is set before the task is submitted, so it stays true
                                // even if execute throws.
                                AppEventState.initialized = true
                                executors.backgroundExecutor().execute(androidx.core.widget.e_2(appId, 4))
                            }
                        } catch (e: Throwable) {
                            FensaTix.reportCrash(AppEventState, e)
                        }
                    }
                }
            } catch (e: Throwable) {
                FensaTix.reportCrash(AppEventState::class.java, e)
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        // Forwards to the static configureTab with the stored fragment and its list.
        ContactsPagerFragment.configureTab(first as ContactsPagerFragment, second as ArrayList<*>, tab, i)
    }


    override fun doDbWork(db: net.sqlcipher.database.SQLiteDatabase): Any? {
        return KeyValueStoreOperations.a(second as String, first as String, db)
    }

    override fun execute(): Any? {
        val sender = first as x9.j_2
        // Always returns null.
        sender.c.r(second as Iterable<r9.m_2>)
        return null
    }

    override fun map(accessor: FolderDetailsAccessor): Any? {
        // Forwards to the static FolderRepository.e with the stored repository and account.
        return FolderRepository.e(first as FolderRepository, second as Account, accessor)
    }

    override fun negate(): FailablePredicate<Any, Throwable>? {
        return FailablePredicates.negate(this)
    }

    override fun or(other: FailablePredicate<in Any, Throwable>?): FailablePredicate<Any, Throwable>? {
        return FailablePredicates.or(this, other)
    }

    override fun test(param: Any?): Boolean {
        // Instances holding two predicates act as one composed predicate that hands both
        // predicates and param to testBoth.
        return FailablePredicates.testBoth(first as FailablePredicate<Any, Throwable>, second as FailablePredicate<Any, Throwable>, param)
    }

}
