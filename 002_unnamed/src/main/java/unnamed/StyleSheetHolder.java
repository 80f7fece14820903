/*
 * Abstract owner that hands its StyleSheet4 instance to callers.
 */
package unnamed;

public abstract class StyleSheetHolder {

	public abstract StyleSheet4 getStyleSheet();
}
