/*
 * SdkException subtype whose only constructor takes a message and passes it to the parent
 * unchanged.
 */
package app.util;

public final class ValidationException extends SdkException {

  public static final long serialVersionUID = 1L;

  public ValidationException(final String message) {
    super(message);
  }
}
