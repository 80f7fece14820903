/*
 * Describes text and positioning style. Abstract getters return strings, colors, Length and Angle
 * values, and constants of nineteen enums nested directly in the class. Each of those enums maps
 * strings to constants through its own static StringKeyMap. initialize() creates the map,
 * register(name) stores a constant under a name via put2, and fromName(name) reads it back. So
 * initialize must run before either call, and running it again discards earlier names. Length and
 * Angle extend UnitValue and override parseUnit to turn trimmed, case-insensitive unit text into a
 * unit enum, falling back to PX or DEGREE when the text is empty.
 */
package unnamed;

public abstract class TextStyle3
{
   /**
    * Looked up by text name rather than by an int id: register binds a string to a constant, and
    * fromName reads the binding back.
    */
   public enum SpacingMode
   {
      TIGHTENING,
      TRACKING,
      ;
      
      /**
       * Writes into the shared static map, so initialize() must run first or this throws
       * NullPointerException.
       */
      public final void register(String typeId)
      {
         SpacingMode.registry.put2(typeId, this);
      }

      /**
       * Replaces the map, so any names bound before are lost; run it once, then register all
       * names.
       */
      public static void initialize()
      {
         SpacingMode.registry = new StringKeyMap<SpacingMode>();
      }

      public static boolean isInitialized()
      {
         return SpacingMode.registry != null;
      }

      /**
       * Reads the same map that register writes, so it sees only names registered since the last
       * initialize().
       */
      public static SpacingMode fromName(String typeId)
      {
         return SpacingMode.registry.get(typeId);
      }

      private static StringKeyMap<SpacingMode> registry;
   }

   /**
    * Its registry is separate from every other enum here, so each enum needs its own initialize()
    * call.
    */
   public enum TextDecoration
   {
      NONE,
      UNDERLINE,
      OVERLINE,
      LINE_THROUGH,
      BLINK,
      ;
      
      public final void register(String typeId)
      {
         TextDecoration.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         TextDecoration.registry = new StringKeyMap<TextDecoration>();
      }

      public static boolean isInitialized()
      {
         return TextDecoration.registry != null;
      }

      /**
       * Reads only this enum's map, so names registered to another enum are never found here.
       */
      public static TextDecoration fromName(String typeId)
      {
         return TextDecoration.registry.get(typeId);
      }

      private static StringKeyMap<TextDecoration> registry;
   }

   /**
    * ordinal() follows declaration order, not the names: BOLD has ordinal 6 and precedes
    * FIVE_HUNDRED at ordinal 8.
    */
   public enum FontWeight
   {
      NORMAL,
      LIGHER,
      HUNDRED,
      TWO_HUNDRED,
      THREE_HUNDRED,
      FOUR_HUNDRED,
      BOLD,
      BOLDER,
      FIVE_HUNDRED,
      SIX_HUNDRED,
      SEVEN_HUNDRED,
      EIGHT_HUNDRED,
      NINE_HUNDRED,
      ;
      
      public final void register(String typeId)
      {
         // put2 stores this constant under typeId, and because register is final, no constant body
         // can change how it binds.
         FontWeight.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         FontWeight.registry = new StringKeyMap<FontWeight>();
      }

      public static boolean isInitialized()
      {
         return FontWeight.registry != null;
      }

      public static FontWeight fromName(String typeId)
      {
         return FontWeight.registry.get(typeId);
      }

      private static StringKeyMap<FontWeight> registry;
   }

   /**
    * Two-value variant lookup; keys are whatever strings callers pass to register, matched by
    * StringKeyMap.get.
    */
   public enum FontVariant
   {
      NORMAL,
      SMALLCAPS,
      ;
      
      public final void register(String typeId)
      {
         FontVariant.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         FontVariant.registry = new StringKeyMap<FontVariant>();
      }

      public static boolean isInitialized()
      {
         return FontVariant.registry != null;
      }

      public static FontVariant fromName(String typeId)
      {
         return FontVariant.registry.get(typeId);
      }

      private static StringKeyMap<FontVariant> registry;
   }

   /**
    * Same name registry pattern; isInitialized lets a caller skip rerunning initialize() and so
    * keep earlier bindings.
    */
   public enum FontStyle
   {
      NORMAL,
      ITALIC,
      OBLIQUE,
      ;
      
      public final void register(String typeId)
      {
         FontStyle.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         // Resetting here affects every FontStyle lookup at once, because the map is static.
         FontStyle.registry = new StringKeyMap<FontStyle>();
      }

