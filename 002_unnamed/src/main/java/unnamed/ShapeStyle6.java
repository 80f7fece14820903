/*
 * Models vector shape styling. VmlLength and a family of comma-splitting parsers turn attribute
 * strings into lengths, colors, angles and number triples. Four int-keyed enums follow the
 * initialize, registerId, fromId registry order, and abstract getters expose the parsed values to
 * implementations. VmlLength, like Length and Angle in TextStyle3, extends UnitValue and supplies
 * parseUnit, which maps trimmed, case-insensitive unit text to a unit enum. Each triple or pair
 * splits on commas, leaves missing or empty parts null and ignores parts past its count.
 */
package unnamed;

public abstract class ShapeStyle6
{
   /**
    * A number with a unit. The unit field is public so callers read it directly, while defaultUnit
    * is used only when the unit text is empty.
    */
   public static final class VmlLength extends UnitValue
   {
      public enum VmlUnit
      {
         EMU,
         PT,
         MM,
         CM,
         IN,
         PC,
         PI,
      }

      public VmlUnit unit;

      /**
       * No unit text in parseUnit maps to EMU, so EMU is reached only through this default or the
       * (float, VmlUnit) constructor.
       */
      private VmlUnit defaultUnit = VmlUnit.EMU;

      /**
       * Starts with no unit and no number so a later setValue can fill both; if parseUnit then
       * meets unrecognized unit text, unit stays null.
       */
      private VmlLength()
      {
         this.unit = null;
         this.numericValue = null;
      }

      public VmlLength(String lengthValue)
      {
         this();
         setValue(lengthValue);
      }

      /**
       * Skips this(), so nothing is parsed and defaultUnit keeps its EMU initial value.
       */
      public VmlLength(float value, VmlUnit unit)
      {
         this.numericValue = value;
         this.unit = unit;
      }

      /**
       * Sets defaultUnit before setValue so that, if setValue reaches parseUnit with empty unit
       * text, the caller's default is used rather than EMU.
       */
      public VmlLength(String lengthValue, VmlUnit defaultUnit)
      {
         this();
         this.defaultUnit = defaultUnit;
         setValue(lengthValue);
      }

      @Override
      protected final void parseUnit(String unitValue)
      {
         // Trimming first lets " pt " match, and equalsIgnoreCase then lets "PT" or "Pt" match as
         // well.
         unitValue = unitValue.trim();
         if ((unitValue == null) || (unitValue.length() <= 0))
         {
            // Empty unit text takes defaultUnit, which is EMU unless the two-argument string
            // constructor set another.
            this.unit = this.defaultUnit;
         }
         else if ("pt".equalsIgnoreCase(unitValue))
         {
            this.unit = VmlUnit.PT;
         }
         else if ("mm".equalsIgnoreCase(unitValue))
         {
            this.unit = VmlUnit.MM;
         }
         else if ("cm".equalsIgnoreCase(unitValue))
         {
            this.unit = VmlUnit.CM;
         }
         else if ("in".equalsIgnoreCase(unitValue))
         {
            this.unit = VmlUnit.IN;
         }
         else if ("pc".equalsIgnoreCase(unitValue))
         {
            this.unit = VmlUnit.PC;
         }
         else if ("pi".equalsIgnoreCase(unitValue))
         {
            this.unit = VmlUnit.PI;
         }
         else
         {
            // An unknown unit leaves the current unit unchanged.
            String reason = "unreognized unit type of VmlUnit is met:" + unitValue;
         }
      }
   }

   /**
    * A non-static inner class, so it is built through a ShapeStyle6 instance; it holds up to three
    * comma-separated lengths.
    */
   public final class VmlLengthTriple
   {
      public VmlLength firstValue;
      public VmlLength secondValue;
      public VmlLength thirdValue;

      public VmlLengthTriple(String tripleValue)
      {
         this.firstValue = null;
         this.secondValue = null;
         this.thirdValue = null;
         // String.split drops trailing empty parts: "1pt,,3pt" yields three parts with an empty
         // middle, so secondValue stays null; "1pt,2pt," yields two parts, leaving thirdValue
         // null; ",," yields none.
         String[] values = tripleValue.split(",");
         int valueCount = values.length;
         // Each index is checked against the part count first, so short input never reads past the
         // array; parts after the third are ignored.
         if (valueCount > 0)
         {
            String val = values[0];
            // Empty parts stay null instead of being parsed, and parts are passed untrimmed, so
            // each VmlLength gets EMU as its empty-unit default.
            this.firstValue = ((val != null) && (val.length() > 0) ? new VmlLength(val) : null);
         }
         if (valueCount > 1)
         {
            String val = values[1];
            this.secondValue = ((val != null) && (val.length() > 0) ? new VmlLength(val) : null);
         }
         if (valueCount > 2)
         {
            String val = values[2];
            this.thirdValue = ((val != null) && (val.length() > 0) ? new VmlLength(val) : null);
         }
      }
   }

