/*
 * Lets app.util code name logging.AppLogger under this package.
 */
package app.util

typealias AppLogger = logging.AppLogger
