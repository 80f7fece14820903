/*
 * Message holding a single text string set at construction.
 */
package unnamed;

public class PlainTextMessage extends Message2
{
	private String text;

	public PlainTextMessage(String text)
	{
		super();

		this.text = text;
	}

	public final String getText()
	{ return text; }
}
