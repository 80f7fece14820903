/*
 * Converts digit strings into Chinese or Japanese numeral text, either spelled out with place and
 * group units or swapped digit by digit. A public call parses the hex descriptor in the format
 * string, lets detectType pick a NumeralType from its numeral shape or else from the pattern text,
 * and calls setLocaleTables to fill the static tables for the locale id. The helpers formatAmount,
 * appendSection and appendDecimalPart then read those tables and the skipOneInTens flag. Because
 * tables and flag are static, each conversion depends on the setLocaleTables call made just before
 * it, and a locale id not listed sets every table to null.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseAmountFormatter {
  /**
   * Output style chosen by detectType; UNKNOWN makes toChineseNumerals return its input unchanged,
   * and UNKNOWN or RMB makes toChineseNumeralsAlt skip digit conversion.
   */
  public enum NumeralType {
    DBNum1, DBNum2, DBNum20, RMB, DBNum3, UNKNOWN
  }

  /**
   * Numeral and unit tables, replaced by setLocaleTables on every public call; specialUnits keeps
   * its earlier value for locale ids whose case does not assign it.
   */
  private static String[] specialUnits = null;
  private static String[] smallUnits = null;
  private static String[] largeUnits = null;
  private static String[] groupUnits = null;
  private static String[] yuanSuffixes = null;
  private static String[] sectionSeparators = null;
  private static String[] digitChars = null;
  private static String[] digitCharsAlt = null;
  private static String[] ratioSymbols = null;

  /**
   * Set false by toChineseNumerals and true by toChineseNumeralsAlt; appendSection reads it to
   * omit the digit one before the tens unit for DBNum1.
   */
  private static boolean skipOneInTens = false;

  /**
   * A descriptor shape takes priority: a nonzero shape outside the twelve listed codes yields
   * UNKNOWN without looking at the pattern text.
   */
  private static NumeralType detectType(NumeralDescriptor numDesc, String pattern) {
    NumeralType ret = NumeralType.UNKNOWN;
    if (numDesc != null
        && numDesc.getNumeralShape() != 0) {
      switch (numDesc.getNumeralShape()) {
        case 27:
        case 30:
        case 33:
        case 36:
          ret = NumeralType.DBNum1;
          break;
        case 28:
        case 31:
        case 34:
        case 37:
          ret = NumeralType.DBNum2;
          break;
        case 29:
        case 32:
        case 35:
        case 38:
          ret = NumeralType.DBNum20;
          break;
        default:
          break;
      }
    } else {
      // The pattern text is examined only without a descriptor shape, and an RMB match wins over
      // any numeral code.
      Matcher matcher = FormatPatterns.rmbPattern.matcher(pattern);
      if (matcher.find()) {
        ret = NumeralType.RMB;
      } else if (matcher.usePattern(FormatPatterns.numeralPattern)
                 .find(0)) {
        // find(0) made the numeral pattern search from the start; the captured code is tested in
        // this fixed order, so the first check it satisfies decides the type.
        String codeString = matcher.group(1);
        if (codeString.indexOf("") != -1) {
          ret = NumeralType.DBNum20;
        } else if (codeString.indexOf("") != -1) {
          ret = NumeralType.DBNum2;
        } else if (codeString.indexOf("") != -1) {
          ret = NumeralType.DBNum1;
        } else if (codeString.indexOf("") != -1) {
          ret = NumeralType.DBNum3;
        } else {
          ret = NumeralType.UNKNOWN;
        }
      } else {
        ret = NumeralType.UNKNOWN;
      }
    }
    return ret;
  }

  /**
   * DBNum1 reads digitChars and every other type, RMB included, reads digitCharsAlt; a value
   * outside the table, such as -1 from getNumericValue on a non-digit, throws, and the callers'
   * catch blocks then return the input.
   */
  private static String getDigit(NumeralType type, int digitValue) {
    return type == NumeralType.DBNum1 ? digitChars[digitValue] :
        digitCharsAlt[digitValue];
  }

  /**
   * Spells the integer part with appendSection and the fraction with appendDecimalPart into a
   * fresh buffer, returning the input unchanged if either step throws.
   */
  private static String formatAmount(String initStr, NumeralType type) {
    String decimals = "";
    StringBuffer sb = new StringBuffer();
    if (initStr.indexOf("") >= 0 && type != NumeralType.RMB) {
      sb.append(yuanSuffixes[0]);
    }
    String amountStr = initStr.replaceAll("", "");
    int dotIdx = amountStr.indexOf("");
    // Without a decimal point dotIdx becomes the length, so integers is the whole string and
    // decimals stays empty, which appendDecimalPart treats as no fraction.
    if (dotIdx >= 0) {
      decimals = amountStr.substring(dotIdx + 1);
    } else {
      dotIdx = amountStr.length();
    }
    String integers = amountStr.substring(0, dotIdx);
    try {
      appendSection(sb, integers, type);
      appendDecimalPart(sb, decimals, type);
    } catch (Exception e) {
      return initStr;
    }
    initStr = sb.toString();
    return initStr;
  }

  /**
   * Appends the integer digits as numerals, in sections of four digits
   * followed by their group unit.
   */
  private static void appendSection(StringBuffer appendTo,
                                    String integerStack, NumeralType type) {
    // Only the first match of the digit pattern is spelled out; input without a match is appended
    // unchanged at the end.
    Matcher matcher = Pattern.compile("").matcher(integerStack);
    String chineseAmountStr;
    boolean isRmb = (type == NumeralType.RMB);
    if (matcher.find()) {
      String matchedStr = matcher.group();
      // When the whole run passes this test it becomes one zero numeral, or nothing for RMB, and
      // no section units follow.
      if (matchedStr.matches("")) {
        if (!isRmb) {
          appendTo.append(getDigit(type, 0));
        }
        return;
      } else {
        // Sections are four digits counted from the right, with the leftmost one shorter; e.g.
        // 123456 gives sectionNum 2 and oddRemain 2, so 12 is followed by groupUnits[0] and 3456
        // ends the number.
        int oddRemain = matchedStr.length();
        int sectionNum = oddRemain / 4;
        oddRemain = oddRemain % 4;
        // From 16 digits on, at most four sections are kept and the first takes every digit beyond
        // the last twelve; 20 digits give a first section of 8, which the sbl > 4 branch writes
        // digit by digit without place units.
        if (sectionNum >= 4) {
          oddRemain = matchedStr.length() - 12;
        } else {
          if (oddRemain == 0) {
            oddRemain = 4;
          } else {
            sectionNum++;
          }
        }
        if (sectionNum > 4) {
          sectionNum = 4;
        }
        for (int begIdx = 0; begIdx < matchedStr.length();) {
          // sectionNum counts down so the last section reaches 0, which takes no group unit
          // (specialUnits[0] for RMB) while earlier ones take groupUnits[sectionNum - 1].
          sectionNum--;
          chineseAmountStr = matchedStr.substring(begIdx, begIdx + oddRemain);
          StringBuffer sb = new StringBuffer();
          int sbl = chineseAmountStr.length();
          // A section passing this test adds nothing, except that the last section of an RMB
          // amount still adds specialUnits[0].
          if (chineseAmountStr.matches("")) {
            chineseAmountStr = isRmb && sectionNum == 0 ? specialUnits[0] : "";
          } else {
            if (sbl > 4) {
              for (int i = 0; i < sbl; i++) {
                sb.append(getDigit(type, Character
                                            .getNumericValue(chineseAmountStr
                                                             .charAt(i))));
              }
            } else {
              // index is the place within the section, 3 for thousands down to 0 for units;
              // prevHeadZero collapses a run of zeros into one zero numeral, so 1000 yields one
              // and the thousands unit with nothing after.
              boolean prevHeadZero = false;
              for (int i = 0; i < sbl; i++) {
                int index = sbl - i - 1;
                int digitValue = Character.getNumericValue(chineseAmountStr
                    .charAt(i));
                // A second zero in a row is skipped; in the units place the zero numeral written
                // before it is also deleted, so 1100 ends at the hundreds unit.
                if (prevHeadZero && digitValue == 0) {
                  if (index == 0) {
                    sb.delete(sb.length() - 1, sb.length());
                  }
                  continue;
                }
                // The digit is written unless it is a zero in the units place, or a one in the
                // tens place with DBNum20 or with DBNum1 while skipOneInTens is set; e.g. 10 under
                // DBNum20 becomes only the tens unit.
                if ((index != 1 || digitValue != 1
                    || (!skipOneInTens || type!=NumeralType.DBNum1) && type != NumeralType.DBNum20)
                    && !(index == 0 && digitValue == 0)) {
                  sb.append(getDigit(type, digitValue));
                }
                if (digitValue != 0) {
                  assert index < 4;
                  assert index >= 0;
                  // Units come from smallUnits for DBNum1 and largeUnits for other types, indexed
                  // by place minus one; the units place and zero digits take none.
                  String appendStr = (index == 0 || index >= 4) ? "" :
                      (type == NumeralType.DBNum1
                       ? smallUnits[index - 1] : largeUnits[index - 1]);
                  sb.append(appendStr);
                }
                prevHeadZero = digitValue == 0;
              }
            }
            assert sectionNum < 4;
            assert sectionNum >= 0;
            String sectionValue = sectionNum == 0
                ? (type == NumeralType.RMB ? specialUnits[0] : "")
                : groupUnits[sectionNum - 1];
            sb.append(sectionValue);
            chineseAmountStr = sb.toString();
          }
          appendTo.append(chineseAmountStr);
          // After the first, possibly shorter, section every section is exactly four digits.
          begIdx += oddRemain;
          oddRemain = 4;
        }
      }
    } else {
      appendTo.append(integerStack);
    }
  }

  /**
   * Returns the input unchanged for UNKNOWN; otherwise the descriptor's locale id, or the current
   * one when it is zero or absent, selects the tables.
   */
  public static String toChineseNumerals(String initStr, String currencyStr) {
    skipOneInTens = false;
    NumeralDescriptor numDesc = NumeralDescriptor.parse(currencyStr);
    NumeralType type = detectType(numDesc, currencyStr);
    if (type != NumeralType.UNKNOWN) {
      int localeLang = numDesc != null ? numDesc.getLocaleLanguage() : 0;
      if (localeLang == 0) {
        localeLang = LocaleFormats.getCurrentLcid();
      }
      setLocaleTables(localeLang);
      if (localeLang == 0x411) {
        // Japanese: replace each digit by its numeral
        String[] digitTable;
        // DBNum3 reads DateNames.bigNumerals, DBNum1 digitChars, and DBNum2, DBNum20 and RMB
        // digitCharsAlt.
        switch (type) {
          case DBNum1:
            digitTable = digitChars;
            break;
          case DBNum2:
            digitTable = digitCharsAlt;
            break;
          case DBNum3:
            digitTable = DateNames.bigNumerals;
            break;
          default:
            digitTable = digitCharsAlt;
            break;
        }
        StringBuffer root = new StringBuffer(initStr);
        for (int i = 0; i < root.length(); i++) {
          char ch = root.charAt(i);
          int index = -1;
          switch (ch) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
              index = Character.getNumericValue(ch);
              break;
            default:
              break;
          }
          // Only '0' to '9' get an index and each is replaced by the first character of its table
          // entry, so the string keeps its length and other characters stay.
          if (index >= 0 && index < digitTable.length) {
            root.setCharAt(i, digitTable[index].charAt(0));
          }
        }
        initStr = root.toString();
      } else {
        initStr = formatAmount(initStr, type);
      }
    }
    return initStr;
  }

  /**
   * Text before sectionSeparators[0] becomes one numeral per digit, text before each later
   * separator is spelled with units by appendSection, and text after the last separator found is
   * copied unchanged.
   */
  public static String toChineseNumeralsAlt(String initStr, String currencyStr) {
    skipOneInTens = true;
    StringBuffer sb = new StringBuffer();
    NumeralDescriptor numDesc = NumeralDescriptor.parse(currencyStr);
    boolean hasLocale = numDesc != null && numDesc.getLocaleLanguage() != 0;
    int localeLang = numDesc != null ? numDesc.getLocaleLanguage() : 0;
    // The descriptor's locale is used only when nonzero; otherwise the current locale id picks the
    // tables.
    setLocaleTables(hasLocale ? localeLang : LocaleFormats.getCurrentLcid());
    String rest = initStr;
    // The first marker match is swapped for ratioSymbols[0] or [1] depending on its text; sb is
    // used as the result only when no digit table applies below.
    if (hasLocale && ratioSymbols != null) {
      Matcher matcher = Pattern.compile("").matcher(initStr);
      if (matcher.find()) {
        String s = matcher.group(0);
        if (s.indexOf("") != -1) {
          matcher.appendReplacement(sb, ratioSymbols[0]);
        } else {
          matcher.appendReplacement(sb, ratioSymbols[1]);
        }
        rest = matcher.replaceAll("");
      }
      matcher.appendTail(sb);
    }
    NumeralType type = detectType(numDesc, currencyStr);
    String[] digitTable;
    if (type == NumeralType.UNKNOWN || type == NumeralType.RMB) {
      digitTable = null;
    } else if (type == NumeralType.DBNum1) {
      digitTable = digitChars;
    } else {
      digitTable = digitCharsAlt;
    }
    // UNKNOWN, RMB or a locale without digit tables skips conversion and returns sb or the input.
    if (digitTable == null || digitTable.length == 0) {
      if (hasLocale && sb.length() > 0) {
        initStr = sb.toString();
      }
      return initStr;
    }
    sb.setLength(0);
    // A marker found in rest is moved to the front of the output and removed from rest.
    Matcher matcher = Pattern.compile(
        DateNames.joinPatterns(ratioSymbols, ""))
        .matcher(rest);
    if (matcher.find()) {
      sb.append(matcher.group());
      rest = matcher.replaceAll("");
    }
    int idx = 0;
    try {
      // Separators are looked up in table order, each in what remains after the previous one; a
      // separator not found is passed over and the next is searched in the same text.
      for (; idx < sectionSeparators.length; idx++) {
        int sectionEnd = rest.indexOf(sectionSeparators[idx]);
        if (sectionEnd != -1) {
          String financeStack = rest.substring(0, sectionEnd);
          // The first section maps ASCII digits straight to digitTable entries and keeps other
          // characters; later sections get place and group units from appendSection.
          if (idx == 0){
            for (int i = 0; i < financeStack.length(); i++) {
              int ch = financeStack.charAt(i);
              if (ch >= '0' && ch <= '9') {
                int digit = ch - '0';
                sb.append(digitTable[digit]);
              } else {
                sb.append((char)ch);
              }
            }
          } else {
            appendSection(sb, financeStack, type);
          }
          // rest resumes one character past the start of the separator.
          rest = rest.substring(sectionEnd + 1, rest.length());
          sb.append(sectionSeparators[idx]);
        }
      }
      sb.append(rest);
    } catch (Exception e) {
      return initStr;
    }
    if (sb.length() > 0) {
      initStr = sb.toString();
    }

    return initStr;
  }

  /**
   * RMB reads only the first two fraction digits and ignores the rest: 50 gives five,
   * specialUnits[1] and specialUnits[3]; 05 gives five and specialUnits[2]; no fraction gives
   * specialUnits[3]. Other types write yuanSuffixes[1] and then every digit.
   */
  private static void appendDecimalPart(StringBuffer sb, String decimals, NumeralType type) {
    int jiao, fen;
    boolean isRmb = (type == NumeralType.RMB);
    if (decimals.length() == 0) {
      if (isRmb) {
        sb.append(specialUnits[3]);
      }
    } else {
      if (!isRmb) {
        sb.append(yuanSuffixes[1]);
      }
      if (isRmb) {
        // A non-digit makes parseInt throw, which formatAmount catches.
        jiao = Integer.parseInt(decimals.substring(0, 1));
        fen = decimals.length() > 1 ? Integer.parseInt(decimals.substring(1,
            2)) : 0;
        if (jiao != 0) {
          sb.append(digitCharsAlt[jiao]);
          sb.append(specialUnits[1]);
        }
        if (fen != 0) {
          sb.append(digitCharsAlt[fen]);
          sb.append(specialUnits[2]);
        } else {
          sb.append(specialUnits[3]);
        }
      } else {
        for (int i = 0; i < decimals.length(); i++) {
          String replace = getDigit(type, Integer.parseInt(decimals.substring(i, i + 1)));
          sb.append(replace);
        }
      }
    }
  }

  /**
   * Selects the numeral and unit tables for a locale id; the Japanese case
   * keeps the renminbi units it does not set.
   *
   * @param localeLang
   *          int
   */
  private static void setLocaleTables(int localeLang) {
    // The Taiwan, Hong Kong, Macao and Japanese cases leave specialUnits as an earlier call set
    // it, null at first; only the PRC and Singapore case and the default write it.
    switch (localeLang) {
      case 0x404: // Chinese (Taiwan)
      case 0xc04: // Chinese (Hong Kong S.A.R.)
      case 0x1404: // Chinese (Macao SAR)
        smallUnits = DateNames.smallUnitNames;
        largeUnits = DateNames.largeUnitNames;
        groupUnits = DateNames.groupUnitNamesSimp;
        yuanSuffixes = DateNames.yuanSuffixesSimp;
        sectionSeparators = DateNames.separatorNames;
        digitChars = DateNames.digitNames;
        digitCharsAlt = DateNames.digitNamesAlt;
        ratioSymbols = DateNames.ampmNames;
        break;
      case 0x411: // Japanese (Japan)
        smallUnits = DateNames.smallUnitNames;
        largeUnits = DateNames.largeUnitNamesJa;
        groupUnits = DateNames.groupUnitNamesJa;
        yuanSuffixes = DateNames.yuanSuffixesJa;
        sectionSeparators = DateNames.separatorNames;
        digitChars = DateNames.digitNames;
        digitCharsAlt = DateNames.digitNamesJa;
        ratioSymbols = DateNames.ampmNamesJa;
        break;
      case 0x804: // Chinese (PRC)
      case 0x1004: // Chinese (Singapore)
        specialUnits = DateNames.specialUnitNames;
        smallUnits = DateNames.smallUnitNames;
        largeUnits = DateNames.largeUnitNames;
        groupUnits = DateNames.groupUnitNames;
        yuanSuffixes = DateNames.yuanSuffixes2;
        sectionSeparators = DateNames.separatorNames;
        digitChars = DateNames.digitNames;
        digitCharsAlt = DateNames.digitNamesAlt;
        ratioSymbols = DateNames.ampmNames;
        break;
      default:
        specialUnits = null;
        smallUnits = null;
        largeUnits = null;
        groupUnits = null;
        yuanSuffixes = null;
        sectionSeparators = null;
        digitChars = null;
        digitCharsAlt = null;
        ratioSymbols = null;
        break;
    }
  }
}
