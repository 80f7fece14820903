/*
 * Routes each child node of a container to a layout or builder object chosen by the node's runtime
 * type. An apply overload copies its arguments into instance fields and then calls
 * dispatchElements, which reads those fields rather than taking parameters. Whether table
 * properties are present decides which overload of each writer is used. The eight writers are
 * created once per instance and reused for every apply call. A static map, created on first
 * request and discarded by clearCache, is shared by all instances.
 */
package unnamed;

import java.util.HashMap;

final class ElementDispatcher {

	
	/**
	 * Shared by every instance; it is null until getCache is first called, and null again after
	 * clearCache.
	 */
	private static HashMap<String, ParagraphOptions> cache;
	/**
	 * These fields hold the arguments of the most recent apply call, so overlapping apply calls on
	 * one instance would overwrite each other's values.
	 */
	private TextDocument context = null;
	private ContentMarkerImpl elementContainer = null;
	private ExtendedRunStyle parentStyle = null;
	private StyleIdRegistry styleSheet = null;
	private StyleSheet4 tableProps = null;
	private DocumentPartType sectionProps;
	private TableGridSpacing docProps;
	private Converter imageLoader;

	private final FirstPageSectionBuilder lineWriter;
	private final NextPageSectionBuilder borderWriter;
	private final ShapeLayout shapeWriter;
	private final BorderLayout textWriter;
	private final LineLayout6 frameWriter;
	private final ShapeDefaultsRegistrar tableWriter;
	private final ShapeDefaults groupWriter;
	private final GroupLayout pictureWriter;

	
	public ElementDispatcher()
	{
		this.lineWriter = new FirstPageSectionBuilder();
		this.borderWriter = new NextPageSectionBuilder();
		this.shapeWriter = new ShapeLayout();
		this.textWriter = new BorderLayout();
		this.frameWriter = new LineLayout6();
		this.tableWriter = new ShapeDefaultsRegistrar();
		this.groupWriter = new ShapeDefaults();
		this.pictureWriter = new GroupLayout();
	}

	// Hands each child node to the writer for its type; some node types are skipped.
	private void dispatchElements()
	{
		ContentMarkerImpl elementContainer = this.elementContainer;
		// A container whose child array is null is skipped entirely, and nothing is written for
		// it.
		Marker[] nodes = this.elementContainer.getChildNodes();
		if (nodes != null)
		{
			// The instanceof tests run in this order and the first match wins. A node whose class
			// passes more than one test reaches only the earliest writer, so reordering the
			// branches can change which writer runs.
			for (Marker node : nodes)
			{

				if (node instanceof ValueFormat)
				{  
					ValueFormat valueFormat = (ValueFormat)node;
					// tableProps is non-null only when the overload taking it received a value.
					// The same choice between table and non-table overloads is repeated for every
					// writer below.
					if (tableProps != null)
					{
						groupWriter.applyShapePropsNoAix(
								context, valueFormat, 
								parentStyle, styleSheet, 
								tableProps, sectionProps, docProps, imageLoader);    
					}
					else
					{
						groupWriter.applyShapePropsNoAixTable(
								context, valueFormat, 
								parentStyle, styleSheet,
								sectionProps, docProps, imageLoader);    
					}
				}
				else if (node instanceof BlipFormat)
				{
					BlipFormat blipFormat = (BlipFormat)node;
					if (tableProps != null)
					{
						tableWriter.applyDefaults(
								context, blipFormat, styleSheet, 
								tableProps, sectionProps,  docProps, imageLoader);
					}
					else
					{
						tableWriter.applyDefaults(
								context, blipFormat, styleSheet,
								sectionProps,  docProps, imageLoader);
					}
				}
				else if (node instanceof ChildContainerNode)
				{
					ChildContainerNode chldNode = (ChildContainerNode)node;
					if (tableProps != null)
					{
						pictureWriter.layoutGroup(
								context, chldNode, 
								parentStyle, styleSheet, 
								tableProps, sectionProps,  docProps, imageLoader);
					}
					else
					{
						pictureWriter.layoutGroup(
								context, chldNode, 
								parentStyle, styleSheet,
								sectionProps,  docProps, imageLoader);
					}    
				}
				else if (node instanceof ArcShape || node instanceof TextStyleable){
					// nothing is written for these nodes
				}
				else if (node instanceof ShapeNode5)
				{
					ShapeNode5 rawNode = (ShapeNode5)node;    
					if (tableProps != null)
					{
						frameWriter.layoutLine(
								context, rawNode, parentStyle, 
								styleSheet, tableProps, sectionProps,  docProps, imageLoader);
					}
					else
					{
						frameWriter.layoutLine(
								context, rawNode, parentStyle, 
								styleSheet, sectionProps,  docProps, imageLoader);
					} 
				}
				else if (node instanceof LineFormat3){
					LineFormat3 lineFormat = (LineFormat3)node;
					textWriter.layoutBorder(
							context, lineFormat, parentStyle,
							styleSheet, sectionProps,  docProps, imageLoader);
				}  
				else if (node instanceof ShapeFormat)
				{
					ShapeFormat frameFormat = (ShapeFormat)node;
					if (tableProps != null)
					{
						shapeWriter.layoutShape(
								context, frameFormat, parentStyle, styleSheet, 
								tableProps, sectionProps,  docProps, imageLoader);
					}
					else
					{
						shapeWriter.layoutShape(
								context, frameFormat, parentStyle, 
								styleSheet, sectionProps,  docProps, imageLoader);
					}

				}
				else if (node instanceof TextFormat)
				{
					// nothing is written for these nodes
				}  
				else if (node instanceof FillFormat3){
					FillFormat3 houseImageFormat = (FillFormat3)node;
					if (tableProps != null)
					{
						lineWriter.configure(
								context, houseImageFormat, parentStyle, 
								styleSheet, tableProps, sectionProps,  docProps, imageLoader);
					}
					else
					{
						lineWriter.configure(
								context, houseImageFormat,
								parentStyle, styleSheet, sectionProps,  docProps, imageLoader);
					} 

				}
				else if (node instanceof OutlineFormat){
					OutlineFormat houseFormat = (OutlineFormat)node;
					if (tableProps != null)
					{
						borderWriter.configure(
								context, houseFormat, parentStyle, 
								styleSheet, tableProps, sectionProps,  docProps, imageLoader);
					}
					else
					{
						borderWriter.configure(
								context, houseFormat, parentStyle,
								styleSheet, sectionProps,  docProps, imageLoader);
					} 

				}

			}
		}
	}

