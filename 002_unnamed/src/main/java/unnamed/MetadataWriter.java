/*
 * Copies document metadata from a PackageProperties source onto the extended and summary property
 * sets of a PropertyHolder. apply fetches both sets first and writes nothing unless both exist. It
 * then writes each string only when it is non-empty and each date only when it is non-null, so
 * target values stay as they were for missing source fields. An optional dotted category path
 * becomes a list of integers for the heading pairs.
 */
package unnamed;

import java.util.Date;

public final class MetadataWriter
{
    private PackageProperties source = null;
    private PropertyHolder writer = null;
    private String categoryPath = null;

    /**
     * With this constructor the category path stays null, so apply never sets heading pairs.
     */
    public MetadataWriter(PropertyHolder writer, PackageProperties source)
    {
        this.writer = writer;
        this.source = source;
    }

    public MetadataWriter(PropertyHolder writer, PackageProperties source, String categoryPath)
    {
        this.writer = writer;
        this.source = source;
        this.categoryPath = categoryPath;
    }

    /**
     * Null and the empty string both count as empty; a string of spaces does not.
     */
    private static boolean isNotEmpty(String s)
    {
        return s != null && s.length() > 0;
    }

    public final void apply()
    {
        ExtendedProperties extPropsWriter = this.writer.getExtendedProperties();
        SummaryProperties sumPropsWriter = this.writer.getSummaryProperties();

        if (extPropsWriter == null || sumPropsWriter == null)
            return;

        PackageProperties metaReader = source;

        if (isNotEmpty(categoryPath))
        {
            // Category path parts are separated by dots
            String parts[] = categoryPath.split("\\.");
            IntegerList values = new IntegerList();
            for (String part: parts)
            {
                if (!isNotEmpty(part))
                    continue;
                values.addValue(ParseUtils.parseInteger(part));
            }
            extPropsWriter.setHeadingPairs(values);
        }

        String propValue = this.source.getCategory();
        if (isNotEmpty(propValue))
            extPropsWriter.setCategory(propValue);

        propValue = this.source.getContentStatus();
        if (isNotEmpty(propValue))
            extPropsWriter.setContentStatus(propValue);

        Date dateValue = this.source.getModifiedDate();
        if (dateValue != null)
            sumPropsWriter.setModifiedDate(dateValue);

        propValue = this.source.getAuthor();
        if (isNotEmpty(propValue))
            sumPropsWriter.setAuthor(propValue);

        propValue = this.source.getDescription();
        // The description is written as the summary's comments.
        if (isNotEmpty(propValue))
            sumPropsWriter.setComments(propValue);

        propValue = this.source.getKeywords();
        if (isNotEmpty(propValue))
            sumPropsWriter.setKeywords(propValue);

        propValue = this.source.getLanguage();
        if (isNotEmpty(propValue))
            extPropsWriter.setLanguage(propValue);

        propValue = this.source.getLastSavedBy();
        if (isNotEmpty(propValue))
            sumPropsWriter.setLastSavedBy(propValue);

        dateValue = this.source.getCreatedDate();
        if (dateValue != null)
            sumPropsWriter.setCreatedDate(dateValue);

        dateValue = this.source.getLastPrinted();
        if (dateValue != null)
            sumPropsWriter.setLastPrinted(dateValue);

        propValue = this.source.getRevisionNumber();
        if (isNotEmpty(propValue))
            sumPropsWriter.setRevisionNumber(propValue);

        propValue = this.source.getSubject();
        if (isNotEmpty(propValue))
            sumPropsWriter.setSubject(propValue);

        propValue = this.source.getTitle();
        if (isNotEmpty(propValue))
            sumPropsWriter.setTitle(propValue);
    }
}
