/*
 * Adapts two unrelated callback contracts to one object holding two untyped references, and each
 * method casts them to different types. As an AppAuth token callback it treats target as a
 * LoginViewModel and posts either an Authorized UI event or an error event. As a database callback
 * it passes source as a LocalFolder and target as a String to LocalFolder.doDbWorkWithString. The
 * role an instance can serve depends on what its creator passes in, since a mismatched pairing
 * fails with ClassCastException.
 */
package com.melletix.k9.mailstore;

import androidx.lifecycle.MutableLiveData;

import app.auth.AuthProvider;

import app.auth.OAuthProviderValidator;

import com.privatia.shield.onboarding.ui.LoginViewModel;

import kotlin.Unit;

import net.openid.appauth.AuthorizationService;
import android.database.sqlite.SQLiteDatabase;

public final class AuthResultCallback implements LockableDatabase.DbCallback, AuthorizationService.TokenResponseCallback {
    public final Object source;
    public final Object target;

    public AuthResultCallback(Object source, Object target) {
        this.source = source;
        this.target = target;
    }

    @Override // net.openid.appauth.AuthorizationService.TokenResponseCallback
    public final void onTokenRequestCompleted(net.openid.appauth.TokenResponse response, net.openid.appauth.AuthorizationException error) {
        MutableLiveData<LoginViewModel.ErrorEvent> value;
        LoginViewModel.ErrorEvent errorEvent;
        AuthProvider authProvider;
        String credential;
        LoginViewModel loginViewModel = (LoginViewModel) this.target;
        // An error takes precedence over any response. A non-null errorDescription is posted as a
        // WithMessage event and the method returns early; otherwise control falls through to
        // posting a Generic event.
        if (error != null) {
            Object handled = null;
            String description = error.errorDescription;
            if (description != null) {
                loginViewModel.errorEvents.postValue(new LoginViewModel.ErrorEvent.WithMessage(description));
                handled = Unit.INSTANCE;
            }
            if (handled != null) {
                return;
            }
            value = loginViewModel.errorEvents;
            errorEvent = new LoginViewModel.ErrorEvent.Generic();
        } else if (response == null || (credential = response.idToken) == null) {
            value = loginViewModel.errorEvents;
            errorEvent = new LoginViewModel.ErrorEvent.Generic();
        } else {
            String token = response.accessToken;
            if (token != null) {
                MutableLiveData<LoginViewModel.UiEvent> uiEvents = loginViewModel.uiEvents;
                // getClass() is called only so that a null validator throws NullPointerException
                // before the static check runs.
                loginViewModel.validator.getClass();
                OAuthProviderValidator.validateGoogleProvider(credential);
                authProvider = AuthProvider.Google;
                // Success needs both an ID token and an access token; the UI event carries the
                // access token first, then the ID token.
                uiEvents.postValue(new LoginViewModel.UiEvent.Authorized(token, credential));
                return;
            }
            value = loginViewModel.errorEvents;
            errorEvent = new LoginViewModel.ErrorEvent.Generic();
        }
        value.postValue(errorEvent);
    }

    @Override // com.melletix.k9.mailstore.LockableDatabase.DbCallback
    public final Object doDbWork(SQLiteDatabase database) {
        return LocalFolder.doDbWorkWithString((LocalFolder) this.source, (String) this.target, database);
    }
}
