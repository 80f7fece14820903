/*
 * Three orientation constants, in ordinal order HORZ, VERT, HORZFR.
 */
package unnamed;

public enum Orientation4
{
  HORZ, VERT, HORZFR;
  
  private Orientation4() {}
}
