/*
 * Mutable pairing of an integer item ID with a float ratio; both default to zero.
 */
package unnamed;

public final class ScaleEntry {

	private int m_ID = 0;
	private float m_ratio = 0.0f;
	
	public ScaleEntry()
	{
		m_ID = 0;
		m_ratio = 0.0f;
	}
	
	/**
	 * Stores both values unchanged.
	 */
	public ScaleEntry(int itemID, float ratio)
	{
		m_ID = itemID;
		m_ratio = ratio;
	}
	
	public final float getRatio()
	{
		return m_ratio;
	}
	
	public final void setRatio(float ratio)
	{
		m_ratio = ratio;
	}
	
	public final int getID()
	{
		return m_ID;
	}
	
	public final void setID(int itemID)
	{
		m_ID = itemID;
	}
}
