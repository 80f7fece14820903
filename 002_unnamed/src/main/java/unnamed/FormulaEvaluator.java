/*
 * Turns encoded formula operations and view-box variables into float values for
 * ComputedPathSource.resolveValue. getSymbolicValue maps a variable index to a fraction of the
 * viewport's width, height or smaller side, or to a fixed constant. evaluateFormula applies one of
 * 23 operations to already-resolved arguments, after requiredArgCount checks there are enough of
 * them. Unknown variables, unknown operations and short argument lists all yield 0.0f.
 */
package unnamed;

public final class FormulaEvaluator {

	/**
	 * Example: for a 400 by 300 viewport, variable 29 gives min(400, 300) / 2 = 150 and variable
	 * 22 gives 300 / 4 = 75. Cases 15 to 21 and 44 return fixed values that ignore the viewport.
	 */
	public static float getSymbolicValue(final int variable, final BoundsRect viewport) {
		float result = 0.0f;
		switch(variable) {
			case 0: {
				result = viewport.width();
				break;
			}
			case 1: {
				result = viewport.height();
				break;
			}
			case 2: {
				result = viewport.width() / 2.0f;
				break;
			}
			case 3: {
				result = viewport.height() / 2.0f;
				break;
			}
			case 15: {
				result = 1.62E7f;
				break;
			}
			case 16: {
				result = 8100000.0f;
				break;
			}
			case 17: {
				result = 1350000.0f;
				break;
			}
			case 18: {
				result = 1.89E7f;
				break;
			}
			case 19: {
				result = 1.08E7f;
				break;
			}
			case 20: {
				result = 5400000.0f;
				break;
			}
			case 21: {
				result = 2700000.0f;
				break;
			}
			case 22: {
				result = viewport.height() / 4.0f;
				break;
			}
			case 23: {
				result = viewport.height() / 5.0f;
				break;
			}
			case 24: {
				result = viewport.height() / 6.0f;
				break;
			}
			case 25: {
				result = viewport.height() / 8.0f;
				break;
			}
			// Variable 26 returns 0.
			case 26: {
				break;
			}
			case 27: {
				result = Math.max(viewport.width(), viewport.height());
				break;
			}
			case 28: {
				result = Math.min(viewport.width(), viewport.height());
				break;
			}
			case 29: {
				result = Math.min(viewport.width(), viewport.height()) / 2.0f;
				break;
			}
			case 30: {
				result = Math.min(viewport.width(), viewport.height()) / 4.0f;
				break;
			}
			case 31: {
				result = Math.min(viewport.width(), viewport.height()) / 6.0f;
				break;
			}
			case 32: {
				result = Math.min(viewport.width(), viewport.height()) / 8.0f;
				break;
			}
			case 33: {
				result = viewport.width() / 4.0f;
				break;
			}
			case 34: {
				result = viewport.width() / 5.0f;
				break;
			}
			case 35: {
				result = viewport.width() / 6.0f;
				break;
			}
			case 36: {
				result = viewport.width() / 8.0f;
				break;
			}
			case 37: {
				result = viewport.width() / 10.0f;
				break;
			}
			case 38: {
				result = viewport.height() / 3.0f;
				break;
			}
			case 39: {
				result = viewport.width() / 3.0f;
				break;
			}
			case 40: {
				result = Math.min(viewport.width(), viewport.height()) / 16.0f;
				break;
			}
			case 41: {
				result = Math.min(viewport.width(), viewport.height()) / 32.0f;
				break;
			}
			case 42: {
				result = viewport.height() / 7.0f;
				break;
			}
			case 43: {
				result = viewport.width() / 32.0f;
				break;
			}
			case 44: {
				result = 7200000.0f;
				break;
			}
			case 45: {
				result = viewport.height() / 10.0f;
				break;
			}
			case 46: {
				result = viewport.width() / 12.0f;
				break;
			}
			// Unlisted variables, including 4 to 14, return 0.
			default: {
				final String mssg = "Unrecognized symbolic variable is met: " + variable;
				break;
			}
		}
		return result;
	}
	
	/**
	 * A zero divisor returns 0 instead of an infinite or NaN quotient.
	 */
	private static float sumOverDivisor(final float arg1, final float arg2, final float arg3) {
		return (arg3 != 0.0f) ? ((arg1 + arg2) / arg3) : 0.0f;
	}
	
	/**
	 * The default of 3 also applies to unknown operations, so they need three arguments before
	 * reaching the default case.
	 */
	private static int requiredArgCount(final int op) {
		switch(op) {
			case 4:
			case 14:
			case 16: {
				return 1;
			}
			case 2:
			case 5:
			case 7:
			case 8:
			case 9:
			case 13:
			case 15:
			case 19:
			case 20:
			case 21:
			case 22: {
				return 2;
			}
			default: {
				return 3;
			}
		}
	}
	
