/*
 * Abstract LegacyStyle subtype that adds abstract accessors for a label string and a Date.
 */
package unnamed;

import java.util.Date;

public abstract class DatedEntry extends LegacyStyle {
	public abstract String getLabel();
	
	public abstract Date getDate();
}
