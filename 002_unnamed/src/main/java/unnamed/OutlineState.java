/*
 * Mutable holder for an outline's start, scale, visibility and level, with plain getters and
 * setters that check no ranges.
 */
package unnamed;

public final class OutlineState
{
	private int m_start = 0;
	private int m_scale = 0;
	private boolean m_visible = false; //is visible
	private int m_level = 0;
	
	public OutlineState ()
	{
		m_start = 0;
		// The default scale is 1, not the field's initial 0, so a default-built state and one
		// built with scale 0 differ.
		m_scale = 1;
		m_visible = false;
		m_level = 0;
	}
	
	/**
	 * Arguments are stored as given, with no checks.
	 */
	public OutlineState (final int start, final int scale, final boolean visible, final int level)
	{
		m_start = start;
		m_scale = scale;
		m_visible = visible;
		m_level = level;
	}
	
	public final int getStart()
	{
		return m_start;
	}
	
	public final int getScale()
	{
		return m_scale;
	}
	
	public final boolean isVisible()
	{
		return m_visible;
	}
	
	public final int getLevel()
	{
		return m_level;
	}
	
	public final void setVisible(boolean visible) 
	{
		m_visible = visible;
	}
	
	public final void setStart(int start) 
	{
		m_start = start;
	}
	
	public final void setScale(int scale) 
	{
		m_scale = scale;
	}

	public final void setLevel(int level) 
	{
		m_level = level;
	}		
}
