/*
 * Exception that passes its message straight to the Exception base class.
 */
package com.privatia.shield.core.domain.model

class InvalidNumberFormatException(message: String) : Exception(message)
