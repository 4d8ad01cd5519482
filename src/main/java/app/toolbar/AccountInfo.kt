package app.toolbar

/** The search toolbar's model under the name the premium lookup screen builds it by (account.SearchToolbarModel). */
typealias AccountInfo = account.SearchToolbarModel
