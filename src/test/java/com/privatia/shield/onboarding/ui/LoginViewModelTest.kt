package com.privatia.shield.onboarding.ui

import androidx.lifecycle.SavedStateHandle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login button waits for a number: an empty or blank one is not valid. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    @Test
    fun emptyNumberIsNotValid() {
        val viewModel = LoginViewModel(SavedStateHandle())
        val seen = mutableListOf<Boolean>()
        viewModel.phoneNumberValid.observeForever { seen += it }
        viewModel.phoneNumber.value = "0401234567"
        viewModel.phoneNumber.value = " "
        viewModel.phoneNumber.value = ""
        assertEquals(listOf(true, false, false), seen)
    }
}
