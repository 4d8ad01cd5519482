package app.progress

/** The setup screens' progress dialog under the package they name. */
typealias ProgressDialog = progress.ProgressDialog
