/*
 * Describes a single border edge through abstract getters for line style, offset, shadow, color,
 * outline and spacing, and leaves storage to subclasses. The nested LineStyle enum turns integer
 * codes into styles through one static map shared by all of its constants. That map must be
 * created by initLookup before register or fromCode is called. The codes come only from register
 * calls, since no constant carries a code of its own.
 */
package unnamed;

public abstract class BorderEdge
{
  /**
   * Constants run from NIL and NONE through plain line styles and many pattern styles to CUSTOM.
   * Their ordinal order plays no part in code lookup, which goes only through the registered map.
   */
  public enum LineStyle
  { 
    NIL, 
    NONE, 
    SINGLE, 
    THICK, 
    DOUBLE, 
    DOTTED, 
    DASHED, 
    DOT_DASH, 
    DOT_DOT_DASH, 
    TRIPLE, 
    THIN_THICK_SMALL_GAP, 
    THICK_THIN_SMALL_GAP, 
    THIN_THICK_THIN_SMALL_GAP, 
    THIN_THICK_MEDIUM_GAP, 
    THICK_THIN_MEDIUM_GAP, 
    THIN_THICK_THIN_MEDIUM_GAP, 
    THIN_THICK_LARGE_GAP, 
    THICK_THIN_LARGE_GAP, 
    THIN_THICK_THIN_LARGE_GAP, 
    WAVE, 
    DOUBLE_WAVE, 
    DASH_SMALL_GAP, 
    DASH_DOT_STROKED, 
    THREE_D_EMBOSS, 
    THREE_D_ENGRAVE, 
    OUTSET, 
    INSET,
    APPLES,
    ARCHED_SCALLOPS,
    BABY_PACIFIER,
    BABY_RATTLE,
    BALLOONS_3_COLORS,
    BALLOONS_HOT_AIR,
    BASIC_BLACK_DASHES,
    BASIC_BLACK_DOTS,
    BASIC_BLACK_SQUARES,
    BASIC_THIN_LINES,
    BASIC_WHITE_DASHES,
    BASIC_WHITE_DOTS,
    BASIC_WHITE_SQUARES,
    BASIC_WIDE_INLINE,
    BASIC_WIDE_MIDLINE,
    BASIC_WIDE_OUTLINE,
    BATS,
    BIRDS,
    BIRDS_FLIGHT,
    CABINS,
    CAKE_SLICE,
    CANDY_CORN,
    CELTIC_KNOTWORK,
    CERTIFICATE_BANNER,
    CHAIN_LINK,
    CHAMPAGNE_BOTTLE,
    CHECKED_BAR_BLACK,
    CHECKED_BAR_COLOR,
    CHECKERED,
    CHRISTMAS_TREE,
    CIRCLES_LINES,
    CIRCLES_RECTANGLES,
    CLASSICAL_WAVE,
    CLOCKS,
    COMPASS,
    CONFETTI,
    CONFETTI_GRAYS,
    CONFETTI_OUTLINE,
    CONFETTI_STREAMERS,
    CONFETTI_WHITE,
    CORNER_TRIANGLES,
    COUPON_CUTOUT_DASHES,
    COUPON_CUTOUT_DOTS,
    CRAZY_MAZE,
    CREATURES_BUTTERFLY,
    CREATURES_FISH,
    CREATURES_INSECTS,
    CREATURES_LADY_BUG,
    CROSS_STITCH,
    CUP,
    DECO_ARCH,
    DECO_ARCH_COLOR,
    DECO_BLOCKS,
    DIAMONDS_GRAY,
    DOUBLE_D,
    DOUBLE_DIAMONDS,
    EARTH_1,
    EARTH_2,
    EARTH_3,
    ECLIPSING_SQUARES_1,
    ECLIPSING_SQUARES_2,
    EGGS_BLACK,
    FANS,
    FILM,
    FIRECRACKERS,
    FLOWERS_BLOCK_PRINT,
    FLOWERS_DAISIES,
    FLOWERS_MODERN_1,
    FLOWERS_MODERN_2,
    FLOWERS_PANSY,
    FLOWERS_RED_ROSE,
    FLOWERS_ROSES,
    FLOWERS_TEACUP,
    FLOWERS_TINY,
    GEMS,
    GINGERBREAD_MAN,
    GRADIENT,
    HANDMADE_1,
    HANDMADE_2,
    HEART_BALLOON,
    HEART_GRAY,
    HEARTS,
    HEEBIE_JEEBIES,
    HOLLY,
    HOUSE_FUNKY,
    HYPNOTIC,
    ICE_CREAM_CONES,
    LIGHT_BULB,
    LIGHTNING_1,
    LIGHTNING_2,
    MAP_PINS,
    MAPLE_LEAF,
    MAPLE_MUFFINS,
    MARQUEE,
    MARQUEE_TOOTHED,
    MOONS,
    MOSAIC,
    MUSIC_NOTES,
    NORTHWEST,
    OVALS,
    PACKAGES,
    PALMS_BLACK,
    PALMS_COLOR,
    PAPER_CLIPS,
    PAPYRUS,
    PARTY_FAVOR,
    PARTY_GLASS,
    PENCILS,
    PEOPLE,
    PEOPLE_WAVING,
    PEOPLE_HATS,
    POINSETTIAS,
    POSTAGE_STAMP,
    PUMPKIN_1,
    PUSH_PIN_NOTE_2,
    PUSH_PIN_NOTE_1,
    PYRAMIDS,
    PYRAMIDS_ABOVE,
    QUADRANTS,
    RINGS,
    SAFARI,
    SAWTOOTH,
    SAWTOOTH_GRAY,
    SCARED_CAT,
    SEATTLE,
    SHADOWED_SQUARES,
    SHARKS_TEETH,
    SHOREBIRD_TRACKS,
    SKYROCKET,
    SNOWFLAKE_FANCY,
    SNOWFLAKES,
    SOMBRERO,
    SOUTHWEST,
    STARS,
    STARS_TOP,
    STARS_3_D,
    STARS_BLACK,
    STARS_SHADOWED,
    SUN,
    SWIRLIGIG,
    TORN_PAPER,
    TORN_PAPER_BLACK,
    TREES,
    TRIANGLE_PARTY,
    TRIANGLES,
    TRIANGLE_1,
    TRIANGLE_2,
    TRIANGLE_CIRCLE_1,
    TRIANGLE_CIRCLE_2,
    SHAPES_1,
    SHAPES_2,
    TWISTED_LINES_1,
    TWISTED_LINES_2,
    VINE,
    WAVELINE,
    WEAVING_ANGLES,
    WEAVING_BRAID,
    WEAVING_RIBBON,
    WEAVING_STRIPS,
    WHITE_FLOWERS,
    WOODWORK,
    X_ILLUSIONS,
    ZANY_TRIANGLES,
    ZIG_ZAG,
    ZIG_ZAG_STITCH,
    CUSTOM;
    
