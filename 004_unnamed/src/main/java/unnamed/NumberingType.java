/*
 * Formats for list numbers, passed with the number itself to TextRenderer2.drawNumbering. Each
 * name pairs a counting style with a suffix such as ParenBoth, ParenR, Period, Plain or Minus, so
 * choosing a format means choosing both the symbols and their surrounding punctuation.
 */
package unnamed;

public enum NumberingType {
   alphaLcParenBoth,
   alphaUcParenBoth,
   alphaLcParenR,
   alphaUcParenR,
   alphaLcPeriod,
   alphaUcPeriod,
   arabicParenBoth,
   arabicParenR,
   arabicPeriod,
   arabicPlain,
   romanLcParenBoth,
   romanUcParenBoth,
   romanLcParenR,
   romanUcParenR,
   romanLcPeriod,
   romanUcPeriod,
   circleNumDbPlain,
   circleNumWdBlackPlain,
   circleNumWdWhitePlain,
   arabicDbPeriod,
   arabicDbPlain,
   ea1ChsPeriod,
   ea1ChsPlain,
   ea1ChtPeriod,
   ea1ChtPlain,
   ea1JpnChsDbPeriod,
   ea1JpnKorPlain,
   ea1JpnKorPeriod,
   arabic1Minus,
   arabic2Minus,
   hebrew2Minus,
   thaiAlphaPeriod,
   thaiAlphaParenR,
   thaiAlphaParenBoth,
   thaiNumPeriod,
   thaiNumParenR,
   thaiNumParenBoth,
   hindiAlphaPeriod,
   hindiNumPeriod,
   hindiNumParenR,
   hindiAlpha1Period
}
