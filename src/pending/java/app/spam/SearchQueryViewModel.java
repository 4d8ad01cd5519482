package app.spam;

import androidx.lifecycle.n1_2;
import androidx.lifecycle.o0_2;

import org.jetbrains.annotations.NotNull;

public final class SearchQueryViewModel extends n1_2 {
    /**
     * Assigned at construction and final, so the field itself is never null.
     */
    @NotNull
    public final o0_2<String> query = new o0_2<>("");
}
