/*
 * Gives emailmodel code the shared app.model.DialogModel under its own package.
 */
package emailmodel

typealias DialogModel = app.model.DialogModel
