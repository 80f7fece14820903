package unnamed;

import java.util.EventListener;

/**
 * The layer that contains the parts of a presentation.
 */
public interface Presentation2 {

	/**
	 * Returns the table styles part.
	 *
	 * @return Model for tableStyles.xml 
	 */
	PackagePart getTableStyles();

	/**
	 * Returns the number of slides in the presentation
	 * 
	 * @return Length of slide collection
	 */
	int getSlideCount();

	/**
	 * Returns the model for the core presentation document.
	 *
	 * @return Model for presentation.xml 
	 */
	PackagePart getPresentation();

	/**
	 * Gets the embedded data.
	 *
	 * @return The embedded data, or null.
	 */
	DataSet getEmbeddedInfo();

	/**
	 * Returns shared styles
	 * @return Shared style pool.
	 */
	NodePool getStyles();

	/**
	 * Returns the listener for part changes.
	 * @return Listener
	 */
	Listener getListener();

	/**
	 * Returns the document type
	 *
	 * @return this document type
	 */
	DocumentType2 getDocumentType();

	/**
	 * Returns reference to memory monitor.
	 *
	 * @return ram monitor.
	 */
	SwapManager getMemoryMonitor();

	/**
	 * Returns reference to document package.
	 *
	 * @return Package
	 */
	PresentationPackage getPackage();

	/**
	 * Adds the given part of the presentation to the collection
	 * matching its content type.
	 *
	 * @param path Package-relative path
	 * @param context A helper.
	 * @param type  The content type of the part.
	 * @return The part.
	 */
	PackagePart loadPart(String path, NodeTree context, ContentType type);

	/**
	 * Sets the document package.
	 *
	 * @param pkg Package 
	 */
	void setPackage(PresentationPackage pkg);

	/**
	 * Returns the nth slide of this document.
	 *
	 * @param n The index of the slide
	 */
	PackagePart getSlideAt(int n);

	/**
	 * Returns the name of the nth slide of this presentation.
	 *
	 * @param n The index of the slide
	 * @return Slide name.
	 */
	String getSlideNameAt(int n);

	/**
	 * Returns a media part from this presentation document, identified by a
	 * path.
	 * @param path Package-relative path
	 * @return The part with the given path, or null if no part
	 * corresponds to this path.
	 */
	PackagePart getMedia(String path);

	/**
	 * Returns a chart part, either from cache or from package.
	 * If necessary, creates new chart-type part.
	 *
	 * @param path Package-relative path
	 * @return Model of chart document.
	 */
	PackagePart getChart(String path);

	/**
	 * Returns a diagram part, or null if not found.
	 *
	 * @param path Package-relative path
	 * @return Model for diagram.
	 */
	PackagePart getDiagram(String path);

	/**
	 * Returns a miscellaneous part at specified path.
	 *
	 * @param path Package-relative path
	 * @return Model of part, or null if no match could be found.
	 */
	PackagePart getMiscPart(String path);

	/**
	 * Returns a theme with the provided path.
	 * 
	 * @param path Package-relative path
	 * @return Model of theme.
	 */
	PackagePart getTheme(String path);

	/**
	 * Returns a slide master, either from cache or from package. If necessary,
	 * creates new master part.
	 *
	 * @param path Package-relative path
	 * @return Model of master slide.
	 */
	PackagePart getSlideMaster(String path);

	/**
	 * Returns a slide layout element, either from cached in-memory store,
	 * or from source package. If necessary, creates new layout.
	 * 
	 * @param path Package-relative path
	 * @return Model of slide layout.
	 */
	PackagePart getSlideLayout(String path);

	/**
	 * Returns a slide, either from cached memory store, or from
	 * source package. If necessary, creates new slide-type part.
	 *
	 * @param path Package-relative path
	 * @return Model of slide
	 */
	PackagePart getSlide(String path);

	/**
	 * Interface definition for a callback to be invoked when
	 * a part changed.
	 */
	public interface Listener extends EventListener {
		/**
		 * Called when a part changes.
		 * @param part Part that changed.
		 */
		void partChanged(PackagePart part);
	}
}
