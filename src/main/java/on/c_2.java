/*
 * Immutable holder of one value set at construction; getValue returns it, and toString renders it
 * with String.valueOf, so a null value prints as null.
 */
package on;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class c_2<T> implements g_2<T>, Serializable {
    public final T a;

    public c_2(T a) {
        this.a = a;
    }

    @Override
    public final T getValue() {
        return a;
    }

    @Override
    @NotNull
    public final String toString() {
        return String.valueOf(a);
    }

    @Override
    public final boolean isInitialized() {
        throw null;
    }
}
