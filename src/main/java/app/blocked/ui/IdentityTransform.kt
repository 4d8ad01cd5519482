/*
 * Returns the given LiveData unchanged, for use where a transform is required.
 */
package app.blocked.ui

import androidx.lifecycle.LiveData

val IdentityTransform = { liveData: LiveData<*> -> liveData }
