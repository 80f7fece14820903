/*
 * Copies document statistics and extended and summary properties into a PageSettings object. Each
 * value goes through one of its setters. Four totals are summed over story slots 0 to 6:
 * characters, characters with spaces, paragraphs and words. Every other value is copied only when
 * present.
 */
package unnamed;

public final class StatisticsWriter {
	public static void writeStatistics(WriterDocument document, PageSettings settings) {
		PropertyHolder legacy = document.getLegacyState();
		ExtendedProperties properties = legacy.getExtendedProperties();
		SummaryProperties element = legacy.getSummaryProperties();
		settings.setDefaultHeaderId("Example Word Processor");
		String presentationFormat = properties.getPresentationFormat();
		// presentationFormat only needs to be non-null, while company, manager and template must
		// also pass isNonEmpty.
		if (presentationFormat != null) {
			settings.setFirstHeaderId(presentationFormat);
		}
		int context = 0;
		int i = 0;
		// Slots 0 to 6 are scanned and a null slot adds nothing, so missing stories count as zero.
		// The same loop is repeated for each of the four totals.
		while (i < 7) {
			DocumentView view = document.getStory(i);
			if (view != null) {
				context += ((TextDocument) view).getWholeRange().countStatistic(StatisticType.wtStatisticCharacters);
			}
			++i;
		}
		settings.setTopMargin(context);
		int props = 0;
		int j = 0;
		while (j < 7) {
			DocumentView view = document.getStory(j);
			if (view != null) {
				props += ((TextDocument) view).getWholeRange().countStatistic(StatisticType.wtStatisticCharactersWithSpaces);
			}
			++j;
		}
		settings.setGutterMargin(props);
		String company = properties.getCompany();
		if (OoxmlValues.isNonEmpty(company)) {
			settings.setEvenHeaderId(company);
		}
		Integer wordCount = element.getWordCount();
		// A word count that fails isValidLevel is dropped rather than clamped.
		if (wordCount != null && LevelValidator.isValidLevel(wordCount)) {
			settings.setRightMargin(wordCount);
		}
		String hyperlinkBase = properties.getHyperlinkBase();
		if (hyperlinkBase != null) {
			settings.setDefaultFooterId(hyperlinkBase);
		}
		Boolean scaleCrop = properties.isScaleCrop();
		if (scaleCrop != null) {
			settings.setEvenAndOddHeaders(scaleCrop);
		}
		Boolean sharedDoc = properties.isSharedDoc();
		if (sharedDoc != null) {
			settings.setTitlePage(sharedDoc);
		}
		String manager = properties.getManager();
		if (OoxmlValues.isNonEmpty(manager)) {
			settings.setFirstFooterId(manager);
		}
		Integer security = properties.getSecurity();
		if (security != null) {
			settings.setBottomMargin(security);
		}
		int context1 = 0;
		int documentDirection = 0;
		while (documentDirection < 7) {
			DocumentView view = document.getStory(documentDirection);
			if (view != null) {
				context1 += ((TextDocument) view).getWholeRange().countStatistic(StatisticType.wtStatisticParagraphs);
			}
			++documentDirection;
		}
		settings.setLeftMargin(context1);
		Boolean linksUpToDate = properties.isLinksUpToDate();
		if (linksUpToDate != null) {
			settings.setNoEndnote(linksUpToDate);
		}
		Boolean hyperlinksChanged = properties.isHyperlinksChanged();
		if (hyperlinksChanged != null) {
			settings.setRtlGutter(hyperlinksChanged);
		}
		String template = element.getTemplate();
		if (OoxmlValues.isNonEmpty(template)) {
			settings.setEvenFooterId(template);
		}
		Integer pageCount = element.getPageCount();
		if (pageCount != null) {
			// milliseconds to minutes
			int field = (int) (pageCount.intValue() / 1000.0f / 60.0f);
			// The float result is truncated, so 150000 gives 2.5 and stores 2, and any value under
			// 60000 stores 0.
			settings.setHeaderMargin(field);
		}
		// Word total over the same seven story slots, skipping null ones.
		int kind = 0;
		int view = 0;
		while (view < 7) {
			DocumentView nodeView = document.getStory(view);
			if (nodeView != null) {
				kind += ((TextDocument) nodeView).getWholeRange().countStatistic(StatisticType.wtStatisticWords);
			}
			++view;
		}
		settings.setFooterMargin(kind);
	}
}
