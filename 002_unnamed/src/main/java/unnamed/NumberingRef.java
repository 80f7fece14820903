/*
 * DatedEntry subtype that also exposes level properties as a SectionSettings object.
 */
package unnamed;

public abstract class NumberingRef extends DatedEntry {

	public abstract SectionSettings getLevelProperties();
}
