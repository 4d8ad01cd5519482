/*
 * Navigation direction for the SecondFragment-to-OtpFragment action, carrying two flags.
 * getArguments puts them into a new Bundle under "lightStatusBar" and "isSignIn", and getActionId
 * names the action. equals, hashCode and toString are based on both flag values.
 */
package app.navigation;

import android.os.Bundle;

import com.privatia.shield.R;

import androidx.navigation.NavDirections;

import org.jetbrains.annotations.NotNull;

public final class ActionSecondFragmentToOtpFragment implements NavDirections {
  public final boolean lightStatusBar;

  public final boolean isSignIn;

  /**
   * The first argument is isSignIn and the second is lightStatusBar. Passing them in the other
   * order silently swaps the flags.
   */
  public ActionSecondFragmentToOtpFragment(boolean isSignIn, boolean lightStatusBar) {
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
      return R.id.action_SecondFragment_to_OtpFragment;
    }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ActionSecondFragmentToOtpFragment that = (ActionSecondFragmentToOtpFragment) object;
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
    // The four flag cases hash to 0, 1, 31 and 32. For example, isSignIn false and lightStatusBar
    // true gives 31*0+1 = 1.
    result = 31 * result + (isSignIn ? 1 : 0);
    result = 31 * result + (lightStatusBar ? 1 : 0);
    return result;
  }

  @NotNull
    @Override
    public String toString() {
        return "ActionSecondFragmentToOtpFragment(isSignIn=" + isSignIn + ", lightStatusBar=" + lightStatusBar + ")";
    }
}
