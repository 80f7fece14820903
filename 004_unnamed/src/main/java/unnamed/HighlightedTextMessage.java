/*
 * Pairs a text string with a highlight flag; the constructor's toggled argument replaces the false
 * default.
 */
package unnamed;

public class HighlightedTextMessage extends Message2
{
	private boolean highlight = false;
	private String text;

	public HighlightedTextMessage(String text, boolean toggled)
	{
		super();

		this.text = text;
		this.highlight = toggled;
	}

	public final boolean getHighlight()
	{ return highlight; }
	public final String getText()
	{ return text; }
}
