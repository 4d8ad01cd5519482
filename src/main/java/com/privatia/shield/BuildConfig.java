package com.privatia.shield;

/**
 * Build values of the app. The server URLs point at this machine's stand-in of the app's server
 * (stubs/, started by the README's start command) for runs and tests.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.privatia.shield";

  /** The stand-in's address: port 18089, or the one a run gives (-Dstml.server.port, set by the tests' build). */
  private static final String SERVER = "http://127.0.0.1:" + System.getProperty("stml.server.port", "18089");

  public static final String API_BASE_URL = SERVER + "/";

  public static final String AUTH_TOKEN_URL = SERVER + "/oauth/api/v1/auth/token";
}
