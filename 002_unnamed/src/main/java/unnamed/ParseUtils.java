package unnamed;

/**
 * Lenient number parsing that returns {@code null} instead of throwing.
 */
public final class ParseUtils {
  public static final String TAG = null;

  /**
   * Parses a decimal string, truncated to 32 bits.
   *
   * @return the value, {@code null} if the string cannot be parsed.
   */
  public static Integer parseInteger(String string) {

    Long parseLong = null;

    try {
      // Parsed as a long and then cut to the low 32 bits, so out-of-range input wraps instead of
      // failing: "4294967297" gives 1 and "2147483648" gives -2147483648. Null or empty input
      // gives null.
      parseLong = Long.parseLong(string);
    } catch (NumberFormatException e) {
      String msg = "NumberFormatException for String: " + string;
    } catch (Exception e) {
      String msg = "Exception for String: " + string;
    }

    return parseLong != null ? parseLong.intValue() : null;
  }

  /**
   * Parses a hexadecimal string, truncated to 32 bits.
   *
   * @return the value, {@code null} if the string cannot be parsed.
   */
  public static Integer parseHexInteger(String string) {

    Long parseLong = null;

    try {
      // No "0x" prefix or surrounding spaces are accepted. Values above 0x7fffffff wrap, so
      // "ffffffff" becomes -1.
      parseLong = Long.parseLong(string, 16);
    } catch (NumberFormatException e) {
      String msg = "NumberFormatException for String: " + string;
    } catch (Exception e) {
      String msg = "Exception for String: " + string;
    }

    return parseLong != null ? parseLong.intValue() : null;
  }

  /**
   * Parses a decimal string.
   *
   * @return the value, {@code null} if the string cannot be parsed.
   */
  public static Long parseLong(String string) {

    Long parseLong = null;

    try {
      // Unlike parseInteger, the full 64-bit value is kept; input beyond long range gives null.
      parseLong = Long.parseLong(string);
    } catch (NumberFormatException e) {
      String msg = "NumberFormatException for String: " + string;
    } catch (Exception e) {
      String msg = "Exception for String: " + string;
    }

    return parseLong;
  }

  /**
   * @return the value, {@code null} if the string is empty or cannot be
   *         parsed.
   */
  public static Float parseFloat(String string) {

    Float value = null;
    if (string != null && string.length() > 0) {
      try {
        // Float.valueOf accepts surrounding whitespace, "NaN", "Infinity" and suffixes such as
        // "1.5f".
        value = Float.valueOf(string);
      } catch (NumberFormatException e) {
        String msg = "NumberFormatException for String: " + string;
      } catch (Exception e) {
        String msg = "Exception for String: " + string;
      }
    }

    return value;
  }

  /**
   * @return the value, {@code null} if the string is empty or cannot be
   *         parsed.
   */
  public static Double parseDouble(String string) {

    Double value = null;

    if (string != null && string.length() > 0) {
      try {
        value = Double.valueOf(string);
      } catch (NumberFormatException e) {
        String msg = "NumberFormatException for String: " + string;
      } catch (Exception e) {
        String msg = "Exception for String: " + string;
      }
    }

    return value;
  }

  public static Integer[] parseIntegerArray(String string) {

    // string must not be null; only the individual items are guarded.
    string = string.trim();
    // Empty or unparsable items leave a null at their index, so positions match the input:
    // "1,,x,4" gives [1, null, null, 4]. Trailing empty items are dropped by split, so "1,2,"
    // gives [1, 2], and an empty string gives [null].
    String[] split = string.split(",");
    Integer[] value = null;
    if (split == null) {
      value = new Integer[0];
    } else {
      value = new Integer[split.length];
      for (int i = 0; i < value.length; ++i) {
        String pair = split[i].trim();
        if (pair.length() == 0) {
          continue;
        }

        try {
          Integer parse = Integer.valueOf(pair);
          value[i] = parse;
        } catch (NumberFormatException e) {
          String msg = "NumberFormatException for String: " + string;
        } catch (Exception e) {
          String msg = "Exception for String: " + string;
        }
      }
    }

    return value;
  }

}
