/*
 * Writes slide and notes page dimensions into the output tree. applySize always appends a slide
 * size element under the given parent. When the record is a SlideSizeInfo, it fills that element's
 * width, height and type, then appends a notes size element with the notes width and height. Every
 * dimension is converted through twipsToEmu before it is stored, and slideSizeName turns the type
 * code into a name.
 */
package unnamed;

public final class PresentationSizeLoader extends PresetShapeBase {
    public PresentationSizeLoader(NodeTree nodeTree) {
        super(nodeTree);
        
        return;
    }
        
    
    /**
     * Maps type codes 0 to 6 onto named sizes; any other code leaves the result null, and
     * applySize stores that null as the type property unchanged.
     */
    private static String slideSizeName(int type) {
    	String slideSizeName = null;
       
    	switch (type) {

    	case 0:
    		slideSizeName = "screen4x3";
    		break;
    	case 1:
    		slideSizeName = "letter";
       		break;
       	case 2:
       		slideSizeName = "A4";
       		break;
       	case 3:
       		slideSizeName = "35mm";
       		break;
       	case 4:
       		slideSizeName = "overhead";
       		break;
       	case 5:
       		slideSizeName = "banner";
       		break;
       	case 6:
       		slideSizeName = "custom";
       		break;
       	 default:
       		break;
       }	
       return slideSizeName;
           
       }
    
    private static long twipsToEmu(long twips){
    	// Integer division by 8 runs before the multiply, so any remainder is dropped: 5760 gives
    	// 720 and then 9,144,000, and 5767 gives the same result.
    	long emu = (twips / 8) * 12700;
		return emu;
    }
    
    public final void applySize(PptRecord sizeInfo, EndNode parent) {
    	
    	int slideWidthEmu;
    	int slideHeightEmu;

    	NodeIndex index = new NodeIndex(parent);
    	
    	// This element is appended even when sizeInfo is not a SlideSizeInfo; it is then left
    	// without attributes and no notes size element follows.
    	ElementNode sldszNode = this.shape.appendElement(index, OfficeXmlElement.P2006_SLDSZ);
    	
        if(sizeInfo != null && sizeInfo instanceof SlideSizeInfo){
			SlideSizeInfo slideInfo = (SlideSizeInfo) sizeInfo;
			
			int width = (int) slideInfo.getSlideWidth();
	    	int height = (int) slideInfo.getSlideHeight();
	    	
	    	slideWidthEmu = (int) twipsToEmu(width);
	    	slideHeightEmu = (int) twipsToEmu(height);
	    	
	    	int slideSizeType = slideInfo.getSlideSizeType();
    		   	
	    	LogFacade.debug("PresentationSizeLoader","slide size cx is " + slideWidthEmu);
	    	LogFacade.debug("PresentationSizeLoader","slide size  y is " + slideHeightEmu);
	    	
	    	LogFacade.debug("PresentationSizeLoader","slide size cx  type is " + slideSizeName(slideSizeType));
	    	    	
	    	sldszNode.setProperty(OoxmlPropertyTag.PR_P2006_SLDSZ_CX, Integer.valueOf(slideWidthEmu));
	    	sldszNode.setProperty(OoxmlPropertyTag.PR_P2006_SLDSZ_CY, Integer.valueOf(slideHeightEmu));
	    	sldszNode.setProperty(OoxmlPropertyTag.PR_P2006_SLDSZ_TYPE, slideSizeName(slideSizeType));
	     	     		
	    	int noteswidth = (int) slideInfo.getNotesWidth();
	    	int notesheight = (int) slideInfo.getNotesHeight();
		    	
	    	int notesWidthEmu = (int) twipsToEmu(noteswidth);
	        int notesHeightEmu = (int) twipsToEmu(notesheight);
	    		   	
	    	// These messages redo twipsToEmu's arithmetic inline on the int values, so they log
	    	// the same numbers stored below.
	    	LogFacade.debug("PresentationSizeLoader","note size cx is " + (noteswidth / 8) * 12700);
	    	LogFacade.debug("PresentationSizeLoader","note size cx  y is " + (notesheight / 8) * 12700);
	    		        	    	
	    	// The notes element is appended through the same index on parent as the slide size
	    	// element, so both go under the same parent.
	    	ElementNode notesszNode = this.shape.appendElement(index, OfficeXmlElement.P2006_NOTESSZ);
	    
	    	notesszNode.setProperty(OoxmlPropertyTag.PR_P2006_NOTESSZ_CX, Integer.valueOf(notesWidthEmu));
	    	notesszNode.setProperty(OoxmlPropertyTag.PR_P2006_NOTESSZ_CY, Integer.valueOf(notesHeightEmu));
         }
        
        return;      
    }

}
