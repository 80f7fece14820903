/*
 * Holds one parsed text token with the positions where it starts and ends.
 */
package unnamed;

public final class FieldSpan {

	public int start;
	public int end;
	public String text;

	public FieldSpan(String s, int i, int j) {
		start = i;
		end = j;
		text = s;
	}
}
