package app.di;

/**
 * A concrete subclass must implement every abstract method these interfaces declare.
 */
public abstract class BaseApplicationComponent
        implements
        tk.a_2, xk.a_2.a_3, xk.c_2.c_3, al.a_2{}
