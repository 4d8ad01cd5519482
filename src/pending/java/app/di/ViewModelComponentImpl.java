package app.di;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.domain.LoginRepositoryHolderA;
import app.domain.LoginRepositoryHolderB;
import app.domain.LoginRepositoryHolderC;
import app.domain.LoginRepositoryHolderD;
import app.domain.PreferencesHolder;
import app.domain.PreferencesHolder2;
import app.domain.RepositoryHolder;

import com.google.common.collect.ImmutableMap;

import dagger.internal.LazyClassKeyMap;

import java.util.Map;

import javax.inject.Provider;

import com.privatia.shield.core.MainViewModel;

import app.auth.AccountSetupUseCase;
import app.auth.IdTokenClaims;
import app.auth.OAuthProviderValidator;
import app.auth.ProfileUseCase;
import app.auth.SessionUseCase;
import app.auth.SignInUseCase;
import app.auth.TokenRefreshUseCase;
import app.onboarding.OnboardingViewModel;

/**
 * The view-model component: builds the @HiltViewModel view models that the screens ask
 * HiltViewModelFactory for. Keys are the view models' class names, as in
 * ActivityInjectorImpl.getHiltInternalFactoryFactory().
 */
public final class ViewModelComponentImpl extends BaseReceiverInjector {
    public final AppComponent singletonComponent;

    public final SavedStateHandle savedStateHandle;

    public ViewModelComponentImpl(AppComponent app, SavedStateHandle savedStateHandle) {
        this.singletonComponent = app;
        this.savedStateHandle = savedStateHandle;
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        AppComponent app = singletonComponent;
        Provider<ViewModel> onboarding = () -> new OnboardingViewModel(
                app.appContextModule.getContext(),
                new LoginRepositoryHolderB(app.loginRepositoryProvider.get()),
                new AccountSetupUseCase(app.loginRepositoryProvider.get()),
                new SignInUseCase(app.loginRepositoryProvider.get()),
                new ProfileUseCase(app.loginRepositoryProvider.get()),
                new SessionUseCase(app.loginRepositoryProvider.get()),
                app.defaultDispatchersProvider.get(), app.resetUserProvider.get(),
                new TokenRefreshUseCase(app.loginRepositoryProvider.get()),
                IdTokenClaims.INSTANCE, OAuthProviderValidator.INSTANCE,
                new LoginRepositoryHolderC(app.loginRepositoryProvider.get()),
                new PreferencesHolder(app.preferencesProvider.get()),
                new PreferencesHolder2(app.preferencesProvider.get()));
        Provider<ViewModel> main = () -> new MainViewModel(
                (Application) app.appContextModule.getContext(), app.defaultDispatchersProvider.get(),
                new LoginRepositoryHolderD(app.loginRepositoryProvider.get()),
                new LoginRepositoryHolderA(app.loginRepositoryProvider.get()),
                new PreferencesHolder(app.preferencesProvider.get()),
                new LoginRepositoryHolderB(app.loginRepositoryProvider.get()),
                new LoginRepositoryHolderC(app.loginRepositoryProvider.get()),
                new RepositoryHolder(app.userRepositoryProvider.get()), app.resetUserProvider.get(),
                new app.sms.sync.MessageRepositoryImpl(app.appContextModule.getContext(),
                        (repository.FilterRepository) app.filterRepositoryDelegate.get(), app.phoneNumberFormatter()));
        return LazyClassKeyMap.of(ImmutableMap.<String, Provider<ViewModel>>of(
                "app.onboarding.OnboardingViewModel", onboarding, "com.privatia.shield.core.MainViewModel", main));
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return ImmutableMap.of();
    }
}