	/**
	 * Lazily creates the shared map, so callers always get a non-null map. After clearCache, the
	 * next call returns a new empty one.
	 */
	public static HashMap<String, ParagraphOptions> getCache()
	{
		if (cache == null)
		{
			cache = new HashMap<String, ParagraphOptions>();
		}
		return cache;
	}

	/**
	 * This drops the reference rather than emptying the map. A map already handed out keeps its
	 * entries, while later getCache calls see a fresh one.
	 */
	public static void clearCache()
	{
		cache = null;
	}

	/**
	 * Stores every argument before dispatching, because dispatchElements takes no parameters.
	 * Passing null for tableProps here behaves the same as calling the overload without it.
	 */
	public final void apply(
			TextDocument context, ContentMarkerImpl elementContainer, 
			ExtendedRunStyle parentStyle, StyleIdRegistry styleSheet,
			StyleSheet4 tableProps,
			DocumentPartType sectionProps, TableGridSpacing docProps, 
			Converter imageLoader)
	{
		this.context = context;
		this.elementContainer = elementContainer;
		this.parentStyle = parentStyle;
		this.styleSheet = styleSheet;
		this.tableProps = tableProps;
		this.sectionProps = sectionProps;
		this.docProps = docProps;
		this.imageLoader = imageLoader;
		this.dispatchElements();
	}

	public final void apply(
			TextDocument context, ContentMarkerImpl elementContainer,
			ExtendedRunStyle parentStyle, StyleIdRegistry styleSheet, 
			DocumentPartType sectionProps, TableGridSpacing docProps, 
			Converter imageLoader)
	{
		this.context = context;
		this.elementContainer = elementContainer;
		this.parentStyle = parentStyle;
		this.styleSheet = styleSheet;
		// tableProps must be cleared here, so that a value left from an earlier call with table
		// properties does not steer dispatch to the table overloads.
		this.tableProps = null;
		this.sectionProps = sectionProps;
		this.docProps = docProps;
		this.imageLoader = imageLoader;
		this.dispatchElements();
	}

}
