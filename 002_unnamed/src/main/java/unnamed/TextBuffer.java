/*
 * A mutable character sequence that can be appended to, inserted into, edited one character at a
 * time, copied out and disposed.
 */
package unnamed;

public interface TextBuffer extends CharSequence {
	void dispose();

	void getChars( int srcBegin,  int srcEnd,  char[] dst,  int dstBegin);

	void setCharAt( int index,  char c);

	void append( String text);

	void insertString(String text, int index, int length);

	void append( char[] text, int index, int length);

	void append( char c);
}
