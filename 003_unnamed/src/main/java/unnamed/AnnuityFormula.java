package unnamed;

/**
 * A spreadsheet function that the evaluator calls with the values of its arguments.
 */
public interface AnnuityFormula {

	/**
	 * Computes the result; an argument left out is EmptyValue.INSTANCE. Errors are returned as
	 * ErrorValue, not thrown.
	 */
	Value evaluate(Value[] args, EvalContext2 context);
}
