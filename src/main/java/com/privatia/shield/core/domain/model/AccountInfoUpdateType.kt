/*
 * Lists the AccountInfo fields an update can target.
 */
package com.privatia.shield.core.domain.model

public enum class AccountInfoUpdateType {
    FirstName,
    LastName,
    StreetAddress,
    ZipCode,
    PostalDistrict,
    AutoLookup
}
