package unnamed;

/**
 * Most results are boxed (Long, Boolean), so an implementation can report an unset property as
 * null instead of a default.
 */
public abstract class CellFormatDefinition
{
  /**
   * Constants are found through fromCode by a registered int code. initLookup must run before
   * register or fromCode, because the map starts null.
   */
  public enum VerticalAlignment
  { 
    TOP, CENTER, BOTH, BOTTOM;
    
    private static IntKeyedMap<VerticalAlignment> CODE_LOOKUP;
    
    public static VerticalAlignment fromCode(int code) 
    {
        return CODE_LOOKUP.get(code);
    }

    public static void initLookup()
    {
        CODE_LOOKUP = new IntKeyedMap<VerticalAlignment>();
    }

    public static boolean isInitialized()
    {
        return (CODE_LOOKUP != null);
    }

    public final void register(int code)
    {
        CODE_LOOKUP.put(code, this);    
    }
  }


  /**
   * Borders for the cell
   * 
   * @return
   */
  public abstract BorderDefinition getBorders();

  /**
   * Number format ID
   */
  public abstract Long getNumberFormatId();

  /**
   * Font properties
   */
  public abstract ListFormatBase getFont();

  /**
   * Horizontal alignment
   */
  public abstract FormatRegistries.TextDirection getHorizontalAlign();

  /**
   * Vertical alignment
   */
  public abstract VerticalAlignment getVerticalAlign();

  /**
   * Text wrap
   */
  public abstract Boolean isWrapText();

  /**
   * Shrink to fit
   */
  public abstract Boolean isShrinkToFit();

  /**
   * Fill properties
   * 
   * @return
   */
  public abstract TableCellMargins getFill();

  /**
   * Protection properties
   * 
   * @return
   */
  public abstract ShadingProperties getProtection();

  /**
   * Alignment properties
   * 
   * @return
   */
  public abstract OutlineProperties getAlignment();

  /**
   * Boolean cell protection property
   * 
   * @return
   */
  public abstract Boolean isLocked();
}
