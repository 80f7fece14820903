/*
 * Unchecked exception thrown when attach is called on a component that already has a host.
 */
package unnamed;

public final class AlreadyAttachedException extends RuntimeException {
	
	public AlreadyAttachedException(){
		super();
	}

}
