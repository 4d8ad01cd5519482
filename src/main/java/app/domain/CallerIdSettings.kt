package app.domain

/** The caller-ID settings the caller-ID provider takes from the app's graph when it starts. */
class CallerIdSettings
