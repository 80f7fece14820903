/*
 * Base for commands bound to one shape element. With a non-null shape, the constructor records the
 * shape, its slide root, the package part that holds the slide and that part's content type, and
 * marks the part loaded. It then looks up the part's position in the presentation's embedded info
 * and reads the cNvPr id of sp and pic elements into shapeId, which subclasses match to find the
 * shape again after its tree is reloaded.
 */
package unnamed;

public class ShapeCommandBase extends EditCommand
{

	/** Class Members */

	protected int shapeId = -1;
	protected ElementNode targetShape = null;
	/**
	 * Content type of the part; subclasses pass it as the key when reloading a swapped part.
	 */
	protected String partId = "";
	protected PackagePart part = null;
	protected SlideElement slideShape;

	/** Constructor */

	public ShapeCommandBase(BaseController context, ElementNode shape)
	{
		super(context);

		this.targetShape = shape;
		// With a null shape every field keeps its default: shapeId -1, partId empty, and part and
		// slideShape null.
		if (this.targetShape != null) {
			this.slideShape = (SlideElement)this.targetShape.getNodeRepository().getRoot();
			this.part = (PackagePart)this.slideShape.getNodeRepository().getDocument();

			this.part.setLoaded(true);

			this.partId = this.part.getContentType();
			// Subclasses use this index to pick the slide frame to focus again.
			this.position = getContext().getApp().getPresentation().getDocument().getEmbeddedInfo().indexOfName(this.partId);

			// sp elements keep their id under nvSpPr and pic elements under nvPicPr; other element
			// types leave shapeId at -1.
			if (this.targetShape.getNodeType() == OfficeXmlElement.P2006_SP) {
				Node2 n = this.targetShape.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
				if (n != null) {
					n = ((ElementNode)n).getChild(OfficeXmlElement.P2006_CNVPR, 0);
					// The shape identifier will let us find our shape later
					Property idProp = ((ElementNode)n).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
					this.shapeId = (Integer)idProp.getValue();
				}
			}
			if (this.targetShape.getNodeType() == OfficeXmlElement.P2006_PIC) {
				Node2 n = this.targetShape.getChild(OfficeXmlElement.P2006_NVPICPR, 0);
				if (n != null) {
					n = ((ElementNode)n).getChild(OfficeXmlElement.P2006_CNVPR, 0);
					// The shape identifier will let us find our shape later
					Property idProp = ((ElementNode)n).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
					this.shapeId = (Integer)idProp.getValue();
				}
			}
		}
	}

}
