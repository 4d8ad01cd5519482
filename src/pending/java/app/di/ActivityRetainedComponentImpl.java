package app.di;

/**
 * Created fresh by ActivityInjectorImpl.a() on every call and holds references only.
 */
public final class ActivityRetainedComponentImpl implements vk.a_2 {

    public final AppComponent singletonComponent;

    public final ApplicationComponentImpl applicationComponent;

    public ActivityRetainedComponentImpl(AppComponent app, ApplicationComponentImpl app0) {
        this.singletonComponent = app;
        this.applicationComponent = app0;
    }
}
