/*
 * Marks ApplicationComponentImpl as Hilt's activity-retained component, and as the source of
 * activity builders and of the retained lifecycle.
 */
package app.di;

public abstract class BaseApplicationComponent
        implements
        dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}
