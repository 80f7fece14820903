/*
 * Node holding editable text in a StringBuilder; its count is the number of characters, which
 * TextPosition uses as the bound for offsets.
 */
package unnamed;

public final class TextNode extends TimeNodeBase
{
	private static final long serialVersionUID = 7543036418226055718L;
	private StringBuilder buffer;
	
	public TextNode(NodeIndex index)
	{
		this(index, new String());
	}
	
	public TextNode(NodeIndex index, String text)
	{
		super(index, OfficeXmlElement.P2006_PIECE);
		this.buffer = new StringBuilder(text);
	}
	
	public TextNode(String text, NodeIndex index)
	{
		this(text, index, OfficeXmlElement.P2006_PIECE);
	}

	/**
	 * Delegates to the (index, text) constructor, which fixes the node type to P2006_PIECE.
	 */
	protected TextNode(String text, NodeIndex index, OfficeXmlElement type)
	{
		this(index, text);
	}
		
	@Override
	public final int getCount()
	{
		return buffer.length();
	}
	
	public final void appendChars(char[] data, int offset, int end)
	{
		// StringBuilder.append(char[], int, int) reads the third argument as a character count
		// starting at offset.
		this.buffer.append(data, offset, end);
	}
	
	public final String getText()
	{
		return this.buffer.toString();
	}
	
	public final void setText(String text)
	{
		// Clearing the length and appending reuses the existing buffer instead of replacing it.
		this.buffer.setLength(0);
		buffer.append(text);
	}
	
	public final void setText(char[] data, int offset, int end)
	{
		this.buffer.setLength(0);
		buffer.append(data, offset, end);
	}	
	
	@Override
	public final String toString() 
	{    	
		return this.buffer.toString();
	}	

}
