/*
 * Finds every generated view binding class in this package through the class loader and inflates
 * each one with a themed inflater. It checks that the root lands in the given parent and that
 * every view or nested binding field is non-null. Failures from all bindings are gathered and
 * reported together instead of stopping at the first.
 */
package xyz.fenvaria.messenger.shared.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class MessengerViewBindingsTest {
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(ApplicationProvider.getApplicationContext(), com.privatia.shield.R.style.Theme_Stml)
    )

    /** Every view binding of the package inflates its layout, attached to a parent too, and finds each view. */
    @Test
    fun everyBindingInflatesItsLayoutAndFindsItsViews() {
        val pkg = javaClass.`package`!!.name
        // Lists the package directory's files. This only works while the classes sit in a plain
        // directory, since File(uri) cannot open an entry inside a jar.
        val names = javaClass.classLoader!!.getResources(pkg.replace('.', '/')).toList()
            .flatMap { File(it.toURI()).list()!!.toList() }
        val bindings = names.filter { it.endsWith("Binding.class") }
            .map { Class.forName(pkg + "." + it.removeSuffix(".class")) }
            .filter { ViewBinding::class.java.isAssignableFrom(it) }
        // The floor guards against a scan that finds few or no classes, which would let the
        // empty-failure check pass trivially.
        assertTrue(bindings.size >= 40)
        // Reflection wraps inflation errors in InvocationTargetException, so the cause is reported
        // when there is one.
        val failed = bindings.mapNotNull { cls -> runCatching { check(cls) }.exceptionOrNull()?.let { "${cls.simpleName}: ${it.cause ?: it}" } }
        assertTrue(failed.joinToString("\n"), failed.isEmpty())
    }

    private fun check(cls: Class<*>) {
        run {
            val parent = FrameLayout(inflater.context)
            // three is null for a binding without the three-argument inflate, and the two-argument
            // form is used instead.
            val three = runCatching { cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType) }.getOrNull()
            // a <merge> layout's binding inflates into its parent, which becomes its root
            val binding = (three?.invoke(null, inflater, parent, true)
                ?: cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java).invoke(null, inflater, parent)) as ViewBinding
            // With attach set to true, the root is a child of parent; through the two-argument
            // form, the root must be parent itself.
            assertSame(cls.name, parent, if (three != null) binding.root.parent else binding.root)
            for (f in cls.fields.filter { !Modifier.isStatic(it.modifiers) }) {
                val v = f.get(binding)
                // Only fields typed as a View, or holding a nested binding, must be non-null;
                // other public instance fields are not checked.
                if (View::class.java.isAssignableFrom(f.type) || v is ViewBinding) assertNotNull("${cls.simpleName}.${f.name}", v)
            }
        }
    }
}
