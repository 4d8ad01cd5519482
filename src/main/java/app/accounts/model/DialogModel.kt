/*
 * Gives app.model.DialogModel a second name in this package; it is the same type.
 */
package app.accounts.model

typealias DialogModel = app.model.DialogModel
