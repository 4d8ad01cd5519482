/*
 * Lets callers use the name Logger for the AppLogger object.
 */
package logging

typealias Logger = AppLogger