      public static boolean isInitialized()
      {
         return FontStyle.registry != null;
      }

      public static FontStyle fromName(String typeId)
      {
         return FontStyle.registry.get(typeId);
      }

      private static StringKeyMap<FontStyle> registry;
   }

   /**
    * Returned by getHorizontalAlignment, so horizontal alignment reuses this name registry.
    */
   public enum TextAlignment
   {
      LEFT,
      RIGHT,
      CENTER,
      JUSTIFY,
      LETTER_JUSTIFY,
      STRETCH_JUSTTIFY,
      ;
      
      public final void register(String typeId)
      {
         TextAlignment.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         TextAlignment.registry = new StringKeyMap<TextAlignment>();
      }

      public static boolean isInitialized()
      {
         return TextAlignment.registry != null;
      }

      public static TextAlignment fromName(String typeId)
      {
         return TextAlignment.registry.get(typeId);
      }

      private static StringKeyMap<TextAlignment> registry;
   }

   /**
    * Has one constant; fromName can return it only after some name has been registered for it.
    */
   public enum TextRotation
   {
      BOTTOM_TO_TOP,
      ;
      
      public final void register(String typeId)
      {
         TextRotation.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         TextRotation.registry = new StringKeyMap<TextRotation>();
      }

      public static boolean isInitialized()
      {
         return TextRotation.registry != null;
      }

      public static TextRotation fromName(String typeId)
      {
         return TextRotation.registry.get(typeId);
      }

      /**
       * Declared after the methods but still static, so the lone constant and every caller share
       * it.
       */
      private static StringKeyMap<TextRotation> registry;
   }

   /**
    * Six direction constants share one map, filled only by register calls made after initialize().
    */
   public enum TextDirection
   {
      HORIZONTAL,
      VERTICAL,
      VERTICAL_IDEOGRAPHIC,
      VERTICALLY,
      HORIZONTAL_IDEOGRAPHIC,
      HORIZONTALLY,
      ;
      
      public final void register(String typeId)
      {
         TextDirection.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         TextDirection.registry = new StringKeyMap<TextDirection>();
      }

      public static boolean isInitialized()
      {
         return TextDirection.registry != null;
      }

      public static TextDirection fromName(String typeId)
      {
         return TextDirection.registry.get(typeId);
      }

      private static StringKeyMap<TextDirection> registry;
   }

   /**
    * fromName consults only the registry, so registered strings need not match the constant names
    * that valueOf uses.
    */
   public enum VerticalAlignment
   {
      TOP,
      MIDDLE,
      BOTTOM,
      TOP_CENTER,
      MIDDLE_CENTER,
      BOTTOM_CENTER,
      TOP_BASELINE,
      BOTTOM_BASELINE,
      TOP_CENTER_BASELINE,
      BOTTOM_CENTER_BASELINE,
      ;
      
      public final void register(String typeId)
      {
         VerticalAlignment.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         VerticalAlignment.registry = new StringKeyMap<VerticalAlignment>();
      }

      public static boolean isInitialized()
      {
         return VerticalAlignment.registry != null;
      }

      public static VerticalAlignment fromName(String typeId)
      {
         // Throws NullPointerException if called before initialize(), because the registry field
         // is still null.
         return VerticalAlignment.registry.get(typeId);
      }

      private static StringKeyMap<VerticalAlignment> registry;
   }

   /**
    * Anchor area lookup; like the others, it must be initialized before register or fromName.
    */
   public enum AnchorArea
   {
      MARGIN,
      PAGE,
      TOP_MARGIN_AREA,
      BOTTOM_MARGIN_AREA,
      INNER_MARGIN_AREA,
      OUTER_MARGIN_AREA,
      ;
      
      public final void register(String typeId)
      {
         AnchorArea.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         AnchorArea.registry = new StringKeyMap<AnchorArea>();
      }

      public static boolean isInitialized()
      {
         return AnchorArea.registry != null;
      }

      public static AnchorArea fromName(String typeId)
      {
         return AnchorArea.registry.get(typeId);
      }

      private static StringKeyMap<AnchorArea> registry;
   }

   /**
    * Horizontal reference areas, paired with VerticalRelativeTo below; each keeps its own map, so
    * a MARGIN name registered here is not found there.
    */
   public enum HorizontalRelativeTo
   {
      MARGIN,
      PAGE,
      LEFT_MARGIN_AREA,
      RIGHT_MARGIN_AREA,
      INNER_MARGIN_AREA,
      OUTER_MARGIN_AREA,
      ;
      