    /**
     * Shared by every constant. It stays null until initLookup runs, and each later initLookup
     * call replaces it wholesale.
     */
    private static IntKeyedMap<LineStyle> CODE_LOOKUP;
    
    /**
     * Looks the code up in the shared map. If initLookup has not yet run, the map is still null
     * and this throws NullPointerException instead of returning a value.
     */
    public static LineStyle fromCode(int code) 
    {
        return CODE_LOOKUP.get(code);
    }

    /**
     * Creates a fresh empty map, so calling it again drops every code registered so far; callers
     * can check isInitialized first to avoid that.
     */
    public static void initLookup()
    {
        CODE_LOOKUP = new IntKeyedMap<LineStyle>();
    }

    public static boolean isInitialized()
    {
        return (CODE_LOOKUP != null);
    }

    /**
     * Adds code as a key for this constant in the shared map, and nothing stops one constant from
     * being registered under several codes. Needs initLookup to have run, or the put fails with
     * NullPointerException.
     */
    public final void register(int code)
    {
        CODE_LOOKUP.put(code, this);    
    }
  }

  /**
   * Style of the edge, as one of the LineStyle constants.
   */
  public abstract BorderEdge.LineStyle getLineStyle();

  /**
   * The offset of the border.
   * 
   * @return
   */
  public abstract Long getOffset();

  /**
   * Whether a shadow is rendered on this border.
   * 
   * @return
   */
  public abstract Boolean isShadow();

  /**
   * The color of this border.
   * 
   * @return
   */
  public abstract DroppedCap getColor();

  public abstract Boolean isOutline();
  
  /** 
   * Specifies the spacing size of this border. 
   */
  public abstract Long getSpacing();
}
