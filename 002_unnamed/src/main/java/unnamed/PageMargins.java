/*
 * Abstract getters for the top, bottom, left, right and gutter margins as boxed Integers.
 */
package unnamed;

public abstract class PageMargins {

	public abstract Integer getTop();

	public abstract Integer getBottom();

	public abstract Integer getLeft();

	public abstract Integer getRight();

	public abstract Integer getGutter();
}
