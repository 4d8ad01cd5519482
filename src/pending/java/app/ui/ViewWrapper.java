/*
 * Wraps an EmailRequestSentComponent cast to View, starting with enabled false and count zero.
 */
package app.ui;

import android.view.View;

import androidx.annotation.NonNull;

public final class ViewWrapper
{
	public final @NonNull View view;
	public boolean enabled;
	public int count;

	public ViewWrapper(EmailRequestSentComponent result)
	{
		enabled = false;
		count = 0;
		// This throws ClassCastException if the component is not a View.
		view = (View) result;
		return;
	}
}
