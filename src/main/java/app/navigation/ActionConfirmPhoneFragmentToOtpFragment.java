/*
 * Navigation direction for the ConfirmPhoneFragment-to-OtpFragment action, carrying two flags.
 * getArguments packs them into a new Bundle under the keys "lightStatusBar" and "isSignIn", and
 * getActionId names the action. equals, hashCode and toString are all based on the two flag
 * values.
 */
package app.navigation;

import android.os.Bundle;

import com.privatia.shield.R;

import androidx.navigation.NavDirections;

import org.jetbrains.annotations.NotNull;

public final class ActionConfirmPhoneFragmentToOtpFragment implements NavDirections {
  public final boolean lightStatusBar;

  public final boolean isSignIn;

  /**
   * isSignIn comes first here, although lightStatusBar is declared first. Swapping the arguments
   * swaps the flags without any error.
   */
  public ActionConfirmPhoneFragmentToOtpFragment(boolean isSignIn, boolean lightStatusBar) {
      this.lightStatusBar = lightStatusBar;
      this.isSignIn = isSignIn;
  }


  @NotNull
  @Override
  public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      __outBundle.putBoolean("lightStatusBar", this.lightStatusBar);
    __outBundle.putBoolean("isSignIn", this.isSignIn);
    return __outBundle;
  }

  @Override
  public int getActionId() {
      return R.id.action_ConfirmPhoneFragment_to_OtpFragment;
    }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ActionConfirmPhoneFragmentToOtpFragment that = (ActionConfirmPhoneFragmentToOtpFragment) object;
    if (this.isSignIn != that.isSignIn) {
        return false;
    }
    if (this.lightStatusBar != that.lightStatusBar) {
        return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 0;
    // isSignIn adds 31 and lightStatusBar adds 1, so the four cases hash to 0, 1, 31 and 32. For
    // example, isSignIn true and lightStatusBar false gives 31*1+0 = 31.
    result = 31 * result + (isSignIn ? 1 : 0);
    result = 31 * result + (lightStatusBar ? 1 : 0);
    return result;
  }

  @NotNull
    @Override
    public String toString() {
        return "ActionConfirmPhoneFragmentToOtpFragment(isSignIn=" + isSignIn + ", lightStatusBar=" + lightStatusBar + ")";
    }
}
