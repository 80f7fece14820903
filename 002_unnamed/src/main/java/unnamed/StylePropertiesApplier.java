/*
 * Copies metadata values from a parsed source into the extended and summary property groups of a
 * PropertyHolder in one apply call. Strings are copied only when non-null and non-empty, and
 * Booleans and Integers only when non-null. An unset source value therefore never clears a value
 * already in the target.
 */
package unnamed;

/**
 * Copies document properties from the source file metadata into the target
 * document.
 */
public final class StylePropertiesApplier {

    private PropertyHolder documentSettings = null;

    private ParseResult.Metadata sourceProperties = null;

    public StylePropertiesApplier(final PropertyHolder documentSettings,
            final ParseResult.Metadata fileProperties) {
        this.documentSettings = documentSettings;
        this.sourceProperties = fileProperties;
    }

    /**
     * Null and empty strings are both treated as unset.
     */
    private static boolean isNonEmpty(final String value) {
        return value != null && value.length() > 0;
    }

    /**
     * Copies the set source properties into the target document.
     */
    public final void apply() {
        final ExtendedProperties extend = documentSettings
                .getExtendedProperties();
        final SummaryProperties meta = documentSettings
                .getSummaryProperties();
        // If either group is missing, nothing is copied at all, not even the values for the group
        // that exists.
        if (null == extend || null == meta) {
            return;
        }
        {
            final String chars = sourceProperties.getCharacterCount();
            if (isNonEmpty(chars)) {
                meta.setCharacterCount(chars);
            }
        }
        {
            final String format = sourceProperties.getPresentationFormat();
            if (isNonEmpty(format)) {
                extend.setPresentationFormat(format);
            }
        }
        {
            final String company = sourceProperties.getCompany();
            if (isNonEmpty(company)) {
                extend.setCompany(company);
            }
        }
        {
            final Integer words = sourceProperties.getWordCount();
            if (words != null) {
                // A word count is copied only if LevelValidator accepts it; a rejected value
                // leaves the target unchanged.
                if (LevelValidator.isValidLevel(words)) {
                    meta.setWordCount(words);
                }
            }
        }
        {
            final String link = sourceProperties.getHyperlinkBase();
            if (isNonEmpty(link)) {
                extend.setHyperlinkBase(link);
            }
        }
        {
            final Boolean scaleCrop = sourceProperties.getScaleCrop();
            if (null != scaleCrop) {
                extend.setScaleCrop(scaleCrop);
            }
        }
        {
            final Boolean sharedDoc = sourceProperties.getSharedDoc();
            if (null != sharedDoc) {
                extend.setSharedDoc(sharedDoc);
            }
        }
        {
            final String manager = sourceProperties.getManager();
            if (isNonEmpty(manager)) {
                extend.setManager(manager);
            }
        }
        {
            final Integer security = sourceProperties.getSecurity();
            if (null != security) {
                extend.setSecurity(security);
            }
        }
        {
            final Boolean linksUpToDate = sourceProperties.getLinksUpToDate();
            if (linksUpToDate != null) {
                extend.setLinksUpToDate(linksUpToDate);
            }
        }
        {
            final Boolean hyperlinksChanged = sourceProperties.getHyperlinksChanged();
            if (hyperlinksChanged != null) {
                extend.setHyperlinksChanged(hyperlinksChanged);
            }
        }
        {
            final String template = sourceProperties.getTemplate();
            if (isNonEmpty(template)) {
                meta.setTemplate(template);
            }
        }
        {
            final Integer pageCount = sourceProperties.getPageCount();
            // The multiplication is done in float: for example, 5 gives 5 * 60 * 1000 = 300000.
            // Results past Integer.MAX_VALUE, from 35792 upward, are clamped by the float-to-int
            // cast, and large exact products are rounded to the nearest float first.
            if (null != pageCount) {
                // minutes to milliseconds
                meta.setPageCount((int) (pageCount.intValue() * 60.0F * 1000.0F));
            }
        }
    }
}
