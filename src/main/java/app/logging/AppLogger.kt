package app.logging

/* The recents' pages name the app's logger here. */
typealias AppLogger = logging.AppLogger