      public final void register(String typeId)
      {
         HorizontalRelativeTo.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         HorizontalRelativeTo.registry = new StringKeyMap<HorizontalRelativeTo>();
      }

      public static boolean isInitialized()
      {
         return HorizontalRelativeTo.registry != null;
      }

      public static HorizontalRelativeTo fromName(String typeId)
      {
         return HorizontalRelativeTo.registry.get(typeId);
      }

      private static StringKeyMap<HorizontalRelativeTo> registry;
   }

   public enum VerticalRelativeTo
   {
      MARGIN,
      PAGE,
      TEXT,
      LINE,
      TOP_MARGIN_AREA,
      BOTTOM_MARGIN_AREA,
      INNER_MARGIN_AREA,
      OUTER_MARGIN_AREA,
      ;
      
      public final void register(String typeId)
      {
         VerticalRelativeTo.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         VerticalRelativeTo.registry = new StringKeyMap<VerticalRelativeTo>();
      }

      public static boolean isInitialized()
      {
         return VerticalRelativeTo.registry != null;
      }

      public static VerticalRelativeTo fromName(String typeId)
      {
         return VerticalRelativeTo.registry.get(typeId);
      }

      private static StringKeyMap<VerticalRelativeTo> registry;
   }

   /**
    * Every constant is created with the no-argument constructor, so no name is bound when the enum
    * loads; callers bind names through register.
    */
   public enum RelativeFrom
   {
      MARGIN,
      PAGE,
      TEXT,
      CHAR,
      LEFT_MARGIN_AREA,
      RIGHT_MARGIN_AREA,
      OUTER_MARGIN_AREA,
      INNER_MARGIN_AREA,
      ;
      
      public final void register(String typeId)
      {
         RelativeFrom.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         RelativeFrom.registry = new StringKeyMap<RelativeFrom>();
      }

      public static boolean isInitialized()
      {
         return RelativeFrom.registry != null;
      }

      public static RelativeFrom fromName(String typeId)
      {
         // Returns only what register stored since the last initialize().
         return RelativeFrom.registry.get(typeId);
      }

      private static StringKeyMap<RelativeFrom> registry;

      RelativeFrom(String typeId)
      {
         initialize();
         register(typeId);
      }

      RelativeFrom()
      {
      }
   }

   /**
    * As with RelativeFrom, its constants take the no-argument constructor and start unregistered.
    */
   public enum VerticalPosition
   {
      ABSOLUTE,
      TOP,
      CENTER,
      BOTTOM,
      INSIDE,
      OUTSIDE,
      ;

      public final void register(String typeId)
      {
         VerticalPosition.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         VerticalPosition.registry = new StringKeyMap<VerticalPosition>();
      }

      public static boolean isInitialized()
      {
         return VerticalPosition.registry != null;
      }

      public static VerticalPosition fromName(String typeId)
      {
         return VerticalPosition.registry.get(typeId);
      }

      private static StringKeyMap<VerticalPosition> registry;

      VerticalPosition(String typeId)
      {
         initialize();
         register(typeId);
      }

      VerticalPosition()
      {
      }
   }

   /**
    * Mirrors VerticalPosition, with LEFT and RIGHT in place of TOP and BOTTOM.
    */
   public enum HorizontalPosition
   {
      ABSOLUTE,
      LEFT,
      CENTER,
      RIGHT,
      INSIDE,
      OUTSIDE,
      ;
      
      public final void register(String typeId)
      {
         HorizontalPosition.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         HorizontalPosition.registry = new StringKeyMap<HorizontalPosition>();
      }

      public static boolean isInitialized()
      {
         return HorizontalPosition.registry != null;
      }

      public static HorizontalPosition fromName(String typeId)
      {
         return HorizontalPosition.registry.get(typeId);
      }

      private static StringKeyMap<HorizontalPosition> registry;
   }

   /**
    * Visibility lookup by name; INHERIT is an ordinary constant, resolved only if a name was
    * registered for it.
    */
   public enum Visibility
   {
      VISIBLE,
      HIDDEN,
      INHERIT,
      ;
      
      public final void register(String typeId)
      {
         Visibility.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         Visibility.registry = new StringKeyMap<Visibility>();
      }

      public static boolean isInitialized()
      {
         return Visibility.registry != null;
      }

      public static Visibility fromName(String typeId)
      {
         return Visibility.registry.get(typeId);
      }

