/*
 * Holds optional border values for a cell's top, left, right, bottom and diagonal edges; every
 * field starts null.
 */
package unnamed;

public final class CellBorders2 {
  
  public CellPlacement topBorder = null;

  public BorderLine leftBorder = null;

  public BorderLine rightBorder = null;

  public BorderLine bottomBorder = null;

  public BorderLine diagonalBorder = null;
}
