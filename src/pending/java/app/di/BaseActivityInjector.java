package app.di;

import xyz.fenvaria.messenger.activity.NoLimitMessageListActivity_GeneratedInjector;

/**
 * ActivityInjectorImpl must override every abstract method these interfaces declare, or the build
 * fails.
 */
public abstract class BaseActivityInjector
        implements
        main.DashboardActivityInjector, main.HistoryActivityInjector, launcher.LauncherActivityInjector,
        app.onboarding.SetupActivityInjector, wk.a_2.a_3, xk.f_2.a_2, al.a_2, NoLimitMessageListActivity_GeneratedInjector {}
