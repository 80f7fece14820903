/*
 * Abstract outline rule exposing its kind, name, label, formula, sort order, minimum level and an
 * array of ParagraphLayout items. OutlineKind resolves integer codes through a static map shared
 * by its three constants.
 */
package unnamed;

public abstract class OutlineRule
{
  public enum OutlineKind
  { 
    SINGLELEVEL, 
    MULTILEVEL, 
    HYBRIDMULTILEVELl;
    
    private static IntKeyedMap<OutlineKind> CODE_LOOKUP;
    
    public static OutlineKind fromCode(int code) 
    {
        return CODE_LOOKUP.get(code);
    }

    /**
     * Must run before register or fromCode, which both dereference the map; a repeat call discards
     * all registered codes.
     */
    public static void initLookup()
    {
        CODE_LOOKUP = new IntKeyedMap<OutlineKind>();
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
   * Returns the list numbering type.
   * 
   * @return
   */
  public abstract OutlineKind getType();

  /**
   * The name of the outline rule.
   * 
   * @return
   */
  public abstract String getName();

  public abstract String getLabel();
  
  public abstract ParagraphLayout[] getItems();

  /**
   * Specifies the minimum list level.
   * 
   * @return
   */
  public abstract Long getMinimum();

  public abstract String getFormula();

  public abstract Integer getSortOrder();
}
