package app.collections

import lists.ScopeList
import scope.Scope

// Adds into the receiver in place when it is a LinkedHashSet, otherwise returns a new set holding both.
fun <T> Collection<T>?.plus(collection: Collection<T>): Collection<T>? {
    // Returns the argument itself when the receiver is null, so a later plus on that result may
    // add into the caller's own LinkedHashSet.
    return when {
        collection.isEmpty() -> this

        this == null -> collection

        this is LinkedHashSet<T> -> {
            this.addAll(collection)
            this
        }

        else -> {
            LinkedHashSet<T>(this).apply {
                addAll(collection)
            }
        }
    }
}

/**
 * Drops nulls and Scope.Empty and keeps the remaining scopes in order.
 */
fun filterScopes(scopes: ArrayList<Scope?>): ScopeList<Scope> {
    return scopes.fold(ScopeList<Scope>()) { list, scope ->
        if ((scope != null) && (scope != Scope.Empty)) list.add(scope)
        list
    }
}
