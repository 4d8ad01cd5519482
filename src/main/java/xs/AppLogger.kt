/*
 * Lets code in package xs refer to logging.AppLogger as AppLogger.
 */
package xs

typealias AppLogger = logging.AppLogger
