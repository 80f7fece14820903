/*
 * ParagraphPropertiesWrapper subtype that passes its ParagraphPropertiesWithChange straight to the
 * superclass.
 */
package unnamed;

public abstract class StyleBase extends ParagraphPropertiesWrapper {

	public StyleBase(ParagraphPropertiesWithChange props) {
		super(props);
	}
}
