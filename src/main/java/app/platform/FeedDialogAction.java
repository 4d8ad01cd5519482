/*
 * Lists feed-dialog features, each with its own minimum version read back by getMinVersion. Every
 * constant returns the same feed-dialog action string, so callers tell them apart only by version,
 * and the last three constants share one version.
 */
package app.platform;

import com.facebook.internal.DialogFeature;

import org.jetbrains.annotations.NotNull;

public enum FeedDialogAction implements DialogFeature {
  SHARE_DIALOG(20130618),
  PHOTOS(20140204),
  VIDEO(20141028),
  MULTIMEDIA(20160327),
  HASHTAG(20160327),
  LINK_SHARE_QUOTES(20160327);

  public final int version;

  FeedDialogAction(int version) {
    this.version = version;
  }

  @Override
  public int getMinVersion() {
    return version;
  }

  @Override
  @NotNull
  public String getAction() {
    return "com.facebook.platform.action.request.FEED_DIALOG";
  }
}
