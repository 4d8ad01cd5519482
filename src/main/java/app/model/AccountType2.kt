package app.model

/** The advanced block lists under the name the pager's list types page gives them. */
typealias AccountType2 = model.AccountType<*>
