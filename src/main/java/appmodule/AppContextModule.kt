package appmodule

import android.content.Context

/**
 * The graph's module for the application context: app.di.AppComponent reads [context] wherever a
 * binding needs the application's Context.
 */
class AppContextModule(val context: Context)
