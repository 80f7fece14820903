/*
 * Lays out a group container and, recursively, its children. layoutGroup runs the base style pass,
 * stores the container and calls layoutChildren. layoutChildren hands each child to the handler
 * for its type and then writes the group's bounds into paragraphProperties. insertFieldCode runs
 * only after that. Each handler is a single instance reused for every child of its type, so
 * per-element state inside a handler is overwritten child by child.
 */
package unnamed;

final class GroupLayout extends ShapeConverter {
	/**
	 * Set by layoutGroup, or by a parent group before it calls layoutChildren; layoutChildren
	 * dereferences it, so it must be set first.
	 */
	private ChildContainerNode containerNode = null;
	private final FirstPageSectionBuilder frameHandler = new FirstPageSectionBuilder();
	private final NextPageSectionBuilder textHandler = new NextPageSectionBuilder();
	private final ShapeLayout shapeHandler = new ShapeLayout();
	private final BorderLayout borderHandler = new BorderLayout();
	private final LineLayout6 lineHandler = new LineLayout6();
	private final ShapeDefaultsRegistrar tableHandler = new ShapeDefaultsRegistrar();
	private final ShapeDefaults imageHandler = new ShapeDefaults();
	/**
	 * Created on the first nested container and reused for later ones at the same level. Every
	 * GroupLayout has its own field, so each nesting depth gets its own instance.
	 */
	private GroupLayout nestedGroup = null;
	/**
	 * Passed unchanged to every child handler and to nested groups.
	 */
	private DocumentPartType styleContext2;

	public GroupLayout() {}

