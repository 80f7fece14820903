/*
 * Describes a shape fill through abstract getters for image source, colors, gradient angle and
 * gradient data. Two enums turn integer ids into fill kinds through a static registry.
 * initialize() creates the map, registerId() binds a constant to an id, and fromId() reads it
 * back, so initialize must run before the other two. Three small holder classes group gradient
 * colors, points and stops as public fields for implementations to fill in.
 */
package unnamed;

public abstract class Fill2
{
  public enum FillType
  {
    SOLID,
    GRADIENT,
    GRADIENTRADIAL,
    TILE,
    PATTERN,
    FRAME;

    /**
     * Null until initialize() runs and shared by all FillType constants, so registerId and fromId
     * throw NullPointerException before that.
     */
    private static IntKeyedMap<FillType> registry;

    public static FillType fromId(int identifier)
    {
      return registry.get(identifier);
    }

    public final void registerId(int typeId)
    {
      registry.put(typeId, this);
    }

    public static boolean isInitialized()
    {
      return registry != null;
    }

    public static void initialize()
    {
      // Replacing the map drops any ids registered before, so call it once and then register.
      registry = new IntKeyedMap<FillType>();
    }
  }

  public enum BlipFillType
  {
    SOLID,
    GRADIENT,
    GRADIENTRADIAL,
    TILE,
    PATTERN,
    FRAME,
    GRADIENTCENTER,
    GRADIENTUNSCALED,
    BACKGROUND;

    /**
     * Kept apart from FillType's registry, so an id bound here does not resolve through
     * FillType.fromId.
     */
    private static IntKeyedMap<BlipFillType> registry;

    public static BlipFillType fromId(int identifier)
    {
      return registry.get(identifier);
    }

    public final void registerId(int typeId)
    {
      registry.put(typeId, this);
    }

    public static boolean isInitialized()
    {
      return registry != null;
    }

    public static void initialize()
    {
      registry = new IntKeyedMap<BlipFillType>();
    }
  }

  public static final class GradientBounds
  {
    public PercentValue startColor;
    public PercentValue endColor;
  }

  public static final class GradientPoints
  {
    public PercentValue startPoint;
    public PercentValue endPoint;
  }

  public static final class GradientStop
  {
    /**
     * The position is kept as raw text, unlike the parsed color beside it.
     */
    public String position;
    public PercentValue color;
  }

  public abstract HyperlinkTarget getImageSource();

  public abstract String getFillSource();

  public abstract Boolean isFlipped();

  public abstract Boolean isRotateWithShape();

  public abstract Double getGradientAngle();

  public abstract String getFillTitle();

  public abstract FillType getFillType();

  public abstract BlipFillType getBlipFillType();

  public abstract PercentValue getFirstColor();

  public abstract PercentValue getSecondColor();

  public abstract PercentValue getFocusColor();

  public abstract GradientStop[] getGradientStops();

  public abstract Fill2.GradientBounds getGradientBounds();

  public abstract Fill2.GradientPoints getGradientPoints();
}
