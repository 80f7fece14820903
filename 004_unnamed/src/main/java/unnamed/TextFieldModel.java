/*
 * Holds a text value with locked and read-only flags; the constructor sets both flags false and
 * the text stays null until setText.
 */
package unnamed;

public final class TextFieldModel
{
    private String text;
	private Boolean locked;
	private boolean readOnly;
	
	public TextFieldModel()
	{
	    this.locked = false;
	    this.readOnly = false;
	}

	public final String getText()
	{
		return this.text;
	}

	public final void setReadOnly(boolean value)
	{
		this.readOnly = value;
	}

	public final boolean isReadOnly()
	{
		return this.readOnly;
	}

	public final void setText(String value)
	{
		this.text = value;
	}

}
