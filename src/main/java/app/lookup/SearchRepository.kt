package app.lookup

/** The lookup repository under the name the premium lookup screen's model gives it. */
typealias SearchRepository = repository.LookupApi
