/*
 * Pairs a TextPosition with a permission flag.
 */
package unnamed;

public class SourceFlagMessage extends Message2
{
	private TextPosition source;
	private boolean allowed;

	public SourceFlagMessage(TextPosition source, Boolean allowed)
	{
		super();

		this.source = source;
		// The Boolean argument is unboxed here, so it must not be null.
		this.allowed = allowed;
	}

	public final boolean getAllowed()
	{ return allowed; }
	
	public final TextPosition getSource()
	{ return source; }
}
