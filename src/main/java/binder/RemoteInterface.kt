package binder

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

/**
 * The remote interface that apierror.ParcelUtils reads from a parcel, written from that caller:
 * an AIDL-style interface whose Stub turns a binder into it (the local object in this process,
 * else a proxy over the binder).
 */
interface RemoteInterface : IInterface {
    abstract class Stub : Binder(), RemoteInterface {
        init {
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        companion object {
            const val DESCRIPTOR = "binder.RemoteInterface"

            @JvmStatic
            fun asInterface(binder: IBinder): RemoteInterface =
                binder.queryLocalInterface(DESCRIPTOR) as? RemoteInterface ?: Proxy(binder)
        }
    }

    class Proxy(private val remote: IBinder) : RemoteInterface {
        override fun asBinder(): IBinder = remote
    }
}
