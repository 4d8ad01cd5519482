/*
 * Collects the per-view-model input Hilt hands in and turns it into a ViewModelComponentImpl. Only
 * the saved-state handle is kept. build passes that handle, together with the app-wide component,
 * to the new view-model component. The handle must be set before build, or the component receives
 * whatever the field last held, which is null at first.
 */
package app.di;

/**
 * The view-model component's builder: created fresh by
 * ActivityInjectorImpl.getHiltInternalFactoryFactory() on every call.
 */
public final class ActivityRetainedComponentImpl implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {

    public final AppComponent singletonComponent;

    public final ApplicationComponentImpl applicationComponent;

    public ActivityRetainedComponentImpl(AppComponent app, ApplicationComponentImpl app0) {
        this.singletonComponent = app;
        this.applicationComponent = app0;
    }

    /**
     * Last write wins: a second savedStateHandle call replaces the first, and later builds use the
     * new handle.
     */
    public androidx.lifecycle.SavedStateHandle savedStateHandle;

    @Override
    public ActivityRetainedComponentImpl savedStateHandle(androidx.lifecycle.SavedStateHandle handle) {
        this.savedStateHandle = handle;
        return this;
    }

    /**
     * The lifecycle argument is discarded, and nothing of it reaches the built component.
     */
    @Override
    public ActivityRetainedComponentImpl viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle lifecycle) {
        return this;
    }

    /**
     * applicationComponent is not passed on. The view-model component receives only the app-wide
     * component and the current handle.
     */
    @Override
    public ViewModelComponentImpl build() {
        return new ViewModelComponentImpl(singletonComponent, savedStateHandle);
    }
}
