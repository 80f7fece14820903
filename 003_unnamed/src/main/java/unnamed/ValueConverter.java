package unnamed;

import java.util.regex.Pattern;

/**
 * Turns the arguments of a function into single values and converts them to numbers, booleans
 * and text as the spreadsheet does.
 */
public final class ValueConverter {

	private static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

	private ValueConverter() {
	}

	/**
	 * The single value of an argument: a cell reference gives the cell's value, an area the cell
	 * in the row or column of the evaluated cell (a one-cell area its only cell), an array its
	 * first element. An error value is thrown.
	 */
	public static Value dereference(Value arg, EvalContext2 context) throws ErrorValueException {
		Value result;
		if (arg instanceof ReferenceValue) {
			result = ((ReferenceValue) arg).getInnerValue();
		} else if (arg instanceof Array2DValue) {
			result = intersect((Array2DValue) arg, context.getRowIndex(), context.getColumnIndex());
		} else if (arg instanceof ValueMatrix) {
			result = ((ValueMatrix) arg).getFirstValue();
		} else {
			result = arg;
		}
		if (result instanceof ReferenceValue) {
			result = ((ReferenceValue) result).getInnerValue();
		}
		if (result instanceof ErrorValue) {
			throw new ErrorValueException((ErrorValue) result);
		}
		return result;
	}

	/**
	 * The cell of an area that lies in the given row (for an area one column wide) or column (for
	 * an area one row high); #VALUE! when there is none.
	 */
	private static Value intersect(Array2DValue area, int row, int column) throws ErrorValueException {
		if (area.getWidth() == 1 && area.getHeight() == 1) {
			return area.getValue(0, 0);
		}
		if (area.getHeight() == 1) {
			int offset = column - area.getFirstColumn();
			if (offset >= 0 && offset < area.getWidth()) {
				return area.getValue(0, offset);
			}
		} else if (area.getWidth() == 1) {
			int offset = row - area.getFirstRow();
			if (offset >= 0 && offset < area.getHeight()) {
				return area.getValue(offset, 0);
			}
		}
		throw new ErrorValueException(ErrorValue.VALUE);
	}

	/**
	 * A single value as a number: blank is 0, TRUE 1, text is parsed; other text is #VALUE!.
	 */
	public static double toNumber(Value value) throws ErrorValueException {
		if (value == null || value == EmptyValue.INSTANCE) {
			return 0.0;
		}
		if (value instanceof NumberValue) {
			return ((NumberValue) value).getNumberValue();
		}
		if (value instanceof BoolValue) {
			return ((BoolValue) value).getNumberValue();
		}
		if (value instanceof StringValue3) {
			Double d = parseDouble(((StringValue3) value).getText());
			if (d == null) {
				throw new ErrorValueException(ErrorValue.VALUE);
			}
			return d;
		}
		if (value instanceof ErrorValue) {
			throw new ErrorValueException((ErrorValue) value);
		}
		throw new ErrorValueException(ErrorValue.VALUE);
	}

	/**
	 * A single value as a boolean, or null for a blank (and for text when stringsAreBlanks). A
	 * number is true unless 0; text must read TRUE or FALSE.
	 */
	public static Boolean toBoolean(Value value, boolean stringsAreBlanks) throws ErrorValueException {
		if (value == null || value == EmptyValue.INSTANCE) {
			return null;
		}
		if (value instanceof BoolValue) {
			return ((BoolValue) value).getBooleanValue();
		}
		if (value instanceof StringValue3) {
			if (stringsAreBlanks) {
				return null;
			}
			String text = ((StringValue3) value).getText();
			if ("true".equalsIgnoreCase(text)) {
				return Boolean.TRUE;
			}
			if ("false".equalsIgnoreCase(text)) {
				return Boolean.FALSE;
			}
			throw new ErrorValueException(ErrorValue.VALUE);
		}
		if (value instanceof NumberValue) {
			double d = ((NumberValue) value).getNumberValue();
			if (Double.isNaN(d)) {
				throw new ErrorValueException(ErrorValue.VALUE);
			}
			return d != 0;
		}
		if (value instanceof ErrorValue) {
			throw new ErrorValueException((ErrorValue) value);
		}
		throw new ErrorValueException(ErrorValue.VALUE);
	}

	/**
	 * A single value as text: a blank is the empty string.
	 */
	public static String toText(Value value) {
		if (value instanceof Textual) {
			return ((Textual) value).getText();
		}
		if (value == null || value == EmptyValue.INSTANCE) {
			return "";
		}
		throw new IllegalArgumentException("Unexpected eval class (" + value.getClass().getName() + ")");
	}

	/**
	 * The number that a text reads as, spaces around it allowed, or null when it reads as none.
	 */
	public static Double parseDouble(String text) {
		if (text == null) {
			return null;
		}
		String s = text.trim();
		if (!NUMBER.matcher(s).matches()) {
			return null;
		}
		return Double.valueOf(s);
	}
}
