package app.mail.helpers

import androidx.lifecycle.p0_2
import kotlin.jvm.internal.h_2

private class LiveDataObserver(
    private val function: Function1<Any?, Unit>
) : p0_2<Any?>, h_2 {

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Equality and hash follow the wrapped function, so separate wrappers of one function count as
     * the same observer.
     */
    override fun equals(other: Any?): Boolean {
        if (other is p0_2<*> && other is h_2) {
            return (function == other.getFunctionDelegate())
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun getFunctionDelegate(): on.b<*> {
        return function
    }
}
