package app.di;

public final class ApplicationComponentImpl extends BaseApplicationComponent {

    /**
     * Yields a new instance on each get(). The cast is unchecked, so T must match what callers
     * expect.
     */
    public static final class ProviderImpl<T> implements bl.e_2<T> {
        @Override
        public final T get() {
            return (T) new wk.d_2();
        }
    }

    public final ApplicationComponentImpl self = this;

    public final AppComponent singletonComponent;

    public final bl.e_2<sk.a_2> provider;

    public ApplicationComponentImpl(AppComponent app) {
        this.singletonComponent = app;

        // Wrapped once per component, and b() always reads through this wrapper.
        this.provider = bl.b.b(new ProviderImpl<>());
    }

    @Override
    public final ActivityComponent a() {
        return new ActivityComponent(singletonComponent, self);
    }

    @Override
    public final sk.a_2 b() {
        return provider.get();
    }
}
