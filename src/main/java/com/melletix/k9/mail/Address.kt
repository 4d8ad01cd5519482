package com.melletix.k9.mail

/**
 * One mailbox of a From/To header: the address and the optional display name.
 */
data class Address(val address: String, val personal: String? = null) {
    override fun toString(): String = if (personal.isNullOrEmpty()) address else "$personal <$address>"
}
