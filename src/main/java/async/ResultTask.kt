package async

/**
 * Work that ends with a result or an error, told to a [Callback] on the main thread.
 */
interface ResultTask {
    interface Callback<T> {
        fun onSuccess(result: T)
        fun onError(ex: Throwable)
    }
}
