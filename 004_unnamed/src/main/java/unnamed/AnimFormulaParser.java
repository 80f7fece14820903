package unnamed;

/**
 * Evaluates the arithmetic formula of an animation value (p:tav fmla, p:anim by/from/to) after
 * FormulaEvaluator2 has put numbers in place of its variables: numbers (with an E exponent),
 * the constants PI and E, + - * / ^, parentheses and the functions of the formula syntax
 * (abs, acos, asin, atan, ceil, cos, cosh, deg, exp, floor, ln, max, min, rad, rand, sin, sinh,
 * sqrt, tan, tanh). Names are read without regard to case.
 */
public final class AnimFormulaParser {

	private String text;

	private int pos;

	public final double parse(String formula) throws FormulaException {
		text = formula;
		pos = 0;
		double value = parseSum();
		skipSpaces();
		if (pos < text.length()) {
			throw new FormulaException("Unexpected '" + text.charAt(pos) + "' in " + formula);
		}
		return value;
	}

	private void skipSpaces() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}

	private boolean take(char c) {
		skipSpaces();
		if (pos < text.length() && text.charAt(pos) == c) {
			pos++;
			return true;
		}
		return false;
	}

	private double parseSum() throws FormulaException {
		double value = parseProduct();
		while (true) {
			if (take('+')) {
				value += parseProduct();
			} else if (take('-')) {
				value -= parseProduct();
			} else {
				return value;
			}
		}
	}

	private double parseProduct() throws FormulaException {
		double value = parsePower();
		while (true) {
			if (take('*')) {
				value *= parsePower();
			} else if (take('/')) {
				value /= parsePower();
			} else {
				return value;
			}
		}
	}

	private double parsePower() throws FormulaException {
		double base = parseUnary();
		if (take('^')) {
			return Math.pow(base, parsePower());
		}
		return base;
	}

	private double parseUnary() throws FormulaException {
		if (take('-')) {
			return -parseUnary();
		}
		if (take('+')) {
			return parseUnary();
		}
		return parseAtom();
	}

	private double parseAtom() throws FormulaException {
		skipSpaces();
		if (take('(')) {
			double value = parseSum();
			if (!take(')')) {
				throw new FormulaException("Missing ')' in " + text);
			}
			return value;
		}
		if (pos >= text.length()) {
			throw new FormulaException("Unexpected end of " + text);
		}
		char c = text.charAt(pos);
		if (Character.isDigit(c) || c == '.') {
			return parseNumber();
		}
		if (Character.isLetter(c)) {
			int start = pos;
			while (pos < text.length() && Character.isLetterOrDigit(text.charAt(pos))) {
				pos++;
			}
			String name = text.substring(start, pos).toLowerCase(java.util.Locale.ROOT);
			if (take('(')) {
				double a = parseSum();
				double b = take(',') ? parseSum() : Double.NaN;
				if (!take(')')) {
					throw new FormulaException("Missing ')' after " + name + " in " + text);
				}
				return apply(name, a, b);
			}
			if (name.equals("pi")) {
				return Math.PI;
			}
			if (name.equals("e")) {
				return Math.E;
			}
			throw new FormulaException("Unknown name " + name + " in " + text);
		}
		throw new FormulaException("Unexpected '" + c + "' in " + text);
	}

	private double parseNumber() throws FormulaException {
		int start = pos;
		while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
			pos++;
		}
		// An E right after the digits is an exponent when digits (with an optional sign) follow.
		if (pos < text.length() && (text.charAt(pos) == 'E' || text.charAt(pos) == 'e')) {
			int exp = pos + 1;
			if (exp < text.length() && (text.charAt(exp) == '-' || text.charAt(exp) == '+')) {
				exp++;
			}
			if (exp < text.length() && Character.isDigit(text.charAt(exp))) {
				pos = exp;
				while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
					pos++;
				}
			}
		}
		try {
			return Double.parseDouble(text.substring(start, pos));
		} catch (NumberFormatException e) {
			throw new FormulaException("Bad number " + text.substring(start, pos) + " in " + text);
		}
	}

	private static double apply(String name, double a, double b) throws FormulaException {
		if (name.equals("abs")) return Math.abs(a);
		if (name.equals("acos")) return Math.acos(a);
		if (name.equals("asin")) return Math.asin(a);
		if (name.equals("atan")) return Math.atan(a);
		if (name.equals("ceil")) return Math.ceil(a);
		if (name.equals("cos")) return Math.cos(a);
		if (name.equals("cosh")) return Math.cosh(a);
		if (name.equals("deg")) return Math.toDegrees(a);
		if (name.equals("exp")) return Math.exp(a);
		if (name.equals("floor")) return Math.floor(a);
		if (name.equals("ln")) return Math.log(a);
		if (name.equals("max")) return Math.max(a, b);
		if (name.equals("min")) return Math.min(a, b);
		if (name.equals("rad")) return Math.toRadians(a);
		if (name.equals("rand")) return Math.random() * a;
		if (name.equals("sin")) return Math.sin(a);
		if (name.equals("sinh")) return Math.sinh(a);
		if (name.equals("sqrt")) return Math.sqrt(a);
		if (name.equals("tan")) return Math.tan(a);
		if (name.equals("tanh")) return Math.tanh(a);
		throw new FormulaException("Unknown function " + name);
	}
}
