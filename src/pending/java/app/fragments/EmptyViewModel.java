package app.fragments;

import androidx.lifecycle.n1_2;

/**
 * Declares no members of its own and adds nothing to its superclass.
 */
public final class EmptyViewModel extends n1_2 {}
