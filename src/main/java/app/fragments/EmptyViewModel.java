/*
 * Declares a ViewModel subclass with no state or behavior of its own.
 */
package app.fragments;

import androidx.lifecycle.ViewModel;

public final class EmptyViewModel extends ViewModel {}
