/*
 * Holds the display settings of one text level: hierarchy level, visibility, size, type and style.
 * The defaults are level 0, visible, size 0, type -1 and no style.
 */
package unnamed;

public final class TextLevelInfo 
{	
	private short hierarchyLevel;
	private boolean visible = true;
	private int size;
	private ImageFile textStyle = null;
	/**
	 * -1 marks a type that was never set.
	 */
	private int type = -1;
	
	public final ImageFile getTextStyle()
	{
		return textStyle;
	}
	
	public final short getHierarchyLevel() 
	{
		return hierarchyLevel;
	}

	public final boolean isVisible() 
	{
		return visible;
	}

	public final void setHierarchyLevel(short hierarchyLevel) 
	{
		this.hierarchyLevel = hierarchyLevel;
	}
	
	public final void setTextStyle(ImageFile textStyle) 
	{
		this.textStyle = textStyle;
	}
	
	public final void setVisible(boolean isVisible) 
	{
		this.visible = isVisible;
	}

	public final int getSize() {
		return size;
	}

	public final int getType() {
		return type;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final void setType(int type) {
		this.type = type;
	}
}
