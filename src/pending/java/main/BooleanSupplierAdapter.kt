/*
 * Wraps a MainActivity.ConstantFalseFunction as the app bar's navigate-up listener, answering each
 * navigate-up call with the function's result cast to Boolean.
 */
package main

import appbar.AppBarConfiguration
import com.privatia.shield.core.MainActivity
import kotlin.jvm.internal.FunctionAdapter

class BooleanSupplierAdapter(function: MainActivity.ConstantFalseFunction) : AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {
    @JvmField
    val function: Function0<*> = function

    override fun onNavigateUp(): Boolean {
        return function() as Boolean
    }

    /**
     * Equal to any navigate-up listener that is also a FunctionAdapter around the same function;
     * hashCode uses that function too, keeping the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is AppBarConfiguration.OnNavigateUpListener && other is FunctionAdapter &&
                function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override val functionDelegate: Function<*>
        get() = function
}