	/**
	 * Arguments are read by position only, and extra ones are ignored.
	 */
	public static float evaluateFormula(final int op, final float[] args) {
		float result = 0.0f;
		// Too few arguments return 0 before any index is read.
		if(args.length < requiredArgCount(op)) {
			return result;
		}
		switch(op) {
			case 0: {
				final float arg1 = args[0];
				final float arg2 = args[1];
				final float arg3 = args[2];
				// E.g. 100, 3, 4 gives 75; a zero third argument gives 0.
				if(arg3 != 0.0f) {
					result = arg1 * arg2 / arg3;
					break;
				}
				break;
			}
			case 1: {
				result = args[0] + args[1] - args[2];
				break;
			}
			case 2: {
				// Two arguments are averaged, e.g. 4 and 6 give 5; with a third, the sum is
				// divided by it.
				if(args.length == 2) {
					result = sumOverDivisor(args[0], args[1], 2.0f);
					break;
				}
				result = sumOverDivisor(args[0], args[1], args[2]);
				break;
			}
			case 3: {
				final float arg1 = args[0];
				final float arg2 = args[1];
				final float arg3 = args[2];
				// Picks the second argument when the first is positive, otherwise the third; a
				// first argument of 0 picks the third.
				if(arg1 > 0.0f) {
					result = arg2;
					break;
				}
				result = arg3;
				break;
			}
			case 4: {
				result = args[0];
				if(result < 0.0f) {
					result *= -1.0f;
					break;
				}
				break;
			}
			case 5: {
				final float arg1 = args[0];
				// Angle of the point (arg1, args[1]) converted to degrees and multiplied by 65535;
				// cases 13 and 15 divide by the same factor before taking sine or tangent.
				result = (float)(Math.atan2(args[1], arg1) * 65535.0 / 0.017453292519943295);
				break;
			}
			case 6: {
				final float arg1 = args[0];
				final float arg2 = args[1];
				// Scales arg1 by the cosine of the angle of (arg2, args[2]); case 12 uses the
				// sine, so together they give x and y of length arg1 along that direction.
				result = (float)(arg1 * Math.cos(Math.atan2(args[2], arg2)));
				break;
			}
			case 7: {
				final float arg1 = args[0];
				result = (float)(arg1 * Math.cos(args[1] * Math.PI / 1.17963E7));
				break;
			}
			case 8: {
				result = Math.max(args[0], args[1]);
				break;
			}
			case 9: {
				result = Math.min(args[0], args[1]);
				break;
			}
			case 10: {
				final float arg1 = args[0];
				final float arg2 = args[1];
				final float arg3 = args[2];
				result = (float)Math.sqrt(arg1 * arg1 + arg2 * arg2 + arg3 * arg3);
				break;
			}
			case 11: {
				result = args[0];
				final float arg2 = args[1];
				final float arg3 = args[2];
				// Clamps the second argument into the range from the first to the third, e.g. 0,
				// 5, 3 gives 3 and 0, -2, 3 gives 0.
				if(arg2 < result) {
					break;
				}
				else if(arg2 > arg3) {
					result = arg3;
					break;
				}
				else {
					result = arg2;
					break;
				}
			}
			case 12: {
				final float arg1 = args[0];
				final float arg2 = args[1];
				result = (float)(arg1 * Math.sin(Math.atan2(args[2], arg2)));
				break;
			}
			case 13: {
				final float arg1 = args[0];
				result = (float)(arg1 * Math.sin(args[1] * 0.017453292519943295 / 65535.0));
				break;
			}
			case 14: {
				result = (float)Math.sqrt(args[0]);
				break;
			}
			case 15: {
				final float arg1 = args[0];
				result = (float)(arg1 * Math.tan(args[1] * 0.017453292519943295 / 65535.0));
				break;
			}
			case 16: {
				result = args[0];
				break;
			}
			case 17: {
				final float arg1 = args[0];
				final float arg2 = args[1];
				final float arg3 = args[2];
				// 2 to the 16th is 65536, e.g. 1, 3, 2 gives 65537.
				result = arg1 + (arg2 - arg3) * (float)Math.pow(2.0, 16.0);
				break;
			}
			case 18: {
				final float arg1 = args[0];
				final float arg2 = args[1];
				final float arg3 = args[2];
				// Math.sqrt returns NaN when the absolute value of arg1 exceeds that of arg2.
				result = (float)Math.sqrt(1.0 - Math.pow(arg1 / arg2, 2.0)) * arg3;
				break;
			}
			case 19: {
				final float arg1 = args[0];
				// Same as case 5 with 60000 as the factor, paired with cases 21 and 22.
				result = (float)(Math.atan2(args[1], arg1) * 60000.0 / 0.017453292519943295);
				break;
			}
			case 20: {
				final float arg1 = args[0];
				result = (float)(arg1 * Math.cos(args[1] * Math.PI / 1.08E7));
				break;
			}
			case 21: {
				final float arg1 = args[0];
				result = (float)(arg1 * Math.sin(args[1] * 0.017453292519943295 / 60000.0));
				break;
			}
			case 22: {
				final float arg1 = args[0];
				result = (float)(arg1 * Math.tan(args[1] * 0.017453292519943295 / 60000.0));
				break;
			}
			// Unknown operations return 0.
			default: {
				final String mssg = "Unrecognized formula operation is met: " + op;
				break;
			}
		}
		return result;
	}
	
}
