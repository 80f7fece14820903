/*
 * Copies document metadata from the legacy summary and extended property sets onto the given
 * package properties. Strings are copied only when OoxmlValues.isNonEmpty accepts them, and dates
 * only when they are non-null, so missing source values leave the target unchanged. The password
 * is checked directly for null or zero length.
 */
package unnamed;

import java.util.Date;

public final class DocPropsWriter {

	public static void writeCoreProperties(WriterDocument doc, PackageProperties coreProps) {
		/* Dependencies */
		PropertyHolder summaryProps = doc.getLegacyState();
		ExtendedProperties extendedProps = summaryProps.getExtendedProperties();
		SummaryProperties summaryInfo = summaryProps.getSummaryProperties();
		String value = doc.getPassword();
		if (value != null && value.length() > 0) {
			coreProps.setPassword(value);
		}
		value = extendedProps.getCategory();
		if (OoxmlValues.isNonEmpty(value)) {
			coreProps.setCategory(value);
		}
		value = extendedProps.getContentStatus();
		if (OoxmlValues.isNonEmpty(value)) {
			coreProps.setContentStatus(value);
		}
		Date date = summaryInfo.getModifiedDate();
		if (date != null) {
			coreProps.setModifiedDate(date);
		}
		value = summaryInfo.getAuthor();
		if (OoxmlValues.isNonEmpty(value)) {
			coreProps.setAuthor(value);
		}
		value = summaryInfo.getComments();
		if (OoxmlValues.isNonEmpty(value)) {
			coreProps.setComments(value);
		}
		value = summaryInfo.getKeywords();
		if (OoxmlValues.isNonEmpty(value)) {
			coreProps.setKeywords(value);
		}
		value = extendedProps.getLanguage();
		if (OoxmlValues.isNonEmpty(value)) {
			coreProps.setLanguage(value);
		}
		// The source name is only tested here; when one is present, a fixed literal is written in
		// its place.
		if (OoxmlValues.isNonEmpty(summaryInfo.getLastSavedBy())) {
			coreProps.setLastSavedBy("Example Suite");
		}
		date = summaryInfo.getCreatedDate();
		if (date != null) {
			coreProps.setCreatedDate(date);
		}
		// The saved date is always set to the time of this call, not copied from the source.
		coreProps.setSavedDate(new Date());
		value = summaryInfo.getRevisionNumber();
		if (OoxmlValues.isNonEmpty(value)) {
			coreProps.setRevisionNumber(value);
		}
		value = summaryInfo.getSubject();
		if (OoxmlValues.isNonEmpty(value)) {
			coreProps.setSubject(value);
		}
		value = summaryInfo.getTitle();
		if (OoxmlValues.isNonEmpty(value)) {
			coreProps.setTitle(value);
		}
	}

}
