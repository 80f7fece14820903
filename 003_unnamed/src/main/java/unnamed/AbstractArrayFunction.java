package unnamed;

/**
 * Base of the functions that take ranges or arrays and also single-value arguments: within an
 * array formula the evaluator calls the function once for each element of an array given where a
 * single value is accepted.
 */
public abstract class AbstractArrayFunction implements AnnuityFormula {

	/**
	 * True when the argument at index is a single value, so an array given there is taken element
	 * by element. No argument is by default.
	 */
	protected boolean acceptsTailArg(int index, Value[] args, EvalContext2 context) {
		return false;
	}
}
