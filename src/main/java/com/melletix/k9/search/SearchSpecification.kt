package com.melletix.k9.search

/**
 * The parts of a local search: which field, how it is compared, and with what.
 */
interface SearchSpecification {
    enum class Attribute {
        CONTAINS,
        EQUALS,
        NOT_EQUALS,
        GREATER_THAN,
        LESS_THAN
    }

    enum class SearchField {
        UID,
        DATE,
        SUBJECT,
        SENDER,
        FOLDER
    }

    data class SearchCondition(
        @JvmField val field: SearchField,
        @JvmField val attribute: Attribute,
        @JvmField val value: String
    )
}
