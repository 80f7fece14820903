/*
 * Caps a CellRange3 in place so that columns go no higher than 255 and rows no higher than 65535,
 * then returns the same object; lower values, negatives included, pass through unchanged.
 */
package unnamed;

public final class BoundsClamp
{
    public static CellRange3 clampBounds(
            final CellRange3 bounds )
    {
        if ( bounds.getFirstColumn() > 255 )
        {
            bounds.setFirstColumn( 255 );
        }

        if ( bounds.getLastColumn() > 255 )
        {
            bounds.setLastColumn( 255 );
        }

        if ( bounds.getFirstRow() > 65535 )
        {
            bounds.setFirstRow( 65535 );
        }

        if ( bounds.getLastRow() > 65535 )
        {
            bounds.setLastRow( 65535 );
        }

        return bounds;
    }
}
