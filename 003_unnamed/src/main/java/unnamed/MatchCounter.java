/*
 * Counts how many values a ValueMatcher accepts within a value, with countMatchingValue choosing
 * the path by the value's runtime type: 2D arrays and value matrices are scanned cell by cell, a
 * reference tests only its inner value, and any other value is one scalar. The matrix path also
 * counts, as matches, cells the iteration does not yield, but only when the matcher accepts an
 * empty value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Counts the values that a value matcher accepts.
 */

public final class MatchCounter
{
	/**
	 * The private constructor prevents instances, since every member is static.
	 */
	private MatchCounter()
	{
	}
	
	/**
	 * Count the values matching the match value within the given range
	 */
	public static int countMatchingTable(Array2DValue range, ValueMatcher valueMatcher)
	{
		int countedElems = 0;
		int matchingCount = 0;
		
		List<Value> values = new ArrayList<Value>();
		for (int row = 0; row < range.getHeight(); row++)
		{
			for (int column = 0; column < range.getWidth(); column++)
			{
				values.add(range.getValue(row, column));
			}
		}
		Iterator<Value> iterator = values.iterator();
		while (iterator.hasNext())
		{
			if (valueMatcher.matches(iterator.next(), false))
			{
				matchingCount++;
			}
			countedElems++;
		}

		if (valueMatcher.matches(EmptyValue.INSTANCE, false))
		{
			// Account for abstracted "blank" values
			int missingRows = range.getHeight() * range.getWidth() - countedElems;
			matchingCount += missingRows;
		}
		
		return matchingCount;
	}
	
	public static int countMatchingReference(ReferenceValue ref, ValueMatcher valueMatcher)
	{
		Value value = ref.getInnerValue();
		return valueMatcher.matches(value, false) ? 1 : 0;
	}
	
	public static int countMatchingValue(Value range, ValueMatcher valueMatcher)
	{
		int result = 0;
		// A null range is rejected here, before any type dispatch.
		if(range == null)
		{
			throw new IllegalArgumentException("eval must not be null");
		}
		if (range instanceof Array2DValue)
		{
			result = countMatchingTable((Array2DValue) range, valueMatcher);
		}
		else if (range instanceof ReferenceValue)
		{
			result = countMatchingReference((ReferenceValue) range, valueMatcher);
		}
		else if (range instanceof ValueMatrix)
		{
			result = countMatchingRows((ValueMatrix) range, valueMatcher);
		}
		else
		{
			// A plain scalar counts as 0 or 1, and it is the only path that passes true as the
			// matcher's second flag.
			if (valueMatcher.matches(range, true))
			{
				result = 1;
			}
		}
		
		return result;
	}

	private static int countMatchingRows(ValueMatrix range, ValueMatcher valueMatcher)
	{
		int countedElems = 0;
		int matchingCount = 0;

		for (Iterator<?> iterator = range.iterator(); iterator.hasNext();)
		{
			Value val = (Value) iterator.next();
			if (valueMatcher.matches(val, false))
			{
				matchingCount++;
			}
			countedElems++;
		}

		// If the matrix iterator yielded fewer values than rows times columns, the difference is
		// added as blank matches; for example, a 3x2 matrix yielding 4 values adds 2.
		if (valueMatcher.matches(EmptyValue.INSTANCE, false))
		{
			// Account for abstracted "blank" values
			int missingRows = range.getRowCount() * range.getColumnCount() - countedElems;
			matchingCount += missingRows;
		}

		return matchingCount;
	}
}
