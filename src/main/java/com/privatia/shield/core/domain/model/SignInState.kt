/*
 * Two-case result telling whether a signing-in user already exists.
 */
package com.privatia.shield.core.domain.model

sealed class SignInState {
    object ExistentUser : SignInState()

    object NonExistentUser : SignInState()
}
