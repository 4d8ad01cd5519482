/*
 * Defers one of two static calls. The constructor used fixes the variant and what extra holds: a
 * DraftManager for the activity overload, a second string for the recipient-view overload. Both
 * targets fit the KeyEvent.Callback field, since activities and views implement it.
 */
package xyz.fenvaria.messenger.fragment.message;

import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.android.ex.chips.RecipientEditTextView;

import xyz.fenvaria.messenger.view.preference.QuickComposeFavoriteUserPreference;

public final class DispatchingRunnable implements Runnable {
	// 0 forwards to DraftManager, anything else to QuickComposeFavoriteUserPreference.
	public final int variant;
	public final KeyEvent.Callback target;
	public final Object extra;
	public final String text;

	public DispatchingRunnable(FragmentActivity fragmentActivity, DraftManager draftManager, String str) {
		this.variant = 0;
		this.target = fragmentActivity;
		this.extra = draftManager;
		this.text = str;
	}

	@Override
	public final void run() {
		switch (this.variant) {
			case 0:
				DraftManager.runDraftTask((FragmentActivity) this.target, (DraftManager) this.extra, this.text);
				return;
			default:
				// extra holds str2 from the second constructor and is passed last, while text
				// passes str second.
				QuickComposeFavoriteUserPreference.fillRecipientView((RecipientEditTextView) this.target, this.text, (String) this.extra);
				return;
		}
	}

	public DispatchingRunnable(RecipientEditTextView recipientEditTextView, String str, String str2) {
		this.variant = 1;
		this.target = recipientEditTextView;
		this.text = str;
		this.extra = str2;
	}
}