   /**
    * Int-keyed lookup for projection kinds. Its constants use the no-argument constructor, so ids
    * are bound only by explicit registerId calls after initialize().
    */
   public enum ProjectionType
   {
      PARALLEL,
      PERSPECTIVE,
      ;

      public static ProjectionType fromId(int identifier)
      {
         // Throws NullPointerException until initialize() has created the registry.
         return ProjectionType.registry.get(identifier);
      }

      ProjectionType()
      {
      }

      ProjectionType(int identifier)
      {
         initialize();
         registerId(identifier);
      }

      public final void registerId(int typeId)
      {
         ProjectionType.registry.put(typeId, this);
      }

      public static boolean isInitialized()
      {
         return ProjectionType.registry != null;
      }

      /**
       * Creates a fresh map and discards earlier bindings; isInitialized reports whether this has
       * run.
       */
      public static void initialize()
      {
         ProjectionType.registry = new IntKeyedMap<ProjectionType>();
      }

      private static IntKeyedMap<ProjectionType> registry;
   }

   /**
    * Splits on commas into a start and an end color; "a,b,c" keeps only a and b, and "a" leaves
    * endColor null.
    */
   public final class ColorPair
   {
      public PercentValue startColor;
      public PercentValue endColor;

      public ColorPair(String colorValue)
      {
         this.startColor = null;
         this.endColor = null;
         // Trailing empty parts vanish in split, so "a," gives one part, and an empty leading part
         // as in ",b" leaves startColor null.
         String[] values = colorValue.split(",");
         int valueCount = values.length;
         if (valueCount > 0)
         {
            String val = values[0];
            this.startColor = ((val != null) && (val.length() > 0) ? new PercentValue(val) : null);
         }
         if (valueCount > 1)
         {
            String val = values[1];
            this.endColor = ((val != null) && (val.length() > 0) ? new PercentValue(val) : null);
         }
      }
   }

   /**
    * Parses a start and an end angle from comma-separated text using TextStyle3.Angle, whose
    * empty-unit default is DEGREE.
    */
   public final class AngleRange
   {
      public TextStyle3.Angle startAngle;
      public TextStyle3.Angle endAngle;

      public AngleRange(String angleValue)
      {
         this.startAngle = null;
         this.endAngle = null;
         String[] values = angleValue.split(",");
         int valueCount = values.length;
         if (valueCount > 0)
         {
            String val = values[0];
            this.startAngle = ((val != null) && (val.length() > 0) ? new TextStyle3.Angle(val) : null);
         }
         if (valueCount > 1)
         {
            String val = values[1];
            this.endAngle = ((val != null) && (val.length() > 0) ? new TextStyle3.Angle(val) : null);
         }
      }
   }

   /**
    * Same three-way split as VmlLengthTriple, but each non-empty part goes to
    * ParseUtils.parseInteger instead of becoming a length.
    */
   public final class IntTriple
   {
      public Integer firstValue;
      public Integer secondValue;
      public Integer thirdValue;

      public IntTriple(String tripleValue)
      {
         this.firstValue = null;
         this.secondValue = null;
         this.thirdValue = null;
         String[] values = tripleValue.split(",");
         int valueCount = values.length;
         if (valueCount > 0)
         {
            String val = values[0];
            this.firstValue = ((val != null) && (val.length() > 0) ? ParseUtils.parseInteger(val) : null);
         }
         if (valueCount > 1)
         {
            String val = values[1];
            this.secondValue = ((val != null) && (val.length() > 0) ? ParseUtils.parseInteger(values[1]) : null);
         }
         if (valueCount > 2)
         {
            String val = values[2];
            this.thirdValue = ((val != null) && (val.length() > 0) ? ParseUtils.parseInteger(values[2]) : null);
         }
      }
   }

   /**
    * Parts go to ParseUtils.parseFloat; "1.5,,2" sets the first and third values and leaves
    * secondValue null.
    */
   public final class FloatTriple
   {
      public Float firstValue;
      public Float secondValue;
      public Float thirdValue;

      public FloatTriple(String tripleValue)
      {
         this.firstValue = null;
         this.secondValue = null;
         this.thirdValue = null;
         String[] values = tripleValue.split(",");
         int valueCount = values.length;
         if (valueCount > 0)
         {
            String val = values[0];
            this.firstValue = ((val != null) && (val.length() > 0) ? ParseUtils.parseFloat(val) : null);
         }
         if (valueCount > 1)
         {
            String val = values[1];
            this.secondValue = ((val != null) && (val.length() > 0) ? ParseUtils.parseFloat(val) : null);
         }
         if (valueCount > 2)
         {
            String val = values[2];
            this.thirdValue = ((val != null) && (val.length() > 0) ? ParseUtils.parseFloat(val) : null);
         }
      }
   }

