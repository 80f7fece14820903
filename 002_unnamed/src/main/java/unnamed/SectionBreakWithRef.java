/*
 * Section break that also exposes a NumberingRef obtained from the subclass.
 */
package unnamed;

public abstract class SectionBreakWithRef extends SectionBreak {

	public abstract NumberingRef getSectionRef();
}
