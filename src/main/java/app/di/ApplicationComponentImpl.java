/*
 * Holds one activity-retained lifecycle per instance and hands out activity builders that link
 * back to it. The lifecycle is created lazily on first request through a memoizing provider, then
 * reused. Each activityComponentBuilder call yields a new ActivityComponent that carries this
 * component and the app-wide one.
 */
package app.di;

public final class ApplicationComponentImpl extends BaseApplicationComponent {

    /**
     * Creates a new RetainedLifecycleImpl on every get. The unchecked cast holds only when T is a
     * type that this object implements.
     */
    public static final class ProviderImpl<T> implements dagger.internal.Provider<T> {
        @Override
        public final T get() {
            return (T) new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
        }
    }

    public final ApplicationComponentImpl self = this;

    public final AppComponent singletonComponent;

    public final dagger.internal.Provider<dagger.hilt.android.ActivityRetainedLifecycle> provider;

    public ApplicationComponentImpl(AppComponent app) {
        this.singletonComponent = app;

        // Wrapped once per component, and getActivityRetainedLifecycle() always reads through this wrapper.
        this.provider = dagger.internal.DoubleCheck.provider(new ProviderImpl<>());
    }

    /**
     * Passes self, so every activity built from here shares this component's retained lifecycle.
     */
    @Override
    public final ActivityComponent activityComponentBuilder() {
        return new ActivityComponent(singletonComponent, self);
    }

    /**
     * Returns the same lifecycle on every call for this component, because DoubleCheck caches the
     * first object that ProviderImpl creates.
     */
    @Override
    public final dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return provider.get();
    }
}
