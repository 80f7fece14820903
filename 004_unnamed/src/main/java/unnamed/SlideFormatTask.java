package unnamed;

/**
 * Task that builds the in-memory tree of a slide part when it is missing or dirty.
 */
public final class SlideFormatTask extends Task
{
	private PackageContext presentation;

    private PackagePart slide;

	public SlideFormatTask( PackagePart slideObj, PackageContext pres )
	{
		this(slideObj, pres, null);
	}

	/**
	 * constructs a task instance for building the tree of the part specified
	 *
	 * @param slideObj the slide part to build
	 * @param pres the presentation used for layout
	 * @param l task event listener
	 *
	 */
	public SlideFormatTask( PackagePart slideObj, PackageContext pres, TaskListener l )
	{
		// The task name is "SlideFormatTask_" followed by the slide target.
		super( "SlideFormatTask_" + slideObj.getTarget(), l );

		presentation = pres;

		slide = slideObj;
	}

	public final PackagePart getSlide( )
	{
		return slide;
	}

	/**
	 * Loads the slide assigned to this task, rebuilds its tree if needed and returns the tree.
	 *
	 */
	@Override public final Object compute( )
	{
		final String slideKey = slide.getTarget( );

		final AbstractPresentation doc = (AbstractPresentation) slide.getCollection( ).getDocument( );

		// Paired with unlockPart below. Any step added between them has to keep the pair matched.
		doc.getMemoryMonitor( ).lockPart( slide );

		// The return value is not used; the call is made only for its effect on the document.
		doc.getSlideAt( doc.getEmbeddedInfo( ).indexOfName( slideKey ) );

		final SlideElement slideEl = (SlideElement)( slide.getSourceTarget( ) );

		// rebuild the slide tree if it is missing or dirty
		if ( ( null == slideEl.getTreeCache( ) ) || slideEl.getTreeCache( ).isDirty( ) )
		{
			final BaseImporter importer = RenderManager.getInstance( ).getFormatter( slideEl.getNodeType( ) );

			final LayoutContext ctx = importer.createChildElement( presentation, slideEl );

			// The bounds are as large as a float allows, so they do not limit the layout of the
			// slide.
			ctx.setInBounds( new FloatRectangle( 0, 0, Float.MAX_VALUE, Float.MAX_VALUE ) );
			ctx.nested = true;
			importer.layout( ctx );
		}

		doc.getMemoryMonitor( ).unlockPart( slide );

		// Returns the tree cache whether or not it was rebuilt in this call.
		return slideEl.getTreeCache( );
	}

}
