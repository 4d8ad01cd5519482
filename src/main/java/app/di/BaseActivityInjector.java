/*
 * Combines several screens' activity injector interfaces with Hilt's activity component and
 * entry-point markers. ActivityInjectorImpl extends it and supplies the injection,
 * fragment-builder and view-model factory methods these require.
 */
package app.di;

import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity_GeneratedInjector;

public abstract class BaseActivityInjector
        implements
        main.DashboardActivityInjector, main.HistoryActivityInjector, launcher.LauncherActivityInjector,
        app.onboarding.OnboardingActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent, dagger.hilt.android.components.ActivityComponent,
        NoLimitMessageListActivity_GeneratedInjector {}
