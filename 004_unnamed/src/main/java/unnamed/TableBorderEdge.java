/*
 * Six edge constants: four outer sides, plus insideH and insideV.
 */
package unnamed;

public enum TableBorderEdge
{
    left, right, top, bottom, insideH, insideV;
}
