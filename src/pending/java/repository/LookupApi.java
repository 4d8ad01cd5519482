package repository;

import com.privatia.shield.core.data.api.model.ApiLookupDetail;
import com.privatia.shield.core.data.api.model.ApiLookupResponse;
import com.privatia.shield.core.domain.model.LookupEntry;

import coroutines.Continuation2;

import deferred.Deferred2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LookupApi {
    /**
     * Delivers a Deferred2 wrapping the list rather than the list itself.
     */
    Object lookupDetails(@NotNull String number, @NotNull Continuation2<? super Deferred2<? extends List<ApiLookupDetail>>> continuation);

    /**
     * The only lookup with a refresh flag.
     */
    Object lookupEntry(@NotNull String number, boolean refresh, @NotNull Continuation2<? super LookupEntry> continuation);

    Object lookupResponse(@NotNull String number, @NotNull Continuation2<? super ApiLookupResponse> continuation);
}
