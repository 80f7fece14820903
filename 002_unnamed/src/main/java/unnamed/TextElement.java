/*
 * Text element that gives an index, a character, a style reference and its child content.
 */
package unnamed;

public abstract class TextElement {

	public abstract int getIndex();

	public abstract CellFormatDefinition getStyleRef();

	public abstract char getCharacter();

	public abstract StyleChildType[] getContent();
}
