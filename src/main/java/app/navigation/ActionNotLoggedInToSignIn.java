/*
 * Navigation direction for the not-logged-in-to-sign-in action. getArguments writes
 * "lightStatusBar" and "isSignIn" into a new Bundle, and equals, hashCode and toString compare or
 * print both flags.
 */
package app.navigation;

import android.os.Bundle;

import com.privatia.shield.R;

import androidx.navigation.NavDirections;

import org.jetbrains.annotations.NotNull;

public final class ActionNotLoggedInToSignIn implements NavDirections {
  public final boolean lightStatusBar;

  public final boolean isSignIn;

  public ActionNotLoggedInToSignIn(boolean lightStatusBar) {
    // isSignIn is fixed to true, so only lightStatusBar can differ between instances.
    this.isSignIn = true;
      this.lightStatusBar = lightStatusBar;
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
      return R.id.action_not_logged_in_to_sign_in;
    }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ActionNotLoggedInToSignIn that = (ActionNotLoggedInToSignIn) object;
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
    // With isSignIn always true, the hash is 31 or 32. With lightStatusBar false it is
    // 31*(31*0+1)+0 = 31, and with it true it is 32.
    result = 31 * result + (isSignIn ? 1 : 0);
    result = 31 * result + (lightStatusBar ? 1 : 0);
    return result;
  }

  @NotNull
    @Override
    public String toString() {
        return "ActionNotLoggedInToSignIn(isSignIn=" + isSignIn + ", lightStatusBar=" + lightStatusBar + ")";
    }
}