      private static StringKeyMap<Visibility> registry;
   }

   /**
    * Position scheme lookup returned by getPositionType.
    */
   public enum PositionType
   {
      STATIC,
      ABSOLUTE,
      RELATIVE,
      ;

      public final void register(String typeId)
      {
         PositionType.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         PositionType.registry = new StringKeyMap<PositionType>();
      }

      public static boolean isInitialized()
      {
         return PositionType.registry != null;
      }

      public static PositionType fromName(String typeId)
      {
         return PositionType.registry.get(typeId);
      }

      private static StringKeyMap<PositionType> registry;
   }

   /**
    * Two border constants using the same initialize, register, fromName order.
    */
   public enum BorderStyle
   {
      SQUARE,
      NONE,
      ;
      
      public final void register(String typeId)
      {
         BorderStyle.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         BorderStyle.registry = new StringKeyMap<BorderStyle>();
      }

      public static boolean isInitialized()
      {
         return BorderStyle.registry != null;
      }

      public static BorderStyle fromName(String typeId)
      {
         return BorderStyle.registry.get(typeId);
      }

      private static StringKeyMap<BorderStyle> registry;
   }

   /**
    * Direction constants X, Y, XY and YX, resolved only by a registered string.
    */
   public enum GridDirection
   {
      X,
      Y,
      XY,
      YX,
      ;
      
      public final void register(String typeId)
      {
         GridDirection.registry.put2(typeId, this);
      }

      public static void initialize()
      {
         GridDirection.registry = new StringKeyMap<GridDirection>();
      }

      public static boolean isInitialized()
      {
         return GridDirection.registry != null;
      }

      /**
       * No case folding or trimming of the key happens here; matching is left entirely to
       * StringKeyMap.
       */
      public static GridDirection fromName(String typeId)
      {
         return GridDirection.registry.get(typeId);
      }

      private static StringKeyMap<GridDirection> registry;
   }

   /**
    * CSS-style length whose unit defaults to PX: both the no-argument constructor and empty unit
    * text give PX, so for Length(String) unrecognized unit text also ends as PX.
    */
   public static final class Length extends UnitValue
   {
      public enum LengthUnit
      {
         AUTO,
         MM,
         CM,
         IN,
         PT,
         PC,
         PI,
         PX,
         EM,
         EX,
         PERCENTAGE,
         FRACTION,
      }

      public LengthUnit unit;

      /**
       * Starts at PX with no number, so Length(String) keeps PX when setValue meets unit text that
       * parseUnit does not know.
       */
      public Length()
      {
         this.unit = LengthUnit.PX;
         this.numericValue = null;
      }

      /**
       * Relies on this() running first so the PX default is in place before setValue.
       */
      public Length(String lengthValue)
      {
         this();
         setValue(lengthValue);
      }

      @Override
      protected final void parseUnit(String unitValue)
      {
         // Input is trimmed and compared case-insensitively, so " EM " and "em" both give EM.
         unitValue = unitValue.trim();
         if ((unitValue == null) || (unitValue.length() <= 0))
         {
            // Empty unit text maps to PX, the same as "px".
            this.unit = LengthUnit.PX;
         }
         else if ("auto".equalsIgnoreCase(unitValue))
         {
            this.unit = LengthUnit.AUTO;
         }
         else if ("mm".equalsIgnoreCase(unitValue))
         {
            this.unit = LengthUnit.MM;
         }
         else if ("cm".equalsIgnoreCase(unitValue))
         {
            this.unit = LengthUnit.CM;
         }
         else if ("in".equalsIgnoreCase(unitValue))
         {
            this.unit = LengthUnit.IN;
         }
         else if ("pt".equalsIgnoreCase(unitValue))
         {
            this.unit = LengthUnit.PT;
         }
         else if ("pc".equalsIgnoreCase(unitValue))
         {
            this.unit = LengthUnit.PC;
         }
         else if ("pi".equalsIgnoreCase(unitValue))
         {
            this.unit = LengthUnit.PI;
         }
         else if ("px".equalsIgnoreCase(unitValue))
         {
            this.unit = LengthUnit.PX;
         }
         else if ("em".equalsIgnoreCase(unitValue))
         {
            this.unit = LengthUnit.EM;
         }
         else if ("ex".equalsIgnoreCase(unitValue))
         {
            this.unit = LengthUnit.EX;
         }
         else if ("%".equalsIgnoreCase(unitValue))
         {
            // "%" has no letters, so equalsIgnoreCase acts as a plain equality check here.
            this.unit = LengthUnit.PERCENTAGE;
         }
         else if ("f".equalsIgnoreCase(unitValue))
         {
            // Either "f" or "F" maps to FRACTION.
            this.unit = LengthUnit.FRACTION;
         }
         else
         {
            // An unknown unit leaves the current unit unchanged.
            String reason = "unreognized css unit type is met: " + unitValue;
         }
      }
   }

