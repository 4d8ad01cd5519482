package app.di;

/**
 * ServiceMembersInjector implements the call screening and push service methods declared here.
 */
public abstract class BaseServiceInjector
        implements
        services.CallScreeningServiceInjector, services.FcmServiceInjector, al.a_2{}
