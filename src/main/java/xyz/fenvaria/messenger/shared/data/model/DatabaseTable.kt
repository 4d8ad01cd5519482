package xyz.fenvaria.messenger.shared.data.model

/** A row of messenger.db that the messenger's edit dialogs hand on (a folder, a scheduled message). */
interface DatabaseTable
