/*
 * Abstract read-only view of a border definition: ten getters, each returning a BorderEdge for one
 * side, corner diagonal, or inner horizontal or vertical line.
 */
package unnamed;

public abstract class BorderDefinition
{
  public abstract BorderEdge getTop();

  public abstract BorderEdge getBottom();

  public abstract BorderEdge getLeft();

  public abstract BorderEdge getRight();

  public abstract BorderEdge getStart();

  public abstract BorderEdge getEnd();

  public abstract BorderEdge getDiagonalDown();

  public abstract BorderEdge getDiagonalUp();
  
  public abstract BorderEdge getHorizontal();
  public abstract BorderEdge getVertical();
}
