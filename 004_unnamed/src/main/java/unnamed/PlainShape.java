/*
 * A ShapeNode that starts unfixed, locked and expandable.
 */
package unnamed;

public class PlainShape extends ShapeNode {
    public PlainShape(){
        setFixed( false );
        setLocked( true );
        setExpandable( true );
    }
}
