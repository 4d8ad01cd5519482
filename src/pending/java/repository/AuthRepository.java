package repository;

import accounts.LinkedAccount;

import com.privatia.shield.core.domain.model.AppUser;
import com.privatia.shield.core.domain.model.EmailInfo;
import com.privatia.shield.core.domain.model.OtpExpirationInfo;
import com.privatia.shield.core.domain.model.SignInState;
import com.privatia.shield.core.domain.model.SubscriptionInfo;
import com.privatia.shield.core.domain.model.UserCredentials;
import com.privatia.shield.core.domain.model.UserState;

import coroutines.Continuation2;

import flow.StreamFlow;
import flow.ValueFlow;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Members without a continuation return at once; those with one deliver their result through it,
 * typed by the continuation's parameter.
 */
public interface AuthRepository {
    @NotNull
    StreamFlow observeSession();

    AppUser getAppUser();

    boolean isAuthenticated();

    Object changePassword(@NotNull String currentPassword, @NotNull String newPassword, @NotNull Continuation2<? super Unit> continuation);

    void clearSession();

    EmailInfo getEmailInfo();

    Object fetchAccounts(@NotNull Continuation2<? super List<LinkedAccount>> continuation);

    Unit ensureSession();

    Object fetchEmailInfo(@NotNull Continuation2<? super EmailInfo> continuation);

    Object fetchOtpExpiration(@NotNull String email, @NotNull Continuation2<? super OtpExpirationInfo> continuation);

    Object fetchSubscription(@NotNull Continuation2<? super SubscriptionInfo> continuation);

    Object fetchUserState(@NotNull Continuation2<? super UserState> continuation);

    Object signIn(@NotNull UserCredentials userCredentials, @NotNull Continuation2<? super SignInState> continuation);

    /**
     * Declared non-null, unlike getAppUser and getEmailInfo, which carry no such annotation.
     */
    @NotNull
    UserState getUserState();

    Object signUp(@NotNull UserCredentials userCredentials, @NotNull Continuation2<? super SignInState> continuation);

    boolean isSubscribed();

    boolean hasSession();

    boolean isEmailVerified();

    Object requestCode(@NotNull String value, @NotNull Continuation2<? super Unit> continuation);

    Object confirmCode(@NotNull String value, @NotNull Continuation2<? super Unit> continuation);

    Object updateCredentials(@NotNull String first, @NotNull String second, @NotNull Continuation2<? super Unit> continuation);

    Object updateProfile(@NotNull String first, @NotNull String second, @NotNull String third, @NotNull Continuation2<? super Unit> continuation);

    /**
     * submitCode and submitEmail take their own continuation types instead of Continuation2.
     */
    Object submitCode(@NotNull String code, @NotNull SubmitCodeContinuation continuation);

    Object submitEmail(@NotNull String email, @NotNull SubmitEmailContinuation continuation);

    void logout();

    /**
     * Typed by AppUser, unlike the untyped StreamFlow from observeSession.
     */
    @NotNull
    ValueFlow<AppUser> observeAppUser();

    void resetAuth();
}
