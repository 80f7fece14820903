/*
 * TableProperties2 subtype built from a TablePropertiesWithChange that also exposes a DatedEntry.
 */
package unnamed;

public abstract class ParagraphRef extends TableProperties2 {

	public ParagraphRef(TablePropertiesWithChange props) {
		super(props);
	}

	public abstract DatedEntry getParagraphProperties();
}
