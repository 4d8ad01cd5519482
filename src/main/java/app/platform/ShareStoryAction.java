/*
 * Declares the single story-sharing dialog feature, exposing one fixed minimum version and the
 * share-story request action through DialogFeature.
 */
package app.platform;

import com.facebook.internal.DialogFeature;

import org.jetbrains.annotations.NotNull;

public enum ShareStoryAction implements DialogFeature {
  SHARE_STORY_ASSET;

  public final int version;

  ShareStoryAction() {
    this.version = 20170417;
  }

  @Override
  public int getMinVersion() {
    return version;
  }

  @Override
  @NotNull
  public String getAction() {
    return "com.facebook.platform.action.request.SHARE_STORY";
  }
}
