/*
 * Maps style names to integer style ids, taken either from a built-in WordStyleRegistry entry or
 * from the shared IdSource counter. Registering a name again replaces its earlier id.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class StyleIdRegistry
{
    private Map<String, Integer> idsByName = new HashMap<>();

    private WriterDocument.IdSource idSource;


    public StyleIdRegistry( WriterDocument.IdSource idSource )
    {
        this.idSource = idSource;
    }

    /**
     * Если имя совпадает со встроенным стилем Word того же типа, то используется его id,
     * иначе генерируется новый
     */
    public final void registerStyle( String name, String xmlId, StyleDefinition.StyleType styleType )
    {
        WordStyleRegistry.StyleEntry wordStyle = WordStyleRegistry.getStyle( xmlId );
        if ( wordStyle != null )
        {
            int type = wordStyle.type;
            // The entry's numeric type must agree with the requested style type: paragraph 1,
            // character 2, table 3, numbering 4.
            boolean typesEquals = ( StyleDefinition.StyleType.CHARACTER == styleType && 2 == type )
                    || ( StyleDefinition.StyleType.PARAGRAPH == styleType && 1 == type )
                    || ( StyleDefinition.StyleType.NUMBERING == styleType && 4 == type )
                    || ( StyleDefinition.StyleType.TABLE == styleType && 3 == type );

            if ( typesEquals )
            {
                this.idsByName.put( name, wordStyle.styleId );
                return;
            }
        }

        // Reached when there is no built-in entry or the types differ; each such call consumes a
        // new id from the source.
        int styleId = this.idSource.nextId();
        this.idsByName.put( name, styleId );
    }

    public final Integer get( String name )
    {
        // Null for a name that was never registered.
        return this.idsByName.get( name );
    }

    public final void putDefault( String name )
    {
        int styleId = this.idSource.nextId();
        this.idsByName.put( name, styleId );
    }

    public final void put( String name, Integer styleId )
    {
        this.idsByName.put( name, styleId );
    }

}
