/*
 * SdkException subtype for cancellation, with or without a detail message.
 */
package app.util;

public final class CancelException extends SdkException {

  public static final long serialVersionUID = 1L;

  public CancelException() {}

  public CancelException(final String message) {
    super(message);
  }
}
