/*
 * Declares the one hook that fills the application object's injected fields.
 */
package app.di;

import com.privatia.shield.StmlApp;

public interface AppInjector {
    void injectStmlApp(StmlApp app);
}
