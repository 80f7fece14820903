/*
 * Checked exception that wraps a Status and takes its message; a null status makes the constructor
 * throw NullPointerException.
 */
package unnamed;

public class StatusException extends Exception {
   private static final long serialVersionUID = -8572540021897727666L;
   private Status status;

   public StatusException(Status status) {
      super(status.getMessage());
      this.status = status;
   }
}
