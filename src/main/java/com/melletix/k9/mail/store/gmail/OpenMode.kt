/*
 * Access levels for opening a folder: writable or read-only.
 */
package com.melletix.k9.mail.store.gmail

enum class OpenMode {
    READ_WRITE,
    READ_ONLY
}
