/*
 * Abstract paragraph style exposing only a text direction. TextDirection resolves registered
 * integer codes to LTR or RTL through a static map, which initLookup must create before register
 * or fromCode is used.
 */
package unnamed;

public abstract class ParagraphStyle4
{
  public enum TextDirection
  { 
    LTR, RTL;
    
    private static IntKeyedMap<TextDirection> CODE_LOOKUP;
    
    public static TextDirection fromCode(int code) 
    {
        return CODE_LOOKUP.get(code);
    }

    public static void initLookup()
    {
        CODE_LOOKUP = new IntKeyedMap<TextDirection>();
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

  public abstract TextDirection getDirection();
}
