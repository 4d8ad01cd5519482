/*
 * Runs the fetcher's main-subscription price query on Dispatchers.IO while the test thread pumps
 * Robolectric's main looper, and expects a completed null result. Pumping lets any work the
 * fetcher posts to the main thread run, since the paused looper only runs it when idled.
 */
package app.domain

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The main subscription's price read from the store: with no store on the device there is none. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionPriceFetcherTest {
    @Test
    fun withoutTheStoreThereIsNoPrice() {
        val price = GlobalScope.async(Dispatchers.IO) {
            SubscriptionPriceFetcher(ApplicationProvider.getApplicationContext()).getPriceForMainSubscription()
        }
        // The loop gives up after 10 seconds, so a stuck query fails the assertion below instead
        // of hanging the test.
        val end = System.currentTimeMillis() + 10_000
        while (!price.isCompleted && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper()
        assertTrue(price.isCompleted)
        // getCompleted is only legal on a completed Deferred, which the assertion above
        // guarantees.
        assertNull(price.getCompleted())
    }
}
