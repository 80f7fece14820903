package unnamed;

/**
 * Indicates an error in the table structure of a document.
 */
public final class TableException extends RuntimeException
{
 private static final long serialVersionUID = 2846647106754055511L;

 /**
  * Unchecked, so callers need not declare it; findTableEnd passes an empty message.
  */
 public TableException(String msg) { super(msg); }
}
