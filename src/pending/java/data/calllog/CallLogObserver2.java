/*
 * A ContentObserver with no Handler that forwards every change notification, whether self-caused
 * or not, to the watcher's onChangeCallback.
 */
package data.calllog;

import android.database.ContentObserver;

public final class CallLogObserver2 extends ContentObserver {
	
	public final CallLogWatcher callback;
	
	public CallLogObserver2(CallLogWatcher callback) {
		super(null);
		this.callback = callback;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		callback.onChangeCallback.invoke();
	}
}
