/*
 * Returns one string for the database, called like a plain function.
 */
package stml.shield.stmlsmscommon.domain.usecases

interface ProvideDatabasePs {
    operator fun invoke(): String
}
