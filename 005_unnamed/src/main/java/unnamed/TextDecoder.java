package unnamed;

/**
 * Turns the bytes of a PDF string (one char per byte) into the character codes of a font.
 */
public abstract class TextDecoder {

	public abstract String decodeText(String text);
}
