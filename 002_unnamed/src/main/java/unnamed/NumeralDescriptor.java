/*
 * Splits a 32-bit format code, read as hexadecimal, into numeral shape (top byte), calendar type
 * (next byte) and locale language (low 16 bits); e.g. 1E010411 gives shape 30, calendar 1 and
 * locale 0x411. parse finds the code in a format string and returns one reused instance per
 * thread, so each later parse on that thread overwrites the object it returned before.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Numeral shape, calendar type and locale language parsed from a hexadecimal
 * format code
 *
 */
public final class NumeralDescriptor {

  private static Pattern codePattern = Pattern
      .compile("");

  private byte numeralShape;
  private byte calendarType;
  private short localeLanguage;

  /**
   * Full code; equals compares only this value.
   */
  private int code;

  private NumeralDescriptor() {
  }

  public NumeralDescriptor(int code) {
    reset(code);
  }

  public NumeralDescriptor(String hexCode) {
    parseHex(hexCode);
  }

  private final static ThreadLocal<NumeralDescriptor> instancePool = new ThreadLocal<NumeralDescriptor>() {
    @Override
    protected final NumeralDescriptor initialValue() {
      return new NumeralDescriptor();
    }
  };

  /**
   * Returns a per-thread instance that is reused by later calls.
   */
  public final static NumeralDescriptor parse(final String code) {
    // Returns null when codePattern finds nothing or the captured group is empty.
    final Matcher match = codePattern.matcher(code);
    if (match.find()) {
      final String hexCode = match.group(1);
      if (hexCode != null && hexCode.length() > 0) {
        final NumeralDescriptor instance = instancePool.get();
          instance.parseHex(hexCode);
        return instance;
      }
    }
    return null;
  }

  private void parseHex(String hexCode) {
    // Integer.parseInt with radix 16 throws NumberFormatException for non-hex text and for values
    // above 7FFFFFFF.
    code = Integer.parseInt(hexCode, 16);
    reset(code);
  }

  private void reset(final int code){
    this.code = code;
    numeralShape = (byte) (code >>> 24);
    calendarType = (byte) ((code >> 16) & 0xff);
    // The casts keep raw bits, so a locale part of 0x8000 or more is negative as a short.
    localeLanguage = (short) (code & 0xffff);
  }

  public final byte getNumeralShape() {
    return numeralShape;
  }

  public final byte getCalendarType() {
    return calendarType;
  }

  /**
   * lowest 16 bits of the code
   *
   * @return short
   */
  public final short getLocaleLanguage() {
    return localeLanguage;
  }

  /**
   * A negative localeLanguage is sign-extended, e.g. short 0x8000 prints as ffff8000.
   */
  public final String getLocaleLanguageHex(){
      return Integer.toHexString(localeLanguage);
  }
  /**
   * lowest 10 bits of the locale language
   *
   * @return short
   */
  public final short getLocaleLanguageMasked() {
    // e.g. 0x804 gives 0x004 and 0x411 gives 0x011.
    return (short) (localeLanguage & 0x3ff);
  }

  @Override
  public final boolean equals(Object obj) {
    boolean ret = false;
    if (obj instanceof NumeralDescriptor) {
      NumeralDescriptor instance = (NumeralDescriptor) obj;
      if (this.code == instance.code) {
        ret = true;
      }
    }
    return ret;
  }

  @Override
  public final String toString(){
    final StringBuilder buf = new StringBuilder(
    "NumeralShape:0x").append(Integer.toHexString(numeralShape))
            .append("; CalendarType:0x").append(Integer.toHexString(calendarType))
                .append("; Locale-Language:0x").append(Integer.toHexString(localeLanguage));
    return buf.toString();
  }
}
