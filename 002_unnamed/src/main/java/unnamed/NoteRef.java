/*
 * Layout context that carries the index of the note NoteBodyLayout resolves, -1 until set.
 */
package unnamed;

public final class NoteRef extends LayoutEnv
{
    public int index = -1;
    
    public NoteRef()
	{
    }
}
