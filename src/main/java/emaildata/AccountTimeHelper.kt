package emaildata

/** The inbox resolver under the name RalneTecFragment imports. */
typealias AccountTimeHelper = accounthelpers.AccountTimeHelper
