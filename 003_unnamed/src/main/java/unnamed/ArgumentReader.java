package unnamed;

/**
 * Collects the numbers of a function argument (a single value, a cell reference, an area or an
 * array) into a list. What happens to blanks, text, booleans and errors is chosen by the caller.
 */
public final class ArgumentReader {

	/** A blank cell is skipped (IGNORE) or stands as NaN (NAN). */
	public enum EmptyPolicy { IGNORE, NAN }

	/** A text is skipped (IGNORE) or stands as NaN (NAN). */
	public enum TextPolicy { IGNORE, NAN }

	/** A boolean is skipped (IGNORE) or stands as NaN (NAN). */
	public enum BoolPolicy { IGNORE, NAN }

	/** An error is thrown (THROW) or skipped (IGNORE). */
	public enum ErrorPolicy { THROW, IGNORE }

	private ArgumentReader() {
	}

	/**
	 * Adds the numbers of arg to list, in row order for an area or array. NaN stands where a
	 * policy says so, which keeps two lists of paired values aligned.
	 */
	public static void read(Value arg, EvalContext2 context, EmptyPolicy emptyPolicy, TextPolicy textPolicy,
			BoolPolicy boolPolicy, ErrorPolicy errorPolicy, DoubleList2 list) throws ErrorValueException {
		if (arg instanceof Array2DValue) {
			Array2DValue area = (Array2DValue) arg;
			for (int row = 0; row < area.getHeight(); row++) {
				for (int column = 0; column < area.getWidth(); column++) {
					add(area.getValue(row, column), emptyPolicy, textPolicy, boolPolicy, errorPolicy, list);
				}
			}
		} else if (arg instanceof ValueMatrix) {
			ValueMatrix matrix = (ValueMatrix) arg;
			for (int row = 0; row < matrix.getRowCount(); row++) {
				for (int column = 0; column < matrix.getColumnCount(); column++) {
					add(matrix.getCell(row, column), emptyPolicy, textPolicy, boolPolicy, errorPolicy, list);
				}
			}
		} else {
			add(arg, emptyPolicy, textPolicy, boolPolicy, errorPolicy, list);
		}
	}

	private static void add(Value value, EmptyPolicy emptyPolicy, TextPolicy textPolicy, BoolPolicy boolPolicy,
			ErrorPolicy errorPolicy, DoubleList2 list) throws ErrorValueException {
		if (value instanceof ReferenceValue) {
			value = ((ReferenceValue) value).getInnerValue();
		}
		if (value instanceof NumberValue) {
			list.add(((NumberValue) value).getNumberValue());
		} else if (value instanceof ErrorValue) {
			if (errorPolicy == ErrorPolicy.THROW) {
				throw new ErrorValueException((ErrorValue) value);
			}
		} else if (value instanceof BoolValue) {
			if (boolPolicy == BoolPolicy.NAN) {
				list.add(Double.NaN);
			}
		} else if (value instanceof StringValue3) {
			if (textPolicy == TextPolicy.NAN) {
				list.add(Double.NaN);
			}
		} else if (value == null || value == EmptyValue.INSTANCE) {
			if (emptyPolicy == EmptyPolicy.NAN) {
				list.add(Double.NaN);
			}
		} else {
			throw new ErrorValueException(ErrorValue.VALUE);
		}
	}
}
