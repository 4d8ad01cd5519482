package app.di;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Builds the retained (per activity, kept across recreation) component; AppComponent hands it to
 * Hilt's ActivityRetainedComponentManager.
 */
public final class RetainedComponentBuilder implements ActivityRetainedComponentBuilder {
    public final AppComponent singletonComponent;

    public RetainedComponentBuilder(AppComponent app) {
        this.singletonComponent = app;
    }

    @Override
    public RetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
        return this;
    }

    @Override
    public ApplicationComponentImpl build() {
        return new ApplicationComponentImpl(singletonComponent);
    }
}
