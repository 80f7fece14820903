/*
 * Maps the seven operator names of filter operands to Criterion operators and returns null for any
 * other name. The map is built on the first call and reused.
 */
package unnamed;

import java.util.HashMap;

final class ComparisonOperators
{
	private static HashMap<String,Criterion.Operator> operatorMap;
	
	public static Criterion.Operator parseOperator(String name)
	{
		if(operatorMap == null)
		{
			operatorMap = new HashMap<String,Criterion.Operator>();
			operatorMap.put("none", Criterion.Operator.NONE);
			operatorMap.put("equal", Criterion.Operator.EQUAL);
			operatorMap.put("greaterThan", Criterion.Operator.GREATER);
			operatorMap.put("greaterThanOrEqual", Criterion.Operator.GREATER_EQUAL);
			operatorMap.put("lessThan", Criterion.Operator.LESS);
			operatorMap.put("lessThanOrEqual", Criterion.Operator.LESS_EQUAL);
			operatorMap.put("notEqual", Criterion.Operator.NOT_EQUAL);
		}
		return operatorMap.get(name);
	}
}
