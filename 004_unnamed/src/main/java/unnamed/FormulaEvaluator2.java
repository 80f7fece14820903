package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Defines a toolkit to evaluate formulas when trying to parse points.
 */
public final class FormulaEvaluator2 {

  /**
   * Evaluates the formula. This method makes several string replacements and substitutions before parsing.
   * 
   * @param formula
   *          The formula.
   * @param source
   *          The reference shape used for the "#ppt_" variables.
   * @param target
   *          The reference shape used for the "ppt_" variables.
   * @param top
   *          The divisor applied to the shape values.
   * @param angle
   *          The value substituted for "$".
   * @return The result of the formula.
   */
  public static double evaluate(String formula, FloatRectangle source, FloatRectangle target, float top, float angle) {
    StringBuffer buffer = new StringBuffer(formula);
    buffer = insertLeadingZeros(buffer);
    // Each "#ppt_" name is replaced before its "ppt_" form, because "ppt_x" is also found inside
    // "#ppt_x".
    buffer = replaceText(buffer, "#ppt_x", String.valueOf(source.getLeft() / top));
    buffer = replaceText(buffer, "ppt_x", String.valueOf(target.getLeft() / top));
    buffer = replaceText(buffer, "#ppt_y", String.valueOf(source.getTop() / top));
    buffer = replaceText(buffer, "ppt_y", String.valueOf(target.getTop() / top));
    buffer = replaceText(buffer, "#ppt_w", String.valueOf(source.getWidth() / top));
    buffer = replaceText(buffer, "ppt_w", String.valueOf(target.getWidth() / top));
    buffer = replaceText(buffer, "#ppt_h", String.valueOf(source.getHeight() / top));
    buffer = replaceText(buffer, "ppt_h", String.valueOf(target.getHeight() / top));
    buffer = replaceText(buffer, "pi", "PI");
    // Every lowercase "e" left at this point becomes "E". Numbers produced by String.valueOf use
    // an uppercase exponent, so they are unaffected.
    buffer = replaceText(buffer, "e", "E");
    buffer = replaceText(buffer, "$", String.valueOf(angle));

    String wrapped = wrapNegatives(new StringBuffer(buffer)).toString();
    // If the parser throws, 0 is returned and the message goes to stderr.
    double result = 0.0f;
    try {
      AnimFormulaParser fp = new AnimFormulaParser();
      result = fp.parse(wrapped.toString());
    } catch (FormulaException ex) {
      System.err.println(ex.toString());
    }
    return result;

  }

  /**
   * Parses a string and inserts 0's where needed
   */
  private static StringBuffer insertLeadingZeros(StringBuffer buffer) {
    // A dot that follows a non-digit gets a 0 in front, e.g. "*.5" becomes "*0.5". A dot at the
    // very start has no preceding character, so it is not matched.
    Pattern p = Pattern.compile("[^0-9]\\.[0-9]*");
    Matcher m = p.matcher(buffer.toString());
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      String tmp = m.group(0);
      m.appendReplacement(sb, tmp.replace(".", "0."));
    }
    m.appendTail(sb);
    return sb;
  }

  /**
   * Wrap negative numbers in parenthesis
   */
  private static StringBuffer wrapNegatives(StringBuffer buffer) {
    StringBuffer out = new StringBuffer();
    Pattern p1 = Pattern.compile("^-");
    Matcher m1 = p1.matcher(buffer.toString());
    if (m1.find()) {
      m1.appendReplacement(out, "0" + m1.group(0));
    }
    m1.appendTail(out);
    buffer = new StringBuffer(out);

    out.delete(0, out.length());
    // A minus sign after ',', '/', '*' or '(' is rewritten, e.g. "*-2.5" becomes "*(0-2.5)".
    Pattern p = Pattern.compile("[,/*(]-\\d*[\\.]?(\\d)*");
    Matcher m = p.matcher(buffer.toString());
    while (m.find()) {
      String tmp = m.group(0);

      String[] components = tmp.split("-");
      m.appendReplacement(out, components[0] + "(0-" + components[1] + ")");
    }
    m.appendTail(out);
    return out;
  }

  /**
   * Replace text in a string
   */
  private static StringBuffer replaceText(StringBuffer buffer, final String search, final String replace) {
    // Every occurrence is replaced, and the search text is literal, not a regex.
    String temp = buffer.toString().replace(search, replace);
    buffer = new StringBuffer(temp);
    return buffer;
  }

}
