package unnamed;

/**
 * Slide renderer class for painting the slides onto a canvas
 *
 */
public final class SlideRenderer
{
	/**
	 * Default placeholder hints. They are static, so the setters change them for every renderer.
	 */
	public static String hintTitle = "连按两次添加标题"; //$NON-NLS-1$

	public static String hintSubtitle = "连按两次添加副标题"; //$NON-NLS-1$

	public static String hintText = "连按两次添加文字"; //$NON-NLS-1$

	public static String hintFooter = "页脚"; //$NON-NLS-1$

	private TaskExecutor taskExecutor;

	private PackageContext presentation;

	private SlideBitmapCache renderer;

	/**
	 * Set hint text for title placeholder
	 * @param hintStr
	 *            hint string
	 */
	public static void setHintTitle( String hintStr )
	{
		hintTitle = hintStr;
	}

	/**
	 * Set hint text for subtitle placeholder
	 * @param hintStr
	 *            hint string
	 */
	public static void setHintSubtitle( String hintStr )
	{
		hintSubtitle = hintStr;
	}

	/**
	 * Set hint text for general placeholder
	 * @param hintStr
	 *            hint string
	 */
	public static void setHintText( String hintStr )
	{
		hintText = hintStr;
	}

	/**
	 * Constructor for setting the task executor and the presentation for rendering slides
	 *
	 * @param id
	 *            path handed to the slide bitmap cache
	 * @param exec
	 *            task executor for the async rendering
	 * @param presentation
	 *            the presentation to render
	 * @param isDraw
	 *            true to use the file backed bitmap cache
	 */
	public SlideRenderer( final String id, final TaskExecutor exec, final PackageContext presentation , boolean isDraw)
	{
		taskExecutor = exec;
		this.presentation = presentation;
		// isDraw selects the disk-backed cache; otherwise every request renders again.
		if ( isDraw )
		{
			renderer = new FileSlideCache(id, this);
		}
		else
		{
			renderer = new DirectSlideRenderer(id, this);
		}
	}

	/**
	 * Function to draw the bounds of a shape on the canvas passed. Nothing is drawn if no shape
	 * object passed in
	 *
	 * @param shape
	 *            the shape to be rendered, maybe null
	 * @param g
	 *            the canvas used to draw the shape on
	 */
	public static void drawShape( final Frame shape, final unnamed.TextRenderer2 g )
	{
		if ( shape != null )
		{
			// A non-null shape must be a SlideBase, or the cast throws.
			final SlideBase base = (SlideBase) shape;
			final FloatRectangle placeholderBounds = new FloatRectangle( );
			( (SlideBase) base ).getInnerBounds( placeholderBounds, true );

			// push and restore bracket the state changes, so fill and stroke do not carry over to
			// later drawing.
			g.push( );
			g.setFillState(new FillShape( Color2.transparent( ) ));
			g.setStrokeState( Fill.BLACK );
			g.fillPath( placeholderBounds );
			
			// A second pass with the shape's own outline is drawn over the black one.
			g.setStrokeState( base.getOutline( ) );
			g.fillPath( placeholderBounds );
			
			g.restore( );			
		}
	}

	/**
	 * Resets fill and stroke to transparent before painting. Nothing is drawn for a null object or
	 * when there is no painter for it.
	 */
	public static void drawShapeBody(final SlideRenderer context, final Frame obj, final RenderMode mode, final TextRenderer2 g,
			final Region2 area, boolean skipSlideIndex,
			final boolean isCurrent, boolean isPresentation, final boolean renderText, final boolean recursive )
	{
		if ( obj != null )
		{
			g.getLayout( ).setFillType( FillType.FIXED_COLOR );
			g.getLayout( ).setColor( Color2.transparent( ) );
			g.setStrokeState(new FillShape( Color2.transparent( ) ));

			final RenderState ctx = RenderState.create( context, obj, g );
			ctx.setSkipPlaceholder( skipSlideIndex );
			ctx.setOutlineEnabled( isCurrent );			
			ctx.setInPresentation( isPresentation );
			ctx.setTextEnabled( renderText );
			ctx.setClip( area );
			ctx.setMode( mode );
			ctx.setRecursive( recursive );

			final Painter painter = RenderFactory.rendererFor( obj );
			if ( painter != null )
			{
				painter.render( ctx );
			}
		}
	}

