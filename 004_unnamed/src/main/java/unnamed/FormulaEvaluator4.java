/*
 * Evaluates a one-line formula made of an operator token followed by up to three operand tokens.
 * Operands are read into a static array, the operator string is mapped to an Operation, and a
 * switch computes a double from the operands. Because operator, operands and constants are static,
 * every call shares them.
 */
package unnamed;

import java.util.HashMap;

public final class FormulaEvaluator4
{
	private enum Operation
	{
		DivideMultiplyOperation, AddSubtractOperation, AddDivideOperation,
		IfelseOperation, AbsoluteOperation, ArcTanOperation,
		CosineArcTanOperation, CosineOperation, MaximumOperation,
		MinimumOperation, ModuloOperation, PinOperation, SineArcTanOperation,
		SineOperation, SquareOperation, TangentOperation,
		LiteralValueOperation, UnKnowOperation
	}

	private static String operator = null;
	/**
	 * Slots the current formula does not fill keep values from an earlier call; a fourth operand
	 * token overflows the three slots and throws.
	 */
	private static double[] operands = new double[3];
	/**
	 * Named values looked up for non-numeric operand tokens; a name not in the map leaves its slot
	 * unchanged.
	 */
	private static HashMap<String, Integer> constants = new HashMap<String, Integer>();

	public static double evaluate(String formula)
	{
		double result = 0;
		if (formula != null)
		{
			// Splits on each single whitespace character, so two adjacent spaces produce an empty
			// token and charAt(0) throws.
			String[] temp = formula.split("\\s");
			operator = temp[0];

			for (int i = 1; i < temp.length; i++)
			{
				// A token is numeric if it starts with a digit, or with '-' followed by a digit;
				// Integer.valueOf then accepts only whole numbers, so "1.5" throws
				// NumberFormatException.
				if (Character.isDigit(temp[i].charAt(0))
					|| (temp[i].length() > 1 && Character.isDigit(temp[i].charAt(1)) && temp[i]
						.charAt(0) == '-'))
				{
					operands[i - 1] = Integer.valueOf(temp[i]);
				}
				else if (constants.get(temp[i]) != null)
				{
					operands[i - 1] = (constants.get(temp[i]) != null) ? constants
						.get(temp[i])
						: 0;
				}
			}
		}
		// A null formula maps to UnKnowOperation, which no case handles, so the result stays 0;
		// unknown operator strings do the same.
		Operation opType = formula == null ? Operation.UnKnowOperation
			: operator.equals("*/") ? Operation.DivideMultiplyOperation
			: operator.equals("+-") ? Operation.AddSubtractOperation
			: operator.equals("+/") ? Operation.AddDivideOperation
			: operator.equals("val") ? Operation.LiteralValueOperation
			: operator.equals("?:") ? Operation.IfelseOperation
			: operator.equals("abs") ? Operation.AbsoluteOperation
			: operator.equals("at2") ? Operation.ArcTanOperation
			: operator.equals("cat2") ? Operation.CosineArcTanOperation
			: operator.equals("cos") ? Operation.CosineOperation
			: operator.equals("max") ? Operation.MaximumOperation
			: operator.equals("min") ? Operation.MinimumOperation
			: operator.equals("mod") ? Operation.ModuloOperation
			: operator.equals("pin") ? Operation.PinOperation
			: operator.equals("sat2") ? Operation.SineArcTanOperation
			: operator.equals("sin") ? Operation.SineOperation
			: operator.equals("sqrt") ? Operation.SquareOperation
			: operator.equals("tan") ? Operation.TangentOperation
			: Operation.UnKnowOperation;

		switch (opType)
		{
			case DivideMultiplyOperation:
				result = (operands[0] * operands[1]) / operands[2];
				break;

			case AddSubtractOperation:
				result = operands[0] + operands[1] - operands[2];
				break;

			case AddDivideOperation:
				result = (operands[0] + operands[1]) / operands[2];
				break;

			case LiteralValueOperation:
				result = operands[0];
				break;

			case IfelseOperation:
				// Picks the second operand when the first is positive, else the third; e.g. "?: 0
				// 5 7" gives 7.
				result = (operands[0] > 0) ? operands[1] : operands[2];
				break;

			case AbsoluteOperation:
				result = (operands[0] > 0) ? operands[0] : -operands[0];
				break;

			case ArcTanOperation:
				// atan2 takes y first, so the second operand is y and the first is x.
				result = Math.atan2(operands[1], operands[0]);
				break;

			case CosineArcTanOperation:
				result = operands[0]
					* Math.cos(Math.atan2(operands[2], operands[1]));
				break;

			case CosineOperation:
				result = operands[0] * Math.cos(operands[1]);
				break;

			case MaximumOperation:
				result = (operands[0] > operands[1]) ? operands[0] : operands[1];
				break;

			case MinimumOperation:
				result = (operands[0] > operands[1]) ? operands[1] : operands[0];
				break;

			case ModuloOperation:
				// "mod" gives the length of the vector formed by the three operands; e.g. 3 4 0
				// gives 5.
				result = Math.sqrt(operands[0] * operands[0] + operands[1]
					* operands[1] + operands[2] * operands[2]);
				break;

			case PinOperation:
				// Returns the first operand when it exceeds the second, otherwise the smaller of
				// the second and third; e.g. 5 2 8 gives 5, 1 2 8 gives 2, and 1 9 8 gives 8.
				result = (operands[0] > operands[1]) ? operands[0]
					: operands[1] > operands[2] ? operands[2] : operands[1];
				break;

			case SineArcTanOperation:
				result = operands[0]
					* Math.sin(Math.atan2(operands[2], operands[1]));
				break;

			case SineOperation:
				result = operands[0] * Math.sin(operands[1]);
				break;

			case SquareOperation:
				// Square root of the first operand; a negative input gives NaN.
				result = Math.sqrt(operands[0]);
				break;

			case TangentOperation:
				result = operands[0] * Math.tan(operands[1]);
				break;
		}

		return result;
	}
}
