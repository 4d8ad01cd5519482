/*
 * Wraps a single delegate object, and each interface or helper method casts that delegate to the
 * one type it needs before forwarding to it. An instance therefore works only for the methods that
 * match its delegate's runtime type, and any other call fails with ClassCastException. List-backed
 * instances, built by the capacity constructor, serve the append, spread, size, copy and writer
 * methods. The remaining methods forward to a type resolver, a Context, a task continuation, an
 * analytics timer or a logging host, and the delegate is the only state.
 */
package app.mlkit

import analytics.Analytics
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.google.android.gms.internal.ads.zzfru
import com.google.android.gms.internal.measurement.zzs
import com.google.android.gms.internal.measurement.zzv
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.ml.common.internal.modeldownload.zza
import com.google.firebase.ml.naturallanguage.translate.internal.zzk
import app.types.ClassDescriptor
import graph.Traversal
import java.io.BufferedWriter
import logging.LoggingHost
import resolution.TypeResolver
import supertypes.SupertypeDescriptor

/**
 * 多适配器，实现 [zzfru]、[zzv]、[com.google.firebase.ml.common.internal.modeldownload.e_2]、[Continuation]
 * 与 [Traversal.Listener]，各方法按所需的类型使用 [delegate]。
 * @param delegate 被包装的对象
 */
class MultiAdapter(val delegate: Any?) : zzfru, zzv, com.google.firebase.ml.common.internal.modeldownload.e_2,
    Continuation<Any?, Any?>, Traversal.Listener {

    /**
     * Uses an empty ArrayList with this initial capacity as the delegate, and a negative capacity
     * makes ArrayList throw IllegalArgumentException.
     */
    constructor(capacity: Int) : this(ArrayList<Any?>(capacity))

    /**
     * Returns the resolved descriptors in supertype order, and supertypes whose original
     * declaration is not a ClassDescriptor, or that the resolver maps to null, are dropped, so the
     * result can be shorter than the supertype list.
     */
    override fun findSupertypeDescriptors(`classDescriptor`: Any?): Iterable<SupertypeDescriptor> {
        val resolver = delegate as TypeResolver
        val descriptor = `classDescriptor` as ClassDescriptor
        val supertypes = descriptor.typeConstructor().supertypes()
        val list = ArrayList<SupertypeDescriptor>()
        for (supertype in supertypes) {
            val declared = supertype.getConstructor().declarationDescriptor()
            val original = declared?.original()
            val classifier = original as? ClassDescriptor
            val found = if (classifier != null) resolver.descriptorFor(classifier) else null
            if (found != null) {
                list.add(found)
            }
        }
        return list
    }

    fun appendItem(item: Any?) {
        (delegate as ArrayList<Any?>).add(item)
    }

    fun addAllSpread(any: Any?) {
        // A null input adds nothing.
        any ?: return
        val item = delegate
        when (any) {
            is Array<*> -> {
                // Empty arrays are skipped, and otherwise capacity grows once to the old size plus
                // the array length, so 3 items plus a 5-element array reserve 8.
                if (any.isNotEmpty()) {
                    item as ArrayList<Any?>
                    item.ensureCapacity(item.size + any.size)
                    item.addAll(any)
                }
            }
            is Collection<*> -> {
                (item as ArrayList<Any?>).addAll(any)
            }
            is Iterable<*> -> {
                // Only Iterables that are not Collections reach this branch, because every
                // Collection is also Iterable and the Collection case is tested first.
                any.forEach { (item as ArrayList<Any?>).add(it) }
            }
            is Iterator<*> -> {
                // The iterator is drained and is exhausted afterwards.
                while (any.hasNext()) (item as ArrayList<Any?>).add(any.next())
            }
            else -> {
                // Any other input, such as a Map or a String, adds nothing and throws with its
                // runtime class in the message.
                val iteratorMethod = any.javaClass
                throw UnsupportedOperationException("Don't know how to spread $iteratorMethod")
            }
        }
    }

    fun loadDrawable(id: Int): Drawable?
        = ContextCompat.getDrawable((delegate as Context), id)

    fun size2(): Int
        = (delegate as ArrayList<*>).size

    /**
     * Follows ArrayList.toArray: a large enough array is filled and returned, and otherwise a new
     * array of the list's size is returned.
     */
    fun copyToArray(array: Array<Any?>): Array<Any?>
        = (delegate as ArrayList<Any?>).toArray(array)

    override fun then(task: Task<Any?>): Any?
        = (delegate as zzk).zzb(task)

    /**
     * Passes the milliseconds elapsed since the given start time, so a start of 1000 read at 1250
     * gives 250.
     */
    override fun zza(int: Int, long: Long) {
        (delegate as Analytics).eventLogger.zzd(int, System.currentTimeMillis() - long)
    }

    /**
     * Uses the same elapsed-time computation and passes the string through unchanged.
     */
    override fun zzb(int: Int, long: Long, string: String?) {
        (delegate as Analytics).eventLogger.zze(int, System.currentTimeMillis() - long, string)
    }

    /**
     * For ordinals 1 and 4, a true first flag picks the service channel, and otherwise a false
     * second flag picks the unmonitored channel, so ordinal 1 with false, false logs to
     * unmonitoredError.
     */
    override fun zza(stringBuilder: zzs, string: String?, arrayList: List<*>,
                     booleanValue: Boolean, booleanValue2: Boolean) {
        // 按级别以及两个标记选出日志通道
        when (stringBuilder.ordinal) {
            0 -> (delegate as LoggingHost).zzj().debug
            1 -> {
                val logger = (delegate as LoggingHost).zzj()
                if (booleanValue) logger.serviceError
                else if (!booleanValue2) logger.unmonitoredError
                else logger.error
            }
            4 -> {
                val logger = (delegate as LoggingHost).zzj()
                if (booleanValue) logger.serviceWarning
                else if (!booleanValue2) logger.unmonitoredWarning
                else logger.warning
            }
            3 -> (delegate as LoggingHost).zzj().verbose
            else -> (delegate as LoggingHost).zzj().info
        }.let {
            // An empty list, or one with more than three entries, logs only the message and drops
            // the arguments.
            when (arrayList.size) {
                1 -> it.logWithArg(string, arrayList[0])
                2 -> it.logWithTwoArgs(arrayList[0], string, arrayList[1])
                3 -> it.logWithThreeArgs(string, arrayList[0], arrayList[1], arrayList[2])
                else -> it.log(string)
            }
        }
    }

    /**
     * The delegate must be a List, and the list and writer are handed on together.
     */
    override fun zza(writer: BufferedWriter) {
        zza.zza(delegate as List<*>, writer)
    }

}
