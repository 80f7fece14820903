/*
 * Line-break options, each paired with an integer code that fromValue maps back.
 */
package unnamed;

public enum LineBreakOperand
{
	lbrNone(0), 
	lbrLeft(1), 
	lbrRight(2), 
	lbrBoth(3);
	
	private int value;
	
	private LineBreakOperand(int value)
	{
		this.value = value;
	}
	
	public static LineBreakOperand fromValue(int value)
	{
		switch (value)
		{
		case 0: return lbrNone; 
		case 1: return lbrLeft; 
		case 2: return lbrRight; 
		case 3: return lbrBoth;
		// Codes outside 0 to 3, such as 5 or -1, become lbrNone.
		default: 
			{
				return lbrNone;
			}
		}
	}
	
	public final int getValue()
	{
		return this.value;
	}		
	
}
