/*
 * Mutable holder for an ErrorCode status, initially FSE_OK.
 */
package unnamed;

public class StatusHolder {
	  public ErrorCode status = ErrorCode.FSE_OK;
}
