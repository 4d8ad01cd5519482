/*
 * Animator listener whose callbacks all keep AnimatorListenerAdapter's empty implementations.
 */
package fastscroll.ui;

import android.animation.AnimatorListenerAdapter;

public final class EmptyAnimatorListener extends AnimatorListenerAdapter {
}