   /**
    * Same registry pattern as ProjectionType but with its own static map, so ids bound here never
    * collide with ids of the other enums.
    */
   public enum RenderMode
   {
      SOLID,
      WIREFRAME,
      BOUNDINGCUBE,
      ;

      public static RenderMode fromId(int identifier)
      {
         return RenderMode.registry.get(identifier);
      }

      RenderMode()
      {
      }

      RenderMode(int identifier)
      {
         initialize();
         registerId(identifier);
      }

      public final void registerId(int typeId)
      {
         RenderMode.registry.put(typeId, this);
      }

      public static boolean isInitialized()
      {
         return RenderMode.registry != null;
      }

      public static void initialize()
      {
         RenderMode.registry = new IntKeyedMap<RenderMode>();
      }

      private static IntKeyedMap<RenderMode> registry;
   }

   /**
    * Plane orientation lookup; it needs its own initialize() call because each enum keeps a
    * separate static registry.
    */
   public enum PlaneOrientation
   {
      XY,
      ZX,
      YZ,
      ;

      public static PlaneOrientation fromId(int identifier)
      {
         return PlaneOrientation.registry.get(identifier);
      }

      PlaneOrientation()
      {
      }

      PlaneOrientation(int identifier)
      {
         initialize();
         registerId(identifier);
      }

      public final void registerId(int typeId)
      {
         PlaneOrientation.registry.put(typeId, this);
      }

      public static boolean isInitialized()
      {
         return PlaneOrientation.registry != null;
      }

      public static void initialize()
      {
         PlaneOrientation.registry = new IntKeyedMap<PlaneOrientation>();
      }

      private static IntKeyedMap<PlaneOrientation> registry;
   }

   /**
    * Auto or custom sizing returned by getFillMode, following the same initialize-then-register
    * order.
    */
   public enum SizingMode
   {
      AUTO,
      CUSTOM,
      ;

      public static SizingMode fromId(int identifier)
      {
         return SizingMode.registry.get(identifier);
      }

      SizingMode()
      {
      }

      SizingMode(int identifier)
      {
         initialize();
         registerId(identifier);
      }

      public final void registerId(int typeId)
      {
         SizingMode.registry.put(typeId, this);
      }

      public static boolean isInitialized()
      {
         return SizingMode.registry != null;
      }

      public static void initialize()
      {
         SizingMode.registry = new IntKeyedMap<SizingMode>();
      }

      private static IntKeyedMap<SizingMode> registry;
   }

   /**
    * Boxed Boolean, Integer and Float return types let implementations return null as well as a
    * value.
    */
   public abstract Boolean isEnabled();

   public abstract String getFillImage();

   public abstract ShapeStyle6.SizingMode getFillMode();

   public abstract PercentValue getFillColor();

   public abstract PercentValue getStrokeColor();

   public abstract PercentValue getShadowColor();

   public abstract PercentValue getOutlineColor();

   public abstract PercentValue getBackColor();

   public abstract PercentValue getHighlightColor();

   public abstract Boolean isRotatable();

   public abstract Boolean isShadowed();

   public abstract Boolean isFilled();

   public abstract Boolean isStrokeEnabled();

   public abstract Boolean isFlipped();

   public abstract Integer getStrokeDashIndex();

   /**
    * Scale and offset both use FloatTriple, so any of their three parts may be null independently
    * of the others.
    */
   public abstract ShapeStyle6.FloatTriple getScaleTriple();

   public abstract ShapeStyle6.FloatTriple getOffsetTriple();

   public abstract ShapeStyle6.IntTriple getGridSpacing();

   public abstract TextStyle3.Angle getRotationAngle();

   public abstract Float getDepth();

   public abstract TextStyle3.Angle getLightAngle();

   public abstract ShapeStyle6.RenderMode getRenderMode();

   public abstract ShapeStyle6.AngleRange getAngleRange();

   public abstract ShapeStyle6.ProjectionType getProjectionType();

   public abstract ShapeStyle6.PlaneOrientation getPlane();

   public abstract ShapeStyle6.FloatTriple getPerspectiveOffset();

   /**
    * Insets come back as up to three VmlLength values, with EMU as the empty-unit default.
    */
   public abstract ShapeStyle6.VmlLengthTriple getInsetLengths();

   public abstract ShapeStyle6.ColorPair getGradientColors();

   public abstract ShapeStyle6.VmlLength getFillUnit();

   public abstract Boolean isTransformable();

   public abstract ShapeStyle6.VmlLength getStrokeWeight();

   public abstract ShapeStyle6.VmlLength getOutlineWeight();
}
