/*
 * Status contract that exposes only a message; SimpleStatus implements it, and StatusException
 * carries one.
 */
package unnamed;

public interface Status {
   String getMessage();
}
