/*
 * Parcelable holder for an e-mail change: old and new address, phone number, auth provider and
 * user ID token.
 */
package com.privatia.shield.onboarding.domain.model

import android.os.Parcelable

import app.auth.AuthProvider

import kotlinx.parcelize.Parcelize

@Parcelize
data class EmailChangeModel(
    val phoneNumber: String,
    val oldEmail: String,
    val authProvider: AuthProvider,
    val authUserIdToken: String,
    val newEmail: String
) : Parcelable
