package app.util;

import com.facebook.internal.FeatureManager;

import java.util.Random;

import org.jetbrains.annotations.NotNull;

/**
 * Only the message-only constructor can start an error report.
 */
public class SdkException extends RuntimeException {

  public static final long serialVersionUID = 1L;

  /** Constructs a new exception without a detail message. */
  public SdkException() {}

  /**
   * Constructs a new exception with the given detail message.
   * When the SDK is initialized, roughly half of these messages are handed
   * to the error report feature.
   * @param message the detail message. The detail message is saved for
   *                later retrieval by the {@link #getMessage()} method.
   */
  public SdkException(final String message) {
    super(message);
    // nextInt(100) yields 0 to 99, and only 51 to 99 pass the check, so 49 of every 100 messages
    // are reported.
    Random random = new Random();
    // Null messages and an uninitialized SDK skip reporting without drawing a random number.
    if (message != null
      && SdkState.initialized.get()
        && (random.nextInt(100) > 50)) {
      FeatureManager instance = FeatureManager.INSTANCE;
      // The message becomes the adapter target that onCompleted reads as a String.
      FeatureManager.a(new CallbackAdapter(message, 0), FeatureManager.Feature.ErrorReport);
    }
  }

  /**
   * Constructs a new exception with the given detail message and cause.
   * @param message the detail message. The detail message is saved for
   *                later retrieval by the {@link #getMessage()} method.
   * @param cause   the cause of the exception (which is saved for later
   *                retrieval by the {@link #getCause()} method).
   *                (A {@code null} value is permitted, and indicates
   *                that the cause is nonexistent or unknown.)
   */
  public SdkException(final String message, final Throwable cause) {
    // This constructor and the cause-only one never start an error report.
    super(message, cause);
  }

  /**
   * Constructs a new exception with the given cause.
   * @param cause   the cause of the exception (which is saved for later
   *                retrieval by the {@link #getCause()} method).
   *                (A {@code null} value is permitted, and indicates
   *                that the cause is nonexistent or unknown.)
   */
  public SdkException(final Throwable cause) {
    super(cause);
  }

  /**
   * Returns the detail message.
   * @return the detail message, or an empty string when there is none
   */
  @Override
  @NotNull
  public String toString() {
    String message = getMessage();
    if (message == null) {
      // An absent message yields "" instead of "null".
      return "";
    }
    return message;
  }
}
