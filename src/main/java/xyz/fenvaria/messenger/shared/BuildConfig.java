package xyz.fenvaria.messenger.shared;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "xyz.fenvaria.messenger.shared";

  public static final String BUILD_TYPE = "release";

  public static final String ARTICLE_API_KEY = "NONE";

  public static final String GIPHY_API_KEY = "-";

  public static final String YOUTUBE_API_KEY = "NONE";
}
