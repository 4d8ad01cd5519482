/*
 * Wraps Java reflection so that failures come back as null instead of exceptions. Each method
 * first returns null while CrashShieldHandler tracks ReflectionUtils. Otherwise it makes the
 * reflective call and silently drops the expected not-found, access or target exception. Any other
 * Throwable is reported to CrashShieldHandler against this class, and null is then returned. A
 * Method from findDeclaredMethod or findPublicMethod can be passed to invokeMethod together with
 * its class.
 */
package reflection

import app.fensatix.CrashShieldHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

internal object ReflectionUtils {
    /**
     * Exposed to Java as a static field through JvmField.
     */
    @JvmField
    val ZERO = 0

    @JvmStatic
    fun findClass(className: String): Class<*>? {
        // While CrashShieldHandler tracks this class every lookup returns null, so callers cannot tell
        // "not found" from "disabled".
        if (CrashShieldHandler.isTracked(ReflectionUtils::class.java)) {
            return null
        }
        // Class.forName also initialises the class, so errors raised during initialisation land in
        // this outer catch and get reported.
        try {
            try {
                return Class.forName(className)
            } catch (e: ClassNotFoundException) { // Nothing to do
            }
            return null
        } catch (crashReport: Throwable) {
            CrashShieldHandler.reportCrash(ReflectionUtils::class.java, crashReport)
            return null
        }
    }

    @JvmStatic
    fun findDeclaredMethod(
        clazz: Class<*>,
        methodName: String,
        vararg parameterTypes: Class<*>?
    ): Method? {
        if (CrashShieldHandler.isTracked(ReflectionUtils::class.java)) {
            return null
        }
        try {
            try {
                // getDeclaredMethod sees methods of any visibility declared on clazz itself, but
                // not inherited ones.
                return clazz.getDeclaredMethod(methodName, *parameterTypes)
            } catch (e: NoSuchMethodException) { // Nothing to do
            }
            return null
        } catch (crashReport: Throwable) {
            CrashShieldHandler.reportCrash(ReflectionUtils::class.java, crashReport)
            return null
        }
    }

    @JvmStatic
    fun findPublicMethod(clazz: Class<*>, methodName: String, vararg parameterTypes: Class<*>?): Method? {
        if (CrashShieldHandler.isTracked(ReflectionUtils::class.java)) {
            return null
        }
        try {
            try {
                // getMethod sees only public methods, inherited ones included.
                return clazz.getMethod(methodName, *parameterTypes)
            } catch (e: NoSuchMethodException) { // Nothing to do
            }
            return null
        } catch (crashReport: Throwable) {
            CrashShieldHandler.reportCrash(ReflectionUtils::class.java, crashReport)
            return null
        }
    }

    @JvmStatic
    fun invokeMethod(
        method: Method,
        clazz: Class<*>,
        instance: Any?,
        vararg args: Any?
    ): Any? {
        if (CrashShieldHandler.isTracked(ReflectionUtils::class.java)) {
            return null
        }
        try {
            // Cast the receiver to the given class before invoking; a null receiver stays null.
            val castInstance: Any? = instance?.let { clazz.cast(it) }
            try {
                // A null receiver suits static methods. An exception thrown inside the target is
                // swallowed unreported, so null here can mean a void method, a real null result or
                // a failure. Wrong arguments raise IllegalArgumentException, which goes to the
                // outer catch.
                return method.invoke(castInstance, *args)
            } catch (e: IllegalAccessException) {
                // Ignore exception
            } catch (e: InvocationTargetException) {
            }
            return null
        } catch (crashReport: Throwable) {
            CrashShieldHandler.reportCrash(ReflectionUtils::class.java, crashReport)
            return null
        }
    }
}
