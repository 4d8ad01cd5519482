/*
 * The kinds of network connection: Wi-Fi, mobile data, or any other.
 */
package com.melletix.k9.mail

enum class NetworkType {
    WIFI,
    MOBILE,
    OTHER
}
