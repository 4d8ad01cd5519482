/*
 * Lets dialog code refer to app.model.DialogModel by this package's name.
 */
package dialog

typealias DialogModel = app.model.DialogModel
