/*
 * Unchecked exception for evaluation failures; the chaining constructor accepts only another
 * EvaluationException as its cause.
 */
package unnamed;

public final class EvaluationException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	public EvaluationException(String message) {
		super(message);
	}

	public EvaluationException(String message, EvaluationException cause) {
		super(message, cause);
	}

}