	public static void drawShapeWithPresentation(final SlideRenderer context, final PackageContext presentation, final Frame obj, final RenderMode mode, final TextRenderer2 g,
			final Region2 area, boolean skipSlideIndex,
			final boolean isCurrent, boolean isPresentation, final boolean recursive )
	{
		// Text is never rendered through this path.
		drawShapeBody( context, obj, mode, g, area, skipSlideIndex, isCurrent, isPresentation, false, recursive );
	}

	/**
	 * Draws the bitmap of the current slide node of the context into its bounds on the canvas
	 *
	 * @param context
	 *            render state holding the canvas and the slide node
	 * @param priority
	 *            priority of the bitmap render task
	 */
	public static void renderTo(RenderState context, Priority priority)
	{
		TextRenderer2 g = context.getCanvas( );
		SlideRenderer renderer = context.getContext( );
		// The current node must be a SlideShapeNode.
		SlideShapeNode shapeRoot = (SlideShapeNode) context.getCurrent( );
		PackagePart slide = shapeRoot.getShapeRef( );
		
		// bounds of the slide node
		FloatRectangle initPlaceholderRect = shapeRoot.measureInto( new FloatRectangle( ) );
		
		// shapeRoot goes in as the skip node and the context's skip node as the frame. With
		// FileSlideCache, a non-null frame bypasses the cache.
		SharedBitmap bmp = renderer.renderer.getSlideImage( slide, shapeRoot, context.getSkipNode( ), context.isRecursive( ), priority );
		
		float x = initPlaceholderRect.getLeft( );
		float y = initPlaceholderRect.getTop( );
		float width = initPlaceholderRect.getWidth( );
		float height = initPlaceholderRect.getHeight( );
		float bmpWidth = bmp.getWidth( );
		float bmpHeight = bmp.getHeight( );
		// The whole bitmap is scaled into the node's bounds.
		g.drawBitmap( bmp.getBitmap( ), x, y, width, height, 0, 0, bmpWidth, bmpHeight );
		// The share is recycled once drawn.
		bmp.recycle( );
	}

	/**
	 * Getter function to access the task executor
	 *
	 * @return the task executor
	 */
	public final TaskExecutor getTaskExecutor( )
	{
		return taskExecutor;
	}

	/**
	 * Getter function to access the pres for rendering
	 *
	 * @return the pres
	 */
	public final PackageContext getPresentation( )
	{
		return presentation;
	}

	/**
	 * Getter function to access the bitmap renderer
	 *
	 * @return the bitmap renderer
	 */
	public final SlideBitmapCache getRenderer( )
	{
		return renderer;
	}
	
	public final void renderSlide(final PackagePart slide
			, final boolean isCurrent, final Frame skipNode, final TextRenderer2 g, final RenderCallback callback )
	{
		// isCurrent is passed as isPresentation, and the full slide is drawn.
		renderSlideWithFlag(slide, isCurrent, skipNode, g, false, callback );
	}

