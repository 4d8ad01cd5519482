package app.di;

/**
 * The view-model component's base: ViewModelComponentImpl hands HiltViewModelFactory the view
 * models it can build.
 */
public abstract class BaseReceiverInjector
        implements
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent, dagger.hilt.android.components.ViewModelComponent {
}
