/*
 * Status value with a severity, source, code, message and optional cause. The message is never
 * null, because null becomes an empty string. toString names severities 0, 1, 2, 4 and 8 as OK,
 * INFO, WARNING, ERROR and CANCEL, and prints any other severity as a number. Constructors that
 * take no code use code 0.
 */
package unnamed;

public class SimpleStatus implements Status {
   /**
    * Shared results: OK has severity 0 and code 0; CANCEL has severity 8, code 1 and an empty
    * message.
    */
   public static final Status OK = new SimpleStatus(0, "unknown", 0, "ok", null);
   public static final Status CANCEL = new SimpleStatus(8, "unknown", 1, "", null);
   private static final Status[] EMPTY_ARRAY = new Status[0];
   private String message;
   private int severity;
   private Throwable cause;
   private String source;
   private int code;

   public SimpleStatus(int severity, String source, int code, String message, Throwable cause) {
      this.severity = 0;
      this.cause = null;
      this.severity = severity;
      this.source = source;
      this.code = code;
      this.setMessage(message);
      this.cause = cause;
   }

   public SimpleStatus(int severity, String source, String message) {
      this.severity = 0;
      this.cause = null;
      this.severity = severity;
      this.source = source;
      this.setMessage(message);
      this.code = 0;
      this.cause = null;
   }

   public SimpleStatus(int severity, String source, String message, Throwable cause) {
      this.severity = 0;
      this.cause = null;
      this.severity = severity;
      this.source = source;
      this.setMessage(message);
      this.cause = cause;
      this.code = 0;
   }

   private void setMessage(String message) {
      if (message == null) {
         this.message = "";
      } else {
         this.message = message;
      }

   }

   @Override
   public final String getMessage() {
      return this.message;
   }

   @Override
   public String toString() {
      // For example, severity 4, source "io", code 3, message "failed" and no cause give "Status
      // ERROR: io code=3 failed null"; a null cause prints as null.
      StringBuffer buffer = new StringBuffer();
      buffer.append("Status ");
      if (this.severity == 0) {
         buffer.append("OK");
      } else if (this.severity == 4) {
         buffer.append("ERROR");
      } else if (this.severity == 2) {
         buffer.append("WARNING");
      } else if (this.severity == 1) {
         buffer.append("INFO");
      } else if (this.severity == 8) {
         buffer.append("CANCEL");
      } else {
         buffer.append("severity=");
         buffer.append(this.severity);
      }

      buffer.append(": ").append(this.source).append(" code=").append(this.code).append(' ').append(this.message).append(' ').append(this.cause);
      return buffer.toString();
   }
}
