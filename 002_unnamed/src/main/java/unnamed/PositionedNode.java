/*
 * Exposes the character position by which pages and entries are ordered and searched.
 */
package unnamed;

public interface PositionedNode
{
	int getCharacterPosition();
}
