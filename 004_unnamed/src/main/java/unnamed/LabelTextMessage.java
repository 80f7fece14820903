/*
 * Message carrying one string of text, fixed at construction.
 */
package unnamed;

public class LabelTextMessage extends Message2
{
	private String text;

	public LabelTextMessage(String text)
	{
		super();

		this.text = text;
	}

	public final String getText()
	{ return text; }
}
