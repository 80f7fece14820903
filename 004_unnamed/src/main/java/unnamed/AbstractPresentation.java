package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Root class for presentation implementations. Keeps the loaded parts
 * in collections sorted by content type.
 */
public abstract class AbstractPresentation implements Presentation2 {

	/**
	 * Null until setPackage is called. getChart, getSlideMaster and getSlideLayout call methods on
	 * it whenever a part is missing, so the package must be set before those lookups.
	 */
	PresentationPackage pkg;
	/**
	 * Starts as an empty string rather than null, so getFilePath returns non-null until a caller
	 * stores null.
	 */
	private String filePath = new String();
	private TargetIndex pathResolver = new TargetIndex(this);
	protected PartCollection themes = new PartCollection(this);
	protected PartCollection slideMasters = new PartCollection(this);
	protected PartCollection slideLayouts = new PartCollection(this);
	protected PartCollection slides = new PartCollection(this);
	protected PartCollection charts = new PartCollection(this);
	protected PartCollection notesSlides = new PartCollection(this);
	protected PartCollection notesMasters = new PartCollection(this);
	protected PartCollection diagrams = new PartCollection(this);
	protected PartCollection presentationParts = new PartCollection(this);
	protected PartCollection tableStyleParts = new PartCollection(this);
	protected PartCollection media = new PartCollection(this);
	private NodePool styles = new NodePool();

	public AbstractPresentation() {
		// Hands this instance's style pool to NodeFactory through a call on the class itself.
		// Every presentation constructed later makes the same call with its own pool.
		NodeFactory.setRepository(styles);
	}

	@Override
	public final PackagePart getTableStyles() {
		return tableStyleParts.getPartByTarget("/ppt/tableStyles.xml");
	}

	@Override
	public int getSlideCount() {
		return slides.size();
	}

	@Override
	public final PackagePart getPresentation() {
		return presentationParts.getPartByTarget("/ppt/presentation.xml");
	}

	@Override
	public DataSet getEmbeddedInfo() {
		// This base class carries no embedded data, so callers must accept null.
		return null;
	}

	/**
	 * Returns shared styles.
	 * @return Shared style pool.
	 */
	@Override
	public final NodePool getStyles() {
		return styles;
	}

	/**
	 * Returns the path resolver of this presentation.
	 * @return Path resolver
	 */
	public final TargetIndex getPathResolver() {
		return pathResolver;
	}

	/**
	 * Returns a map of all slides in the document.
	 *
	 * @return Slide map.
	 */
	public Map<String, PackagePart> getSlideMap() {
		return slides.getPartsByTarget();
	}

	/**
	 * Returns the names of all parts in the presentation package.
	 *
	 * @return List of part names.
	 */
	public abstract List<String> listPartNames();

	/**
	 * Returns content types of all loaded media parts.
	 *
	 * @return List of content-types.
	 */
	public List<String> getEmbeddedMediaNames() {
		List<String> list = new ArrayList<String>();
		// Only loaded parts contribute, so the list can be shorter than media.size(). Two parts
		// with the same content type give repeated entries.
		for (int i=0; i<media.size(); i++) {
			if (media.getPartById(i).isLoaded())
				list.add(media.getPartById(i).getContentType());
		}
		return list;
	}

	/**
	 * Returns reference to the package of this presentation.
	 * @return Package
	 */
	@Override
	public PresentationPackage getPackage() {
		return pkg;
	}

	/**
	 * Adds a part to the collection matching its content type.
	 * Unrecognized types go to the collection of miscellaneous parts.
	 *
	 * @param path  The full path relative original package.
	 * @param context A helper.
	 * @param ctype  The content type of the part.
	 * @return An instance of a class representing a part of the presentation.
	 */
	@Override
	public final PackagePart loadPart(String path, NodeTree context,
		ContentType ctype) {
		PackagePart part;
		// A null ctype makes this enum switch throw NullPointerException before any collection
		// changes.
		switch (ctype) {
		case THEME:
			part = themes.addPart(path, ctype, context);
			break;

		case PRESENTATION:
			part = presentationParts.addPart(path, ctype, context);
			break;

		case SLIDE:
			part = slides.addPart(path, ctype, context);
			break;

		case SLIDE_LAYOUT:
			part = slideLayouts.addPart(path, ctype, context);
			break;

		case SLIDE_MASTER:
			part = slideMasters.addPart(path, ctype, context);
			break;

		case CHART:
			part = charts.addPart(path, ctype, context);
			break;

		case NOTESLD:
			part = notesSlides.addPart(path, ctype, context);
			break;

		case NOTEMASTER:
			part = notesMasters.addPart(path, ctype, context);
			break;
			
		case DIAGRAM_COLOR:
		case DIAGRAM_QUICKSTYLE:
		case DIAGRAM_LAYOUT:
		case DIAGRAM_DATA:
		case DIAGRAM_DRAWING:
			part = diagrams.addPart(path, ctype, context);
			break;

		// Presentation properties, view properties, table styles and unknown types share one
		// collection, which both getTableStyles and getMiscPart search.
		case PRESPROPS:
		case TABLESYLES:
		case VIEWPROPS:
		case UNKNOWN:
			part = tableStyleParts.addPart(path, ctype, context);
			break;

		case MEDIA:
		case WMF:
		case JPEG:
			part = media.addPart(path, ctype, context);
			break;

		// Any constant not listed above also lands in the shared miscellaneous collection.
		default:
			part = tableStyleParts.addPart(path, ctype, context);
			break;
		}
		return part;
	}

