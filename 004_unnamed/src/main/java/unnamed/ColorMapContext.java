/*
 * Holds an optional scheme colors atom, set by ColorMapConverter, and a color cache.
 */
package unnamed;

public final class ColorMapContext extends PresetShapeBase {
  private int[] colorCache = null;
  SchemeColorsAtom colorScheme = null;

  public ColorMapContext(NodeTree tree) {
    super(tree);
  }
}
