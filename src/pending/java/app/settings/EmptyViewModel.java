package app.settings;

import androidx.lifecycle.n1_2;

/**
 * Declares nothing of its own; all behaviour comes from n1_2.
 */
public final class EmptyViewModel extends n1_2 {}
