/*
 * Static lookups that turn small integer codes into the strings written for character spacing
 * control, East Asian language tags and page fit mode.
 */
package unnamed;

public final class PageLayoutConstants
    implements AttributeKeys
{
  /**
   * Codes 0 to 2 map to the three compression modes; any other code, including a negative one,
   * gives doNotCompress, the same as 0.
   */
  public static String getCharSpacingControl(int charSpacingControl)
  {
      String val;
      
      switch(charSpacingControl)
      {
          case 0:
              val = "doNotCompress";
              break;
          case 1:
              val = "compressPunctuation";
              break;
          case 2:
              val = "compressPunctuationAndJapaneseKana";
              break;
          default:
              val = "doNotCompress";
              break;
      }
      
      return val;
}

/**
 * Codes 1 to 4 give a BCP 47 tag; 0 and every other code return null, so callers must check the
 * result before writing it.
 */
public static String getLanguageTag(int language)
  {
      String languageTag;

      switch(language)
      {
          case 1:
              languageTag = "ja-JP";
              break;
          case 2:
              languageTag = "zh-CN";
              break;
          case 3:
              languageTag = "ko-KR";
              break;
          case 4:
              languageTag = "zh-TW";
              break;
          default:
              languageTag = null;
              break;
      }

      return languageTag;
  }

/**
 * Codes 0 to 3 map to the fit names; anything else falls back to none, as 0 does.
 */
public static String getPageFitMode(int val)
  {
      String ret;
      
      switch(val)
      {
          case 0:
              ret = "none";
              break;
          case 1:
              ret = "fullPage";
              break;
          case 2:
              ret = "bestFit";
              break;
          case 3:
              ret = "textFit";
              break;
          default:
              ret = "none";
              break;
      }
      
      return ret;
  }
}