   /**
    * An angle with a unit, defaulting to DEGREE both in the constructor and for empty unit text;
    * AngleRange in ShapeStyle6 builds its two ends from this.
    */
   public static final class Angle extends UnitValue
   {
      public enum AngleUnit
      {
         FD,
         DEGREE,
         RADIANT,
      }

      public AngleUnit unit;

      public Angle()
      {
         // Sets DEGREE before setValue runs, so Angle(String) keeps DEGREE for unrecognized unit
         // text.
         this.unit = AngleUnit.DEGREE;
         this.numericValue = null;
      }

      public Angle(String angleValue)
      {
         this();
         setValue(angleValue);
      }

      @Override
      protected final void parseUnit(String unitValue)
      {
         // Accepts "fd", "deg" and "rad" in any case after trimming; for example, "DEG" gives
         // DEGREE.
         unitValue = unitValue.trim();
         if ((unitValue == null) || (unitValue.length() <= 0))
         {
            this.unit = AngleUnit.DEGREE;
         }
         else if ("fd".equalsIgnoreCase(unitValue))
         {
            this.unit = AngleUnit.FD;
         }
         else if ("deg".equalsIgnoreCase(unitValue))
         {
            this.unit = AngleUnit.DEGREE;
         }
         else if ("rad".equalsIgnoreCase(unitValue))
         {
            // RADIANT is reached only through "rad".
            this.unit = AngleUnit.RADIANT;
         }
         else
         {
            // An unknown unit leaves the current unit unchanged.
            String reason = "unreognized angel unit type is met: " + unitValue;
         }
      }
   }

   /**
    * Abstract getters expose the parsed style; enum-typed ones return constants of the nested
    * enums above.
    */
   public abstract String getName();

   public abstract String getSource();

   public abstract String getDescription();

   public abstract PercentValue getColor();

   public abstract String getFontFamily();

   /**
    * Positioning getters return constants of the name-keyed enums, whose registries must be set up
    * before such values can be looked up by name.
    */
   public abstract PositionType getPositionType();

   public abstract HorizontalPosition getHorizontalPosition();

   public abstract VerticalPosition getVerticalPosition();

   public abstract RelativeFrom getRelativeFrom();

   public abstract HorizontalRelativeTo getHorizontalRelativeTo();

   public abstract VerticalRelativeTo getVerticalRelativeTo();

   public abstract AnchorArea getAnchorArea();

   public abstract VerticalAlignment getVerticalAlignment();

   public abstract TextAlignment getHorizontalAlignment();

   public abstract GridDirection getGridDirection();

   public abstract BorderStyle getBorderStyle();

   public abstract TextDirection getTextDirection();

   public abstract TextRotation getTextRotation();

   /**
    * Boxed Boolean results can be null as well as true or false.
    */
   public abstract Boolean isFitToShape();

   public abstract Boolean isReadOnly();

   public abstract Boolean isWrapped();

   public abstract Boolean isLocked();

   public abstract Boolean isHidden();

   public abstract Boolean isAutoFit();

   public abstract Boolean isCollapsed();

   public abstract SpacingMode getSpacingMode();

   /**
    * Width, height, indent and margins all use Length, so each carries its own unit, PX when none
    * was given.
    */
   public abstract Length getWidth();

   public abstract Length getHeight();

   public abstract Length getTextIndent();

   public abstract Length getMarginTop();

   public abstract Length getMarginBottom();

   public abstract Length getMarginLeft();

   public abstract Length getMarginRight();

   /**
    * A single Angle, which is DEGREE when no unit text was given.
    */
   public abstract Angle getAngle();

   public abstract FontStyle getFontStyle();

   public abstract FontVariant getFontVariant();

   public abstract FontWeight getFontWeight();

   public abstract String getTitle();

   public abstract String getAlternateText();

   public abstract String getLanguage();

   public abstract Visibility getVisibility();

   public abstract Boolean getKerning();

   /**
    * Boxed Integer, so the result can be null as well as a number.
    */
   public abstract Integer getZIndex();

   public abstract TextDecoration getTextDecoration();
}
