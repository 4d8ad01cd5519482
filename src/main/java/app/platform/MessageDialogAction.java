/*
 * Lists message-dialog features, each with a minimum version read back by getMinVersion. Every
 * constant returns the same message-dialog action string, and the three Messenger template
 * constants share one version.
 */
package app.platform;

import com.facebook.internal.DialogFeature;

public enum MessageDialogAction implements DialogFeature {
  MESSAGE_DIALOG(20140204),
  PHOTOS(20140324),
  VIDEO(20141218),
  MESSENGER_GENERIC_TEMPLATE(20171115),
  MESSENGER_OPEN_GRAPH_MUSIC_TEMPLATE(20171115),
  MESSENGER_MEDIA_TEMPLATE(20171115);

  public final int version;

  MessageDialogAction(int version) {
    this.version = version;
  }

  @Override
  public int getMinVersion() {
    return version;
  }

  @Override
  public String getAction() {
    return "com.facebook.platform.action.request.MESSAGE_DIALOG";
  }
}