	/**
	 * Fills in paragraphProperties bounds after the loop. paragraphProperties must already be an
	 * ItemGroup, as the base style pass leaves it, or the casts fail.
	 */
	private void layoutChildren() {
		final ChildContainerNode wpg = containerNode;
		final Marker[] children = containerNode.getChildNodes();
		if (children != null) {
			// The instanceof checks run in order, so an object matching several types goes to the
			// first branch it matches. Children of unlisted types are skipped silently.
			for (final Marker currentContainerChild : children) {
				if (currentContainerChild instanceof ValueFormat) {
					final ValueFormat wspr = (ValueFormat)currentContainerChild;
					// Each typed branch calls the overload with the table style context when
					// styleContext is set, and the overload without it otherwise.
					if (styleContext != null) {
						imageHandler.applyShapeProps(textRange, wspr, (ItemGroup)paragraphProperties, fieldContext, contextStore, styleContext, styleContext2, listContext, referenceResolver);
					} else {
						imageHandler.applyShapePropsNoTable(textRange, wspr, (ItemGroup)paragraphProperties, fieldContext, contextStore, styleContext2, listContext, referenceResolver);
					}
				} else if (currentContainerChild instanceof BlipFormat) {
					final BlipFormat pict = (BlipFormat)currentContainerChild;
					if (styleContext != null) {
						tableHandler.applyDefaults(textRange, pict, contextStore, styleContext, styleContext2, listContext, referenceResolver);
					} else {
						tableHandler.applyDefaults(textRange, pict, contextStore, styleContext2, listContext, referenceResolver);
					}
				} else if (currentContainerChild instanceof ChildContainerNode) {
					final ChildContainerNode wgc = (ChildContainerNode)currentContainerChild;
					// The nested group is reconfigured in the same order as layoutGroup: styles,
					// then styleContext2 and containerNode, then layoutChildren, then
					// insertFieldCode.
					nestedGroup = nestedGroup == null ? new GroupLayout() : nestedGroup;
					if (styleContext != null) {
						nestedGroup.applyStyles(textRange, wgc, (ItemGroup)paragraphProperties, fieldContext, contextStore, styleContext, styleContext2, listContext, referenceResolver);
						nestedGroup.styleContext2 = styleContext2;
						nestedGroup.containerNode = wgc;
						nestedGroup.layoutChildren();
						nestedGroup.insertFieldCode();
					} else {
						// Passes null where the other branch passes styleContext; otherwise it is
						// identical to that branch.
						nestedGroup.applyStyles(textRange, wgc, (ItemGroup)paragraphProperties, fieldContext, contextStore, null, styleContext2, listContext, referenceResolver);
						nestedGroup.styleContext2 = styleContext2;
						nestedGroup.containerNode = wgc;
						nestedGroup.layoutChildren();
						nestedGroup.insertFieldCode();
					}
				} else if (currentContainerChild instanceof ArcShape || currentContainerChild instanceof TextStyleable) {
					// these child types are not laid out here
				} else if (currentContainerChild instanceof ShapeNode5) {
					final ShapeNode5 wsp = (ShapeNode5)currentContainerChild;
					if (styleContext != null) {
						lineHandler.layoutLine(textRange, wsp, (ItemGroup)paragraphProperties, fieldContext, contextStore, styleContext, styleContext2, listContext, referenceResolver);
					} else {
						lineHandler.layoutLine(textRange, wsp, (ItemGroup)paragraphProperties, fieldContext, contextStore, styleContext2, listContext, referenceResolver);
					}
				} else if (currentContainerChild instanceof LineFormat3) {
					final LineFormat3 w = (LineFormat3)currentContainerChild;
					// Borders always use the overload without a table style context, whether or
					// not styleContext is set.
					borderHandler.layoutBorder(textRange, w, (ItemGroup)paragraphProperties, fieldContext, contextStore, styleContext2, listContext, referenceResolver);
				} else if (currentContainerChild instanceof ShapeFormat) {
					final ShapeFormat wsps = (ShapeFormat)currentContainerChild;
					if (styleContext != null) {
						shapeHandler.layoutShape(textRange, wsps, (ItemGroup)paragraphProperties, fieldContext, contextStore, styleContext, styleContext2, listContext, referenceResolver);
					} else {
						shapeHandler.layoutShape(textRange, wsps, (ItemGroup)paragraphProperties, fieldContext, contextStore, styleContext2, listContext, referenceResolver);
					}
				} else if (currentContainerChild instanceof TextFormat) {
					// text children are not laid out here
				} else if (currentContainerChild instanceof FillFormat3) {
					final FillFormat3 gro = (FillFormat3)currentContainerChild;
					if (styleContext != null) {
						frameHandler.configure(textRange, gro, (ItemGroup)paragraphProperties, fieldContext, contextStore, styleContext, styleContext2, listContext, referenceResolver);
					} else {
						frameHandler.configure(textRange, gro, (ItemGroup)paragraphProperties, fieldContext, contextStore, styleContext2, listContext, referenceResolver);
					}
				} else if (currentContainerChild instanceof OutlineFormat) {
					final OutlineFormat txbx = (OutlineFormat)currentContainerChild;
					if (styleContext != null) {
						textHandler.configure(textRange, txbx, (ItemGroup)paragraphProperties, fieldContext, contextStore, styleContext, styleContext2, listContext, referenceResolver);
					} else {
						textHandler.configure(textRange, txbx, (ItemGroup)paragraphProperties, fieldContext, contextStore, styleContext2, listContext, referenceResolver);
					}
				}
			}
		}

		// A missing position becomes a copy of emptyPosition, so filling its null coordinates
		// never modifies the shared default.
		ShapeProperties4.Position position = wpg.getPosition();
		if (position == null) {
			position = ShapeProperties4.emptyPosition.copy();
		}
		if (position.x == null) {
			position.x = ShapeProperties4.emptyPosition.x;
		}
		if (position.y == null) {
			position.y = ShapeProperties4.emptyPosition.y;
		}

		// Missing extent values are filled the same way from defaultDimension.
		ShapeProperties4.Dimension dimension = wpg.getExtent();
		if (dimension == null) {
			dimension = ShapeProperties4.defaultDimension.copy();
		}
		if (dimension.width == null) {
			dimension.width = ShapeProperties4.defaultDimension.width;
		}
		if (dimension.height == null) {
			dimension.height = ShapeProperties4.defaultDimension.height;
		}

		// Coordinates are truncated to int. For example, x=10.7, y=20, width=100 and height=50
		// give left 10, top 20, right 110 and bottom 70.
		final BoundsRect bounds = new BoundsRect();
		bounds.left = position.x.intValue();
		bounds.top = position.y.intValue();
		bounds.right = position.x.intValue() + dimension.width.intValue();
		bounds.bottom = position.y.intValue() + dimension.height.intValue();
		((ItemGroup)paragraphProperties).setBounds(bounds);
	}

	@Override
	protected final boolean isInlineLayout() {
		return true;
	}

	/**
	 * This overload runs the style pass without a table style context; the next one passes
	 * styleContext through.
	 */
	public final void layoutGroup(final TextDocument textRange, final ChildContainerNode wpg, final ExtendedRunStyle fieldContext, final StyleIdRegistry contextStore, final DocumentPartType styleContext2, final TableGridSpacing listContext, final Converter referenceResolver) {
		super.applyStyles(textRange, wpg, null, fieldContext, contextStore, null, styleContext2, listContext, referenceResolver);
		paragraphProperties = paragraphProperties;
		this.styleContext2 = styleContext2;
		containerNode = wpg;
		layoutChildren();
		insertFieldCode();
	}

	public final void layoutGroup(final TextDocument textRange, final ChildContainerNode wpg, final ExtendedRunStyle fieldContext, final StyleIdRegistry contextStore, final StyleSheet4 styleContext, final DocumentPartType styleContext2, final TableGridSpacing listContext, final Converter referenceResolver) {
		super.applyStyles(textRange, wpg, null, fieldContext, contextStore, styleContext, styleContext2, listContext, referenceResolver);
		paragraphProperties = paragraphProperties;
		this.styleContext2 = styleContext2;
		containerNode = wpg;
		layoutChildren();
		insertFieldCode();
	}

	@Override
	protected final void finishShape() {
		// Unlike the child layouts, this always sets depth 0, even when data is already present.
		paragraphProperties.setDepth(0);
	}
}
