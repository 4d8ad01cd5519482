/*
 * Callback that receives a PolicyBottomSheet through onStateChanged.
 */
package app.navigation;

import com.privatia.shield.onboarding.ui.PolicyBottomSheet;

public interface LoginCallbacks {
    public void onStateChanged(PolicyBottomSheet bottomSheet);
}
