/*
 * Fills the presentation part's root with document-level lists taken from a DocumentRecord: master
 * ids, slide ids, slide size, custom shows and list-level text styles. It also records one
 * programmable-tag entry in the context. PresentationLoader.load calls it after the presentation
 * part is loaded, because the root end node is found through that part.
 */
package unnamed;

public final class SlideWriter extends PresetShapeBase
{
	public SlideWriter(NodeTree chain)
	{
		super(chain);
	}
	
	public SlideWriter(NodeTree chain, PptContext docContext)
	{
		super(chain);
		this.geometry = docContext;
	}
	
	/**
	 * Does nothing unless recrd is a DocumentRecord. All writers append under the same root end
	 * node, in the order called.
	 */
	public final void writeSlide(PptRecord recrd)
	{
		if (recrd != null && recrd instanceof DocumentRecord)
		{
			
			// The embedded-info flag is true only when the title text is non-empty.
			if (geometry.getTitleText().equals(""))
			{
				geometry.getPresentation().getEmbeddedInfo().setFlag(false);
			}else
			{
				geometry.getPresentation().getEmbeddedInfo().setFlag(true);
			}
			
			final EndNode  pEnd = shape.getRelations().getPresentation().getSource().getRoot().getEndNode();
			
			final DocumentRecord records = (DocumentRecord)recrd;
			final SlideLayoutTable masterLayouts = records.getMasterLayouts();
			
			final SlideMasterIdListWriter writer = 
					new SlideMasterIdListWriter(this.shape);
			// This writer's constructor takes no context, so the context is set on the field
			// directly.
			writer.geometry = this.geometry;
			writer.writeMasterIdList(masterLayouts, pEnd);
			final SlideLayoutTable slideLayouts = records.getSlideLayouts();
			
			final SlideIdListWriter writer2 = 
					new SlideIdListWriter(this.shape, this.geometry);
			writer2.writeSlideIdList(slideLayouts, pEnd);
						
			final SlideSizeInfo slideSize = records.getSlideSize();
			final PresentationSizeLoader size = new PresentationSizeLoader(shape);
			size.applySize(slideSize, pEnd);
			
			final NodeIndex it = new NodeIndex(pEnd);
			
			final CustomShowList customShows = records.getCustomShows();
			if(customShows != null)
			{				
				shape.appendElement(it, OfficeXmlElement.P2006_CUSTSHOWLST);
				final CustomShow[] showList = customShows.getShows();
				// Steps back one node so the following appends land inside the element just added;
				// the same is done for each sldLst.
				it.movePreviousNode();
				for(int i = 0; i < showList.length; i++)
				{
					//<pr:custShow name="" id=""/>
					final ElementNode custShow = shape.appendElement(it, OfficeXmlElement.P2006_CUSTSHOW);
					final CustomShow cs = showList[i];
					custShow.setProperty(OoxmlPropertyTag.PR_P2006_CUSTSHOW_NAME, cs.getName());
					// A custom show's id is its zero-based list position. Slide refs are rIds plus
					// the slide id, so 256 gives rIds256.
					custShow.setProperty(OoxmlPropertyTag.PR_P2006_CUSTSHOW_ID, i);
					shape.appendElement(it.movePreviousNode(), OfficeXmlElement.P2006_SLDLST);
					final int[] slides = cs.getSlideIds();
					it.movePreviousNode();
					for(int j = 0; j < slides.length; ++j)
					{
						final ElementNode slide = shape.appendElement(it, OfficeXmlElement.P2006_SLD);
						slide.setProperty(OoxmlPropertyTag.PR_P2006_SLDID_RID, "rIds"+String.valueOf(slides[j]));
					}
					// The two forward steps leave the sldLst and then the custShow, so the next
					// custShow becomes a sibling.
					it.moveNextNode();
					it.moveNextNode();	
				}			
			}
			
			 // getEnvironment() must not return null here.
			 final TableBox masterSlides = records.getEnvironment().getTables();
			 final ListTextWriter listTxt = new ListTextWriter(shape, this.geometry);
			 listTxt.writeListLevels(masterSlides, pEnd);
			 
	    	final DocumentExtras extras = records.getExtras();
			if (extras != null) 
			{
			final ProgTagsContainer container = extras.getContainer();
			if (container != null)
			{
				final ExtraEntry entry = container.getEntry();
				if (entry != null)
				{
					geometry.registerEntry(entry.getValue());
				}
			}
			}
		}
	}
}
