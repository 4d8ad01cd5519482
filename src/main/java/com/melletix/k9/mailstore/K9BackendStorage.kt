package com.melletix.k9.mailstore

/**
 * Where a backend keeps what it syncs: the account's local store.
 */
class K9BackendStorage(val localStore: LocalStore)
