/*
 * Common base for the note commands; it only passes the context on.
 */
package unnamed;

public class NoteCommand extends EditCommand {
	public NoteCommand(BaseController context) {
		super(context);
	}
}
