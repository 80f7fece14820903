/*
 * PaintProvider implementation that declares no members of its own.
 */
package unnamed;

public final class PaintProviderImpl implements PaintProvider {
	
}
