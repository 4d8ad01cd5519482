package app.resources;

public final class StringResourceIds {
  public static final int mtrl_badge_content_description = 2131951627;

  /**
   * Unlike the field above, this is read at run time and cannot be a case label.
   */
  public static final int notification_new_messages_title;

  // Assigned at class initialization, so this is not a compile-time constant.
  static {
    notification_new_messages_title = 2131951630;
  }
}
