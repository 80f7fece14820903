package unnamed;

/**
 * Text-wrapping styles; WrapTypeCodes maps each one to an integer code.
 */
public enum WrapType {
	None, Inline, Square, Tight, Through, TopBottom, TopOfText, BottomOfText
}