	/**
	 * render slide with its master and layout on the canvas specified
	 *
	 * @param slide
	 *            slide part to be drawn
	 * @param g
	 *            graphics "canvas" to draw objects
	 * @param drawRelatedSlide
	 *            true to draw only the master and layout
	 */
	public final void renderSlideWithFlag(final PackagePart slide
			, final boolean isPresentation, final Frame skipNode, final TextRenderer2 g, boolean drawRelatedSlide, final RenderCallback callback )
	{
		final String slideKey = slide.getTarget( );

		final Presentation2 doc = slide.getCollection( ).getDocument( );

		// Paired with endLoad at the end; both branches below reach it.
		doc.getMemoryMonitor( ).lockPart( slide );

		doc.getSlideAt( doc.getEmbeddedInfo( ).indexOfName( slideKey ) );

		final SlideElement slideEl = (SlideElement)( slide.getSourceTarget( ) );

		// build the slide tree if it is not loaded yet
		SlideBase slideTree = (SlideBase) slideEl.getTreeCache( );
		// Only a missing tree is built; a dirty tree is used as it is, unlike in SlideFormatTask.
		if ( null == slideTree )
		{
			final BaseImporter importer = RenderManager.getInstance( ).getFormatter( slideEl.getNodeType( ) );

			final LayoutContext ctx = importer.createChildElement( presentation, slideEl );

			ctx.setInBounds( new FloatRectangle( 0, 0, Float.MAX_VALUE, Float.MAX_VALUE ) );
			ctx.nested = true;
			importer.layout( ctx );

			slideTree = (SlideBase) slideEl.getTreeCache( );
		}

		// callback can get the loaded slide tree
		if ( null != callback )
		{
			// The callback gets the tree before anything is drawn.
			callback.onRendered( slideTree );
		}

		PackageContext pres = presentation;
		
		// draw the slide frame
		drawShape( slideTree, g );
		
		PackagePart slidePart = slide;
		String slidePath = slidePart.getTarget( );
		String layoutPath = slideEl.getLayoutTarget( );

		// An empty layout target falls back to the package lookup. If that is empty too, master
		// and layout are not drawn.
		if ( layoutPath.equals( "" ) )
			layoutPath = doc.getPackage( ).resolvePath( slidePath );
		if (layoutPath.length() > 0)
		{
			final String masterPath = doc.getPackage( ).relativeName( layoutPath );
			Frame master = pres.getMasterSlide( masterPath );
			Frame layout = pres.getLayoutHolder( layoutPath );
	
			// retrieve the inner rect to render master/layout inside the valid area
			final FloatRectangle innerRect = new FloatRectangle( );
			slideTree.measureInto( innerRect );
	
			final float l = innerRect.getLeft( );
			final float t = innerRect.getTop( );
	
			// The layout frame must be a LayoutSlide.
			boolean layoutVisible = ( (LayoutSlide) layout ).isVisible3( ) && slideTree.isVisible3( );
	
			final float masterLeft = master.getOffsetX( );
			final float masterTop = master.getOffsetY( );

			// The master is moved to the slide's inner left and top for drawing, then given back
			// the offsets saved above.
			master.setLeft( l );
			master.setRight( t );

			// The master's outline flag depends on both the layout and the slide being visible.
			drawShapeWithPresentation(this, pres, master, RenderMode.FULL, g, null, false, layoutVisible, true, false );
			master.setLeft( masterLeft );
			master.setRight( masterTop );
			
			// calculate render flag for layout 
			boolean showLayoutShape = slideTree.isVisible3( );
			
			final float left = layout.getOffsetX( );
			final float top = layout.getOffsetY( );
	
			layout.setLeft( l );
			layout.setRight( t );
	
			drawShapeWithPresentation(this, pres, layout, RenderMode.FULL, g, null, false, showLayoutShape, true, false );
			layout.setLeft( left );
			layout.setRight( top );
		}
		
		// When drawRelatedSlide is true, drawing stops after the master and layout.
		if (!drawRelatedSlide)
		{		
			// create initial context and fill in the contextual informations
			RenderState ctx = RenderState.create(this, null, g);
	
			ctx.setCurrent( slideTree );
			ctx.setCanvas( g );
			ctx.setSkipPlaceholder( true );
			ctx.setOutlineEnabled( true );
			
			ctx.setInPresentation( true );
			ctx.setClip( (Region2) null );
			ctx.setMode( RenderMode.FULL );
			// isPresentation is carried in the recursive flag, which renderTo passes on to the
			// bitmap cache.
			ctx.setRecursive( isPresentation );
			ctx.setSkipNode( skipNode );
	
			// start rendering
			if ( slideTree != null )
			{
				final TextRenderer2 slideG = ctx.getCanvas( );
	
				// reset fill and stroke to transparent
				slideG.getLayout( ).setFillType( FillType.FIXED_COLOR );
	
				slideG.getLayout( ).setColor( Color2.transparent( ) );
	
				slideG.setStrokeState(new FillShape( Color2.transparent( ) ));
				final Painter painter = RenderFactory.rendererFor( slideTree );
	
				if ( painter != null )
				{
					painter.render( ctx );
				}
			}
		}
		doc.getMemoryMonitor( ).unlockPart( slide );
	}

	public final BaseBitmap renderLayoutThumbnail( PackagePart layout )
	{
		final SlideRenderTaskUsingCache task = 
				new SlideRenderTaskUsingCache("renderSlideLayoutThumbnailSafe", layout, null, 12, null, true, true, this);
		taskExecutor.commit( task );
		return (BaseBitmap) task.takeResult( );
	}

	public static interface RenderCallback
	{
		public void onRendered( SlideBase slide );
	}

}
