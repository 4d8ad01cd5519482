package spamcalls

/** The top spammers' row model under the name InsertCallLogAction gives it. */
typealias CallItem = app.calls.CallItem
