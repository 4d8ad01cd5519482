/*
 * Backs the filtering-settings use cases with a FilterSource proxy whose get and set read and
 * write a single field, then drives the onboarding settings page through its binding. The test
 * seeds the stored settings, checks the switches shown, toggles two, saves and resets. It reads
 * each result back from that field, and any other FilterSource method throws with its name.
 */
package app.fragments

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import app.databinding.FilteringSettingsFragmentBindingImpl
import app.domain.GetFilteringSettings
import app.domain.SaveFilteringSettings
import com.privatia.shield.R
import datasource.FilterSource
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

@RunWith(RobolectricTestRunner::class)
class FilteringSettingsPageTest {
    private var stored: FilteringSettings? = null
    /**
     * stored is the proxy's whole state: getFilteringSettings returns it, null until seeded, and
     * setFilteringSettings replaces it.
     */
    private val repository = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FilterSource::class.java)) { _, m, args ->
        when (m.name) {
            "getFilteringSettings" -> stored
            "setFilteringSettings" -> { stored = args[0] as FilteringSettings; Unit }
            else -> error(m.name)
        }
    } as FilterSource

    /** The onboarding settings page shows the stored switches, saves what the user set and resets to the defaults. */
    @Test
    fun savesTheSwitchesAndResets() {
        stored = FilteringSettings(blockTopSpammers = true, blockForeignNumbers = true)
        val viewModel = FilteringSettingsViewModel(GetFilteringSettings(repository), SaveFilteringSettings(repository))
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Stml)
        val root = LayoutInflater.from(context).inflate(R.layout.fragment_onboarding_filtering_settings_action, FrameLayout(context), false)
        val binding = FilteringSettingsFragmentBindingImpl(root, null)
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        // With top spammers and foreign numbers stored true, switchOne and switchFour start
        // checked and switchTwo unchecked.
        assertTrue(binding.switchFour.isChecked && binding.switchOne.isChecked && !binding.switchTwo.isChecked)

        binding.switchTwo.performClick()
        binding.switchFour.performClick()
        binding.saveButton.performClick()
        // Clicking switchTwo on and switchFour off, then saving, stores FilteringSettings(false,
        // true, true, false) in constructor order.
        assertEquals(FilteringSettings(false, true, true, false), stored)
        // A save also sets events to Dismiss.
        assertEquals(FilteringSettingsViewModel.FilteringEvent.Dismiss, viewModel.events.value)

        binding.resetButton.performClick()
        // Reset stores FilteringSettings with blockTopSpammers true and every other field at its
        // constructor default, replacing the saved values.
        assertEquals(FilteringSettings(blockTopSpammers = true), stored)
    }
}
