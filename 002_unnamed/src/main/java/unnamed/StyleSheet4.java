/*
 * Style collection offering all definitions, a lookup by StyleType, and default run and paragraph
 * styles.
 */
package unnamed;

public abstract class StyleSheet4 {

	public abstract StyleDefinition getStyleByType(StyleDefinition.StyleType type);

	public abstract StyleDefinition[] getStyles();

	public abstract ExtendedRunStyle getDefaultRunStyle();

	public abstract StyleBase getDefaultParagraphStyle();
}