	/**
	 * Returns the names of all parts in the presentation
	 * package whose content-type matches parameter.
	 *
	 * @param contentType The content type
	 * @return List of part names
	 */
	public abstract List<String> listPartNamesByType(ContentType contentType);

	/**
	 * Sets the package of this presentation.
	 */
	@Override
	public final void setPackage(PresentationPackage pkg) {
		this.pkg = pkg;
	}

	/**
	 * Removes a slide layout from the collection.
	 *
	 * @param layout The layout to be deleted.
	 */
	public final void removeLayout(PackagePart layout) {
		String path = layout.getContentType();
		if (slideLayouts.getPartByTarget(path) != null) {
			this.slideLayouts.removePart(layout);
		}
	}

	/**
	 * Returns a media part from this presentation document,
	 * identified by its path.
	 *
	 * @param path Package part name
	 * @return The media part with the given path, or null if no part
	 * corresponds to this path.
	 */
	@Override
	public PackagePart getMedia(String path) {
		return media.getPartByTarget(path);
	}

	/**
	 * Returns a chart part, either from cache or from package.
	 * If necessary, creates new chart-type part.
	 *
	 * @param path Package part name
	 * @return Reference to chart
	 */
	@Override
	public final PackagePart getChart(String path) {
		// On a miss the package creates the chart and the collection is searched again. The result
		// of createChart is not used, so creation must register the part in charts.
		PackagePart chart = charts.getPartByTarget(path);
		if (chart == null) {
			this.getPackage().createChart(path);
			chart = charts.getPartByTarget(path);
			// Parts made here are marked IN_MEM instead of being read from the package.
			chart.setLoadState(LoadState.IN_MEM);
		}
		return chart;
	}

	/**
	 * Returns a notes slide part, or null if not found.
	 *
	 * @param path Path to notes slide
	 * @return The notes slide with the given path.
	 */
	public PackagePart getNotesSlide(String path) {
			return notesSlides.getPartByTarget(path);
	}

	/**
	 * Returns a note master part, or null if not found.
	 *
	 * @param path Package part name
	 * @return Master for the notes page, or null.
	 */
	public PackagePart getNotesMaster(String path) {
		return notesMasters.getPartByTarget(path);
	}

	/**
	 * Returns a diagram part, or null if not found.
	 *
	 * @param path Package part name
	 * @return Model for given resource.
	 */
	@Override
	public PackagePart getDiagram(String path) {
		return diagrams.getPartByTarget(path);
	}

	/**
	 * Returns a miscellaneous part at specified path.
	 *
	 * @param path Package-specific part name.
	 * @return Model of part, or null if no match could be found.
	 */
	@Override
	public PackagePart getMiscPart(String path) {
		return tableStyleParts.getPartByTarget(path);
	}

	/**
	 * Parses the part given by path parameter.
	 *
	 * @param path Package part name
	 * @return Placeholders loaded from the part.
	 */
	public abstract PlaceholderList parseXmlPart(String path);

	/**
	 * Returns a theme with the provided path.
	 * @param path Package part name
	 * @return Presentation theme.
	 */
	@Override
	public PackagePart getTheme(String path) {
		return themes.getPartByTarget(path);
	}

	/**
	 * Returns a slide master, either from cache or from package. If necessary,
	 * creates new master part.
	 *
	 * @param path Package part name
	 * @return Presentation master slide.
	 */
	@Override
	public PackagePart getSlideMaster(String path) {
		// Same create-then-look-up-again pattern as getChart, so createMaster must add the part to
		// slideMasters.
		PackagePart master = slideMasters.getPartByTarget(path);
		if (master == null) {
			this.getPackage().createMaster(path);
			master = slideMasters.getPartByTarget(path);
			master.setLoadState(LoadState.IN_MEM);
		}
		return master;
	}

	/**
	 * Returns true if presentation contains a layout with
	 * specified package path.
	 *
	 * @param path Package part name
	 */
	public final boolean hasLayout(String path) {
		return slideLayouts.getPartByTarget(path) != null;
	}

	/**
	 * Returns true if presentation contains a master slide
	 * with specified package path.
	 *
	 * @param path Package part name
	 */
	public final boolean hasMaster(String path) {
		return slideMasters.getPartByTarget(path) != null;
	}

	/**
	 * Returns a slide layout element, either from cached in-memory store,
	 * or from source package. If necessary, creates new layout.
	 *
	 * @param path Package part name
	 * @return Slide layout
	 */
	@Override
	public PackagePart getSlideLayout(String path) {
		PackagePart layout = slideLayouts.getPartByTarget(path);
		if (layout == null) {
			// For a missing layout, the master path comes from the package's relativeName of the
			// layout path.
			String schema = this.getPackage().relativeName(path);
			PackagePart master = this.getSlideMaster(schema);
			if (master == null)
				this.getPackage().createMaster(schema);
			layout = this.getPackage().createLayout(path);
			layout.setLoadState(LoadState.IN_MEM);
		}
		return layout;
	}

	/**
	 * Returns a slide, either from cached memory store, or from
	 * source package. If necessary, creates new slide-type part.
	 *
	 * @param path Package part name
	 * @return Presentation slide.
	 */
	@Override
	public PackagePart getSlide(String path) {
		PackagePart slide = slides.getPartByTarget(path);
		// A missing slide is added directly with no conversion context. It does not go through the
		// package, and its load state is not changed.
		if (slide == null)
			slide = slides.addPart(path, ContentType.SLIDE, null);
		return slide;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final String getFilePath() {
		return filePath;
	}
}
