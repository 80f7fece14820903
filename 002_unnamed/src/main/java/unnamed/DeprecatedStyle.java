/*
 * BaseStyle subtype that adds a string getter marked deprecated.
 */
package unnamed;

public abstract class DeprecatedStyle extends BaseStyle {

	@Deprecated
	public abstract String getValue();
}
