package main;

import com.privatia.shield.core.MainActivity;

/**
 * The activity component's injector for MainActivity (listed by app.di.BaseActivityInjector).
 */
public interface DashboardActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
