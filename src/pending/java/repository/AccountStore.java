package repository;

import com.privatia.shield.core.data.preferences.model.AccountUserInfo;
import com.privatia.shield.core.domain.model.AccountInfo;
import com.privatia.shield.core.domain.model.OtpExpirationInfo;

import coroutines.Continuation2;

import flow.ChangeFlow;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Members without a continuation clear or query local state; count, token, user info and saving go
 * through continuations.
 */
public interface AccountStore {
    void clearAccount();

    Object getAccountCount(@NotNull Continuation2<? super Integer> continuation);

    Object getAccountToken(@NotNull Continuation2<? super String> continuation);

    Object getAccountUserInfo(@NotNull Continuation2<? super AccountUserInfo> continuation);

    Object getOtpExpiration(boolean refresh, @NotNull Continuation2<? super OtpExpirationInfo> continuation);

    boolean isAccountLoaded();

    @NotNull
    ChangeFlow observeAccountChanges();

    /**
     * The continuation is raw, so the result type of saving is not stated here.
     */
    Object saveAccount(@NotNull AccountInfo accountInfo, @NotNull Continuation2 continuation);

    Object setAccountToken(@NotNull String token, @NotNull Continuation2<? super Unit> continuation);
}
