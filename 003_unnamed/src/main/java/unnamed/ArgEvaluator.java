package unnamed;

/**
 * Reads the single-value arguments of a function and checks its numeric result.
 */
public final class ArgEvaluator {

	private ArgEvaluator() {
	}

	/**
	 * The argument as a number, see ValueConverter.dereference and toNumber.
	 */
	public static double toNumber(Value arg, EvalContext2 context) throws ErrorValueException {
		return ValueConverter.toNumber(ValueConverter.dereference(arg, context));
	}

	/**
	 * The argument as text, see ValueConverter.dereference and toText.
	 */
	public static String toText(Value arg, EvalContext2 context) throws ErrorValueException {
		return ValueConverter.toText(ValueConverter.dereference(arg, context));
	}

	/**
	 * A result that is not a finite number is #NUM!.
	 */
	public static void checkResult(double result) throws ErrorValueException {
		if (Double.isNaN(result) || Double.isInfinite(result)) {
			throw new ErrorValueException(ErrorValue.NUM);
		}
	}
}
