package spammerlist

/** The top spammers' row model under the name CallLogViewModel gives it. */
typealias CallItem = app.calls.CallItem
