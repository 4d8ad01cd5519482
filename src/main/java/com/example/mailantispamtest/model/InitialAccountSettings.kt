package com.example.mailantispamtest.model

import android.os.Parcelable
import com.melletix.k9.mail.AuthType
import kotlinx.parcelize.Parcelize

/**
 * What the link screen already knows of a new mailbox, handed to the manual setup screen.
 */
@Parcelize
data class InitialAccountSettings(
    val authenticationType: AuthType,
    val email: String,
    val password: String?,
    val clientCertificateAlias: String?
) : Parcelable
