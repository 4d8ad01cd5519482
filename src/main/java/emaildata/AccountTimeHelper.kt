package emaildata

/** The inbox resolver under the name RecentEmailsFragment imports. */
typealias AccountTimeHelper = accounthelpers.AccountTimeHelper
