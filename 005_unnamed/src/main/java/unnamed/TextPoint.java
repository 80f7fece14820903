/*
 * Mutable x, y pair with a flag, all initially zero or false.
 */
package unnamed;

public final class TextPoint{
	
	public float x = 0f;
	public float y = 0f;

	public boolean flag = false;
}
