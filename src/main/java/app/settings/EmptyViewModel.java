package app.settings;

import androidx.lifecycle.ViewModel;

/**
 * Declares nothing of its own; all behaviour comes from n1_2.
 */
public final class EmptyViewModel extends ViewModel {}
