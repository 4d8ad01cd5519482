/*
 * Lets code in app.log use the app's logger as AppLogger.
 */
package app.log

typealias AppLogger = logging.AppLogger
