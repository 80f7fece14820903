/*
 * Column layout getters: a boxed column count, the column info and three Boolean spacing flags.
 */
package unnamed;

public abstract class SectionColumns {

	public abstract Integer getNumColumns();

	public abstract HyperlinkTarget getColumnsInfo();

	public abstract Boolean isEqualWidth();

	public abstract Boolean isSeparate();

	public abstract Boolean isAutoSpace();
}
