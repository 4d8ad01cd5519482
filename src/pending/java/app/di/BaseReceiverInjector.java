package app.di;

/**
 * Abstract, so a concrete receiver injector must implement what these interfaces declare.
 */
public abstract class BaseReceiverInjector
        implements
        wk.b.c_2, al.a_2 {
}
