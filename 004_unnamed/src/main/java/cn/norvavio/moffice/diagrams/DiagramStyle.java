/*
 * Holds a diagram palette as public ARGB int fields, each preset to an opaque default.
 */
package cn.norvavio.moffice.diagrams;

public final class DiagramStyle 
{
  public int accent1 = 0xFF4F81BD;
  public int accent2 = 0xFFC0504D;
  public int accent3 = 0xFF9BBB59;
  public int accent4 = 0xFF8064A2;
  public int accent5 = 0xFF4BACC6;
  public int accent6 = 0xFFF79646;
  public int dark1 = 0xFF000000;
  public int dark2 = 0xFF1F497D;
  public int light1 = 0xFFFFFFFF;
  public int light2 = 0xFFEEECE1;
  public int hyperlink = 0xFF800080;
  public int followedHyperlink = 0xFF0000FF;
  public int background = 0xFF000000;
  /**
   * Initializers run in order, so text1 copies dark1's value; later changes to dark1 do not carry
   * over.
   */
  public int text1 = dark1;
  public int text2 = dark2;
  public int background1 = light1;
  public int background2 = light2;
}
