package helper

/** The inbox resolver under the name FilteringMessageCleaner imports. */
typealias AccountTimeHelper = accounthelpers.AccountTimeHelper
