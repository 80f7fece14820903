package unnamed;

/**
 * Holds the colour scheme that ColorMapConverter assigns. Both fields start as null.
 */
public final class ColorMapContext extends PresetShapeBase {
  private int[] colorCache = null;
  ColorScheme2 colorScheme = null;

  public ColorMapContext(NodeTree tree) {
    super(tree);
  }
}
