/*
 * Adapts two captured values, first and second, to several callback interfaces, so that one object
 * can be given to a tab mediator, failable consumers, a header collector, an iterator callback and
 * a network callback. Each override casts the values to the types that its own callback needs. An
 * instance therefore works only for the callbacks whose casts match what was captured, and any
 * other callback throws ClassCastException when it runs.
 */
package com.melletix.k9.storage.messages

import com.melletix.k9.mail.message.MessageHeaderCollector
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Public.OTNetworkRequestCallback
import com.privatia.shield.spam.ui.sms.SpamSmsPagerFragment
import components.ComponentIterators
import components.EmailRequestSentComponent
import failable.BiConsumerUtils
import failable.TextDialogBindingBase
import ipaddress.AdvancedBlockViewModel
import ipaddress.IpAddresses
import kotlin.Pair
import okhttp3.OkHttpClient
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.FailableBiConsumer
import org.apache.commons.lang3.function.FailableBooleanSupplier
import org.apache.commons.lang3.function.FailableIntConsumer
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Implements several callback interfaces on top of two captured values;
 * each callback interprets [first] and [second] according to its own use.
 */
class PairedCallbackAdapter(
    val first: Any?,
    val second: Any?
) : TabLayoutMediator.TabConfigurationStrategy, FailableIntConsumer<Throwable>, MessageHeaderCollector, FailableBooleanSupplier<Throwable>, FailableBiConsumer<Any?, Any?, Throwable>,
    ComponentIterators.ConsumerCallback, OTNetworkRequestCallback {
    /**
     * Treats both captured values as int consumers and hands them, with the incoming int, to
     * TextDialogBindingBase.acceptBoth.
     */
    override fun accept(p0: Int) {
        TextDialogBindingBase.acceptBoth(first as FailableIntConsumer<Throwable>,second as FailableIntConsumer<Throwable>,p0)
    }

    /**
     * Passes the raw header name and value, together with both captured values, to
     * ThreadMessageOperations.addHeader.
     */
    override fun addRawHeader(p0: String?, p1: String?) {
        ThreadMessageOperations.addHeader(first as kotlin.jvm.internal.d0_2, second as kotlin.jvm.internal.d0_2, p0, p1)
    }

    /**
     * Chaining is delegated to BiConsumerUtils.andThen, with this adapter as the first step and p0
     * as the second.
     */
    override fun andThen(p0: FailableBiConsumer<in Any?, in Any?, Throwable>?): FailableBiConsumer<Any?, Any?, Throwable> {
        return BiConsumerUtils.andThen(this, p0)
    }
    /**
     * The component must be an IpAddresses. The captured IpAddresses and Int are wrapped in an
     * AdvancedBlockViewModel, which is passed to addressesFrom to produce the iterator.
     */
    override fun iterateWith(component: EmailRequestSentComponent): Iterator<*> {
        return (component as IpAddresses).addressesFrom(AdvancedBlockViewModel(first as IpAddresses, second as Int))
    }

    /**
     * Each list entry holds a string resource id in its first slot. For example, position 2 reads
     * that.get(2).first and resolves it through the fragment's context. With no context, null is
     * passed on, and a position past the list's end throws IndexOutOfBoundsException.
     */
    override fun onConfigureTab(p0: TabLayout.Tab, p1: Int) {
        val fragment = first as SpamSmsPagerFragment
        val that=second as java.util.ArrayList<Pair<*, *>>
        p0.a(fragment.context?.getString((that.get(p1).first as Number).toInt()))
    }

   override fun getAsBoolean(): Boolean {
       return Functions.k(first as Functions.FailablePredicate<*, *>, second)
    }

    /**
     * Only a false completion does work. It builds a new Retrofit service on a fresh OkHttpClient
     * with a scalars converter, so responses arrive as plain strings. It then enqueues the request
     * for property asynchronously, with the helper wrapped in the callback. A true completion does
     * nothing.
     */
    override fun onCompletion(p0: Boolean) {
        val helper=first as com.lansano.otpublishers.headless.Internal.Helper.c_2
        val property=second as String
        if (!p0) {
            OTLogger.b(3, "GoogleVendorHelper", "Google Vendor list Api called ")
            val build = Retrofit.Builder()
                .baseUrl("https://geolocation.1trust.app/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(OkHttpClient.Builder().build())
                .build()
                .create(com.lansano.otpublishers.headless.Internal.Network.a_2::class.java)
            build.a(property).enqueue(com.lansano.otpublishers.headless.Internal.Helper.a_2(helper, null))
        }
    }

    /**
     * This is the two-argument counterpart of the int accept: both captured values are cast to
     * bi-consumers and passed, with p0 and p1, to BiConsumerUtils.acceptBoth.
     */
    override fun accept(p0: Any?, p1: Any?) {
        BiConsumerUtils.acceptBoth(first as FailableBiConsumer<Any?, Any?, Throwable>,second  as FailableBiConsumer<Any?, Any?, Throwable>,p0,p1)
    }

    /**
     * Int chaining is delegated to TextDialogBindingBase.andThen, with this adapter first.
     */
    override fun andThen(p0: FailableIntConsumer<Throwable>?): FailableIntConsumer<Throwable> {
        return TextDialogBindingBase.andThen(this, p0)
    }
}
