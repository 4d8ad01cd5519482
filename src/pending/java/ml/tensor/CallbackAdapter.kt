/*
 * One adapter serves several callback interfaces, and each method casts target to the type it
 * needs, so an instance only works for the callbacks matching its target. onFileReady parses a
 * weights file into named Tensors, renames keys through Model.keyMapping, builds one Model, then
 * hands every list entry a ResourceCallback that gets a downloaded or existing rule file. Any
 * failure on that path leaves the entries untouched. then() picks its behaviour by kind.
 */
package ml.tensor

import android.os.Bundle
import android.view.View
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.fensatix.FensaTix
import download.FileDownloader
import mapping.IndexMapping
import numeric.IntArrayMath
import org.apache.commons.lang3.function.FailableDoublePredicate
import org.json.JSONObject
import predicate.DoublePredicateDefaults
import viewaction.ResultHolder
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.HashMap

class CallbackAdapter(target: Any, kind: Int) : FileDownloader.DownloadListener2,
    ResultHolder,
    Continuation<Any?, Any?>,
    IndexMapping.IntMapper,
    FailableDoublePredicate<Throwable> {

    /**
     * Each interface method casts this to its own expected type, so a wrong type fails with
     * ClassCastException at call time.
     */
    val target = target
    /**
     * Read only by then(), where 2 selects Bundle parsing and any other value the remote config
     * path.
     */
    val kind = kind

    override fun and(predicate: FailableDoublePredicate<Throwable>): FailableDoublePredicate<Throwable> {
        return DoublePredicateDefaults.and(this@CallbackAdapter, predicate)
    }

    /**
     * Needs target to be an IntArray; the index, the constant 10 and that array go to
     * IntArrayMath.evaluate, and the result is narrowed to Int.
     */
    override fun mapIndex(i: Int): Int {
        return IntArrayMath.evaluate(i, 10, target as IntArray).toInt()
    }

    override fun onFileReady(file: File) {
        @Suppress("UNCHECKED_CAST")
        val slaves = target as List<ModelLoader.Entry>
        // Stays null unless every tensor in the file is read, so a partly valid file yields no
        // model.
        var weights: HashMap<String, Tensor>? = null
        // Parsing is skipped while ModelFiles is disabled, leaving weights null.
        if (!FensaTix.isDisabled(ModelFiles::class.java)) {
            try {
                try {
                    // Layout: little-endian JSON length, JSON of tensor shapes, then float data in sorted key order
                    val stream = FileInputStream(file)
                    // available() sizes the buffer and readFully fills exactly that many bytes, so
                    // the whole file is in memory before parsing.
                    val available = stream.available()
                    val dataStream = DataInputStream(stream)
                    val bytes = ByteArray(available)
                    dataStream.readFully(bytes)
                    dataStream.close()
                    if (available >= 4) {
                        val header = ByteBuffer.wrap(bytes, 0, 4)
                        header.order(ByteOrder.LITTLE_ENDIAN)
                        val jsonLength = header.int
                        // Example: with 100 bytes and a length of 20, the JSON fills bytes 4 to 23
                        // and float data starts at offset 24; a negative length or one past the
                        // end yields no weights.
                        if (jsonLength >= 0 && jsonLength <= available - 4) {
                            var offset = jsonLength + 4
                            val json = JSONObject(String(bytes, 4, jsonLength, Charsets.UTF_8))
                            val names = json.names()
                            val count = names.length()
                            val keys = arrayOfNulls<String>(count)
                            for (index in 0 until count) {
                                keys[index] = names.getString(index)
                            }
                            // Sorting fixes the read order, which is what binds each key to its
                            // byte block.
                            if (count > 1) {
                                Arrays.sort(keys)
                            }
                            val parsed = HashMap<String, Tensor>()
                            // Set when a shape has a negative dimension or its data would run past
                            // the file end; the partial map is then dropped.
                            var truncated = false
                            for (key in keys) {
                                if (key == null) {
                                    continue
                                }
                                val dims = json.getJSONArray(key)
                                val shape = IntArray(dims.length())
                                // Size is a Long clamped to available + 1 so the product cannot
                                // overflow, and any clamped value fails the bounds check. Example:
                                // 100 bytes and dims [1000, 1000] give 101 after each step, and 24
                                // + 404 > 100 marks it truncated.
                                var size = 1L
                                var negative = false
                                for (index in shape.indices) {
                                    shape[index] = dims.getInt(index)
                                    if (shape[index] < 0) {
                                        negative = true
                                        break
                                    }
                                    size = minOf(size * shape[index], available.toLong() + 1)
                                }
                                if (negative || offset + size * 4 > available) {
                                    truncated = true
                                    break
                                }
                                val byteCount = (size * 4).toInt()
                                val end = offset + byteCount
                                val data = ByteBuffer.wrap(bytes, offset, byteCount)
                                data.order(ByteOrder.LITTLE_ENDIAN)
                                val tensor = Tensor(shape)
                                data.asFloatBuffer().get(tensor.data, 0, size.toInt())
                                parsed[key] = tensor
                                // The next key reads the following block; bytes after the last
                                // tensor are ignored.
                                offset = end
                            }
                            if (!truncated) {
                                weights = parsed
                            }
                        }
                    }
                } catch (e: Exception) {
                    // an unreadable weights file leaves no weights
                }
            } catch (e: Throwable) {
                // Exceptions are swallowed above, so only other Throwables reach FensaTix.
                FensaTix.handleThrowable(ModelFiles::class.java, e)
            }
        }
        /**
         * Remap the parameters.
         */
        var remapped: HashMap<String, Tensor>? = null
        if (weights != null) {
            val renamed = HashMap<String, Tensor>()
            // The mapping is null when Model is disabled or keyMapping throws, and then every key
            // keeps its name.
            val mapping: Map<String, String>? = if (!FensaTix.isDisabled(Model::class.java)) {
                try {
                    Model.keyMapping
                } catch (e: Throwable) {
                    FensaTix.handleThrowable(Model::class.java, e)
                    null
                }
            } else {
                null
            }
            // remapped aliases the map being filled, so clearing it inside the loop discards all
            // renaming.
            remapped = renamed
            for (entry in weights.entries) {
                var key = entry.key
                // A key mapped to null aborts remapping and no model is built; keys absent from
                // the mapping pass unchanged, and two keys renamed alike keep whichever comes last
                // in HashMap order.
                if (mapping != null && mapping.containsKey(entry.key)) {
                    val mappedKey = mapping[entry.key]
                    if (mappedKey == null) {
                        remapped = null
                        break
                    }
                    key = mappedKey
                }
                renamed[key] = entry.value
            }
        }
        // A Model constructor exception means no model, and then no entry is notified.
        val model = if (remapped != null) {
            try {
                Model(remapped)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        model?.let { configUtil ->
            slaves.forEach {
                // Example: name "clf" and version 3 give the rule file clf_3_rule in
                // ModelFiles.directory().
                val path = "${it.name}_${it.version}_rule"
                val resourceCallback = ResourceCallback(it, configUtil)
                val fileKt = File(ModelFiles.directory(), path)
                val ruleUrl = it.ruleUrl
                // A download happens only for a missing file with a URL; otherwise the callback
                // gets the File at once, whether or not it exists.
                if (ruleUrl != null && !fileKt.exists()) {
                    val fileDownloader = FileDownloader(ruleUrl, fileKt, resourceCallback)
                    fileDownloader.execute()
                } else {
                    resourceCallback.onFileReady(fileKt)
                }
            }
        }
    }

    override fun canDrag(view: View) = (target as BottomSheetDragHandleView).c()

    override fun negate(): FailableDoublePredicate<Throwable> {
        return DoublePredicateDefaults.negate(this@CallbackAdapter)
    }

    override fun or(predicate: FailableDoublePredicate<Throwable>): FailableDoublePredicate<Throwable> {
        return DoublePredicateDefaults.or(this@CallbackAdapter, predicate)
    }

    /**
     * Needs target to be a FailableDoublePredicate, which DoublePredicateDefaults evaluates with
     * d1.
     */
    override fun test(d1: Double): Boolean {
        @Suppress("UNCHECKED_CAST")
        return DoublePredicateDefaults.evaluate(target as FailableDoublePredicate<Throwable>, d1)
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            2 -> {
                // A failed task's IOException is rethrown as is, and a null Bundle becomes
                // SERVICE_NOT_AVAILABLE.
                val result = task.getResult(IOException::class.java) as Bundle?
                    ?: throw IOException("SERVICE_NOT_AVAILABLE")
                // registration_id wins, then unregistered; with neither, error "RST" maps to
                // INSTANCE_ID_RESET, other error text becomes the message, and no error gives
                // SERVICE_NOT_AVAILABLE.
                var string = result.getString("registration_id")
                if (string == null) {
                    string = result.getString("unregistered")
                    if (string == null) {
                        val error = result.getString("error")
                        if ("RST" == error) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (error != null) {
                            throw IOException(error)
                        }
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                return string
            }
            else -> {
                // Every kind other than 2 needs target to be a FirebaseRemoteConfig.
                return FirebaseRemoteConfig.b(target as FirebaseRemoteConfig, task)
            }
        }
    }
}
