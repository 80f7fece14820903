/*
 * Loads a binary PowerPoint file through a PowerPointReader and turns it into parts of a
 * Presentation2 package on demand. load must run first. It reads the document record, writes the
 * fixed presProps, viewProps and table-style parts, writes the presentation part with its
 * relationships, and adds the package root. Slides, layouts, masters and pictures are then built
 * lazily by the get methods from a part name or slide id. All of them share one PptContext, which
 * carries the reader, the document, the current slide id and the current source record between
 * calls.
 */
package unnamed;

import java.io.InputStream;
import java.util.List;

public final class PresentationLoader 
{
	/**
	 * File name to open; empty when the stream constructor is used.
	 */
	private String source;
	/**
	 * Number of slide entries, set by load.
	 */
	private int slideCount;
	PptContext docContext = null;
	PowerPointReader compoundFile = null;
        
        
        /**
         * Opens no reader, so compoundFile stays null; the stream is not read here.
         */
        public PresentationLoader(Presentation2 pptx, InputStream in)
        {
                source = "";
                docContext = new PptContext(pptx);
                slideCount = 0;
        }
	public PresentationLoader(Presentation2 presentation, String filename)
	{
		source = filename;
		docContext = new PptContext(presentation);
		slideCount = 0;
		// A failure to open is printed and swallowed, leaving both compoundFile and the context's
		// reader unset.
		try
		{
			compoundFile = new PowerPointReader(source);
			docContext.setReader(compoundFile);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Fills root with slide slidenumber unless its document is already IN_MEM, then marks it
	 * IN_MEM so a repeated request does not write the slide twice. Returns null if anything
	 * throws.
	 */
	private SlideElement loadSlide(int slidenumber, SlideElement root) 
	{
		try {
			if(!root.getRepository().getDocument().getLoadState().equals(LoadState.IN_MEM)){
			long lStartTime = System.currentTimeMillis();

			DataReader stream;
			MasterSlideRecord slideRecord;			
			SlideWriter2 writer;

			docContext.setSlideIndex(slidenumber);
			
			DocumentRecord doc = docContext.getDocument();
			
			SlideLayoutTable loadSLT = doc.getSlideLayouts();
			if(loadSLT != null){
			SlideLayoutTable.SlideIndexEntry[] slides = loadSLT.getEntries();

			if (slidenumber >= 0 && slidenumber < slides.length) 
			{
				SlideLayoutTable.SlideIndexEntry entry = slides[slidenumber];
				if (entry != null) 
				{
					docContext.setCurrentRecords(entry.getSlideRef());
					// The reader maps the persist id to a position, which is used to read the
					// slide's record from the document stream.
					int offset = entry.getAtom().getPersistId();
					int value = entry.getAtom().getSlideId();
					int id = docContext.getReader().lookupId(offset);
					docContext.setCurrentId(value);
					stream = docContext.getReader().getDocumentStream();
					slideRecord = (MasterSlideRecord)docContext.getReader().readAtom(stream,id);
					// The slide record becomes the context's current source in mode 0 before
					// SlideWriter2 runs, so the writers resolve against it.
					docContext.setSource(slideRecord, 0);
					docContext.setCurrentId(value);
					writer = new SlideWriter2(
							root.getNodeRepository(), docContext);
					writer.writeSlide(slideRecord,slidenumber,root);
					// Cleared once the slide content has been written into root.
					slideRecord.clear();
				}
			}
			}
			// Marked IN_MEM even when the number is out of range or there is no slide table, so
			// such a slide stays empty.
			root.getRepository().getDocument().setLoadState(LoadState.IN_MEM);
                    long lEndTime = System.currentTimeMillis();
                    long output = lEndTime-lStartTime;
                    LogFacade.debug("PPTLoadTime","load slide "+Integer.toString(slidenumber)+"'s time: "+Long.toString(output)+"ms");	
		}
		}catch (Exception e) 
		{
			e.printStackTrace();
			root = null;
		}
		return root;
	}
	
public final List<String> getStringList() 
{
	return docContext.getNames();
}

public final PptContext getDocContext() {
	return docContext;
} 
    /**
     * Returns true only when a document record was found and every part was written; any exception
     * is printed and yields false.
     */
    public final boolean load()
	{
		try
		{
                    long lStartTime = System.currentTimeMillis();
                    long lEndTime1 = System.currentTimeMillis();
                    long output = lEndTime1-lStartTime;
                    LogFacade.debug("PPTLoadTime","CompoundFSys time: "+Long.toString(output)+"ms");
                    
                    compoundFile.loadPresentation();
                    // A missing document record prints a message and falls through to return
                    // false.
                    if (compoundFile.getPresentation() == null)
                    {
                            System.out.print("The PowerPoint file didn't contain a Document Record in its PersistPtr blocks. It is probably corrupt.");
                    }
                    else
                    {
                            DocumentRecord doc = compoundFile.getPresentation();
                            docContext.setDocument(doc);
                            // Loading runs again once the slides are loaded (after a password), and
                            // SlideWriter lists the slides anew, so the list starts empty.
                            docContext.getNames().clear();
                            
                            long lEndTime2 = System.currentTimeMillis();
                            long  output2 = lEndTime2-lEndTime1;
                            LogFacade.debug("PPTLoadTime","initial Stream time: "+Long.toString(output2)+"ms");
                            long moduleStartTime = System.currentTimeMillis();
                            Presentation2 presentation = docContext.getPresentation();
                            NodeChain chain = new NodeChain();
                            
               
                            NodeIndex index = new NodeIndex(chain);
                            // presProps is built from fixed XML text appended to the part's buffer
                            // rather than from nodes; viewProps below is built the same way.
                            TextBufferElement presProps = new TextBufferElement("/ppt/presProps.xml", index,OfficeXmlElement.UNKNOWNPART);
                    		NodeFactory.acquireNode(index.peekNext(), OfficeXmlElement.ENDNODE, presProps);
			
            		    presentation.loadPart("/ppt/presProps.xml", chain, ContentType.PRESPROPS);
            		    presProps.getTextBuffer().append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><p:presentationPr xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"><p:extLst><p:ext uri=\"{E76CE94A-603C-4142-B9EB-6D1370010A27}\"><p14:discardImageEditData xmlns:p14=\"http://schemas.microsoft.com/office/powerpoint/2010/main\" val=\"0\"/></p:ext><p:ext uri=\"{D31A062A-798A-4329-ABDD-BBA856620510}\"><p14:defaultImageDpi xmlns:p14=\"http://schemas.microsoft.com/office/powerpoint/2010/main\" val=\"220\"/></p:ext></p:extLst></p:presentationPr>");
                    		    // The table-styles part is written on a chain of its own.
                    		    new TableStyleWriter(new NodeChain(), docContext).writeTableStyles();             
                            
                            chain = new NodeChain();
                            index = new NodeIndex(chain);
                            TextBufferElement viewProps = new TextBufferElement("/ppt/viewProps.xml", index,OfficeXmlElement.UNKNOWNPART);
                    		NodeFactory.acquireNode(index.peekNext(), OfficeXmlElement.ENDNODE, viewProps);
            		    presentation.loadPart("/ppt/viewProps.xml", chain, ContentType.VIEWPROPS);
            		    viewProps.getTextBuffer().append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><p:viewPr xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"><p:normalViewPr><p:restoredLeft sz=\"15620\"/><p:restoredTop sz=\"94660\"/></p:normalViewPr><p:slideViewPr><p:cSldViewPr><p:cViewPr varScale=\"1\"><p:scale><a:sx n=\"62\" d=\"100\"/><a:sy n=\"62\" d=\"100\"/></p:scale><p:origin x=\"-1254\" y=\"-78\"/></p:cViewPr><p:guideLst><p:guide orient=\"horz\" pos=\"2160\"/><p:guide pos=\"2880\"/></p:guideLst></p:cSldViewPr></p:slideViewPr><p:notesTextViewPr><p:cViewPr><p:scale><a:sx n=\"1\" d=\"1\"/><a:sy n=\"1\" d=\"1\"/></p:scale><p:origin x=\"0\" y=\"0\"/></p:cViewPr></p:notesTextViewPr><p:gridSpacing cx=\"72008\" cy=\"72008\"/></p:viewPr>");
            		    NodeTree presentationChain = new NodeChain();
                            NodeIndex presentationIndex = new NodeIndex(presentationChain);
                            Node2 presentationNode = presentationChain.appendElement(presentationIndex, OfficeXmlElement.P2006_PRESENTATION);
        		    // SlideWriter finds the root end node through this loaded part, so loadPart
        		    // must come before writeSlide.
        		    docContext.getPresentation().loadPart("/ppt/presentation.xml", presentationChain, ContentType.PRESENTATION);
        		    
        		    SlideWriter slideWriter = new SlideWriter(presentationChain, docContext);
        	        doc = docContext.getDocument();                               
                            presentationNode.getEndNode();
                            slideWriter.writeSlide(doc);
                                                                                    
            		    PresentationElement element = (PresentationElement)presentationNode;
            	        if(element != null)
            	        {
                                Relationships relations = element.getRepository().getDocument().getRelationships();
                                // Ids continue after the existing relationships: with 4 already
                                // present, presProps, tableStyles and viewProps get rIdp5, rIdp6
                                // and rIdp7.
                                int index2 = relations.size();
                                relations.add(new Relationship(ContentType.RELATIONSHIPS_PRESPROPS,
                                                "/ppt/presProps.xml","rIdp"+String.valueOf(++index2)));
                                relations.add(new Relationship(ContentType.RELATIONSHIPS_TABLESTYLES,
                                                "/ppt/tableStyles.xml","rIdp"+String.valueOf(++index2)));
                                relations.add(new Relationship(ContentType.RELATIONSHIPS_VIEWPROPS,
                                                "/ppt/viewProps.xml","rIdp"+String.valueOf(++index2)));
	                }
            	              	      
        		    chain = new NodeChain();
                    	    index = new NodeIndex(chain);
                    	    ShapeElement packElement = new ShapeElement("", chain, index, OfficeXmlElement.PACKNODE);
                    		NodeFactory.acquireNode(index.peekNext(), OfficeXmlElement.ENDNODE, packElement);
            		    docContext.getPresentation().loadPart("/packnode.xml", chain, ContentType.UNKNOWN);
            		    Relationships relations = chain.getDocument().getRelationships();
                        // The package root links to presentation.xml as the office document, with
                        // the fixed id rId1.
                        relations.add(new Relationship(ContentType.RELATIONSHIPS_OFFICEDOCUMENT,"/ppt/presentation.xml","rId1"));
            		    SlideLayoutTable loadSLT = doc.getSlideLayouts();
                       if(loadSLT != null){
                       SlideLayoutTable.SlideIndexEntry[] masterIndexEntries = loadSLT.getEntries(); 
                       // A null entry array counts as zero slides.
                       slideCount = (masterIndexEntries==null)?0:masterIndexEntries.length;
                       }
                       long moduleEndTime = System.currentTimeMillis();
                       long lduleoutput = moduleEndTime-moduleStartTime;
                       LogFacade.debug("PPTLoadTime","initial master time: "+Long.toString(lduleoutput)+"ms");
                            return true;
                    	}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
		return false;
	}
  
  /**
   * Reads field 2 of the slide's record at the position the reader maps from its persist id.
   * Returns 0 for an out-of-range number or when there is no slide table.
   */
  public final long getSlideOffset(int slidenumber)
  {
  	DataReader stream;
  	
  	SlideLayoutTable loadSLT = docContext.getDocument().getSlideLayouts();
	if(loadSLT != null){
  	SlideLayoutTable.SlideIndexEntry[] slides = loadSLT.getEntries();
  	if (slidenumber >= 0 && slidenumber < slides.length) 
  	{	
  		SlideLayoutTable.SlideIndexEntry entry = slides[slidenumber];
		if (entry != null)
		{
			int offset = entry.getAtom().getPersistId();
			int id = docContext.getReader().lookupId(offset);
			stream = docContext.getReader().getDocumentStream();
			return docContext.getReader().readFieldValue(stream, id, 2);
		}
	}
	}
  	return 0L;
  }           
                                    
	/**
	 * Returns null for an id missing from the slide index map. Otherwise the part gets a fresh
	 * chain with a p:sld root for loadSlide to fill, and the part is returned even if loading
	 * fails.
	 */
	public final PackagePart getSlideById(String slideId)
	{
		PackagePart part = null; 
		if(docContext.getSlideIndexMap().containsKey(slideId))
		{
			int slideIndex = (Integer)docContext.getSlideIndexMap().get(slideId);
			part = docContext.getPresentation().getSlide(slideId);
			
			NodeTree chain = new NodeChain();
			part.setSource(chain);
			NodeIndex index = new NodeIndex(chain);			
			chain.appendElement(index, OfficeXmlElement.P2006_SLD);			
			loadSlide(slideIndex, (SlideElement)chain.getRoot());
		}
		return part;
	}
	
	public final PackagePart getObjectByKey(String partname)
	{
		int value = docContext.parseIndex(partname, false);
		PackagePart part;
		// A character below ':' at position 29, such as a digit, selects a slide layout; any other
		// character selects a master.
		if (partname.charAt(29) < 0x3a)
		{
			SlideLayoutLoader loader = new SlideLayoutLoader();
			// The parsed value packs two numbers, the low four bits and the rest: 0x23 gives 3 and
			// 2.
			part = loader.loadLayout(docContext, value & 0xf, value >> 4);
		}
		else
		{	
			int index = (Integer)docContext.getIdLookup().get((long)value);
			PptRecord record = docContext.getMasterRecord(index);
			if (record != null)
			{
				// buildPart changes the current id and source, so both are saved here and restored
				// afterwards.
				int offset = docContext.getCurrentId();
				SheetRecord2 sheet = docContext.getCurrentSource();
				part = docContext.buildPart(record, value);
				docContext.setCurrentId(offset);
				docContext.setSource(sheet, 0);
			}
			else
			{
				part = null;
			}
		}
		return part;
	}
	
	/**
	 * Returns null when no master record exists for the key or the record has no colour schemes.
	 * Unlike getObjectByKey, it leaves the context's current id and source pointing at this
	 * master.
	 */
	public final PackagePart getMasterObject(String partname) 
	{
		// the number sits between a 29-character prefix and a 4-character suffix
		final int key = Integer.valueOf(partname.substring(29, partname.length() - 4));
		// For a 37-character name the key is characters 29 to 32; it is mapped here to the index
		// of the master record.
		final int index = (Integer)docContext.getIdLookup().get((long)key);
		
		PackagePart part;
		PptRecord	record = docContext.getMasterRecord(index);
		if (record == null) return null;
		final int stateindex = ((ColorMapHolder)record).getSchemeIndex();

		// Registers the key as source type 1 and makes this master the current source before
		// writing, so MasterWriter works against it.
		docContext.getSourceTypes().put(key, 1);
		docContext.setCurrentId(key);
		docContext.setSource((SheetRecord2)record, 1);
		SchemeColorsAtom[] inputSchemes = ((ColorMapHolder)record).getColorSchemes();
		if (inputSchemes != null)
		{
			// All schemes are stored under the master's scheme index, and the default scheme under
			// the key.
			docContext.putColorSchemes(stateindex, inputSchemes);
			SchemeColorsAtom defaultScheme = ((ColorMapHolder)record).getColorScheme();
			if (defaultScheme != null)
			{
				docContext.getColorSchemes().put(key, defaultScheme);
			}
			MasterWriter writer = new MasterWriter(new NodeChain(), docContext);
			part = writer.writeMaster(record);			
		}
		else
		{
			part = null;
		}
		return part;
	}

	/**
	 * Builds a picture part by name on a fresh chain.
	 */
	public final PackagePart getOutlineObject(String partname)
	{
		NodeChain chain = new NodeChain();
		PictureLoader loader = new PictureLoader(chain, docContext);
		PackagePart part = loader.loadImage(partname);
		return part;
	}
}
