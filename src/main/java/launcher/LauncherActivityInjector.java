package launcher;

/**
 * The activity component's injector for RoutingActivity (listed by app.di.BaseActivityInjector);
 * RoutingActivity takes no injected fields, so it declares no method.
 */
public interface LauncherActivityInjector {}
