package unnamed;

/**
 * Assorted detection error or process exceptions.
 * <p/>
 * 
 */
public final class DetectionException extends Exception {

  private static final long serialVersionUID = 7905984615137262154L;

  /**
   * The cause is kept in this field, and getCause() below returns this field, not the cause held
   * by Throwable.
   */
  private Throwable cause;

  /** Create empty detection exception. No message or cause is set. */
  public DetectionException() {
    super((Throwable) null);
  }

  /** Create detection exception with given message. Cause is not set. */
  public DetectionException(String message) {
    super(message, null);
  }

  /** Create detection exception with given message and cause. */
  public DetectionException(String message, Throwable e) {
    // The superclass gets an explicit null cause, so the inherited cause stays empty; the real
    // cause is kept only in the own field.
    super(message, null);
    this.cause = e;
  }

  /** Returns this exception's cause, may be null. */
  @Override
  public final Throwable getCause() {
    return cause;
  }

}
