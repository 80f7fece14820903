/*
 * Maps action, jump and link enums to a ppaction URL string. Jump actions produce hlinkshowjump
 * with a jump query for the named slide targets. File and presentation hyperlinks produce fixed
 * URLs, and plain URL links return null. Every other action type appends nothing, so the result is
 * an empty string rather than null.
 */
package unnamed;

public final class HyperlinkActions{
	public enum ActionType{
		II_NoAction, II_MacroAction, II_RunProgramAction, II_JumpAction,
		II_HyperlinkAction, II_OLEAction, II_MediaAction, II_CustomShowAction
	}
	public enum JumpType{
		II_NoJump, II_NextSlide, II_PreviousSlide, II_FirstSlide, II_LastSlide,
		II_LastSlideViewed, II_EndShow, II_CustomShowAction
	}
	/**
	 * Build the ppaction url of an action; plain url links give null.
	 * 
	 * @return the action url
	 */
	public static String getHyperlinkAction(ActionType type, JumpType jumpType, LinkType linkType){
		String url = null;
		StringBuffer buf = new StringBuffer();
		if(type == ActionType.II_JumpAction){
			buf.append("ppaction://hlinkshowjump");
			// Custom-show and no-jump values leave url null, so only the bare hlinkshowjump base
			// is returned.
			if(jumpType == JumpType.II_FirstSlide)
				url = "jump=firstslide";
			else if(jumpType == JumpType.II_LastSlide)
				url = "jump=lastslide";
			else if(jumpType == JumpType.II_NextSlide)
				url = "jump=nextslide";
			else if(jumpType == JumpType.II_LastSlideViewed)
				url = "jump=lastslideviewed";
			else if(jumpType == JumpType.II_PreviousSlide)
				url = "jump=previousslide";
			else if(jumpType == JumpType.II_CustomShowAction){
			}else if(jumpType == JumpType.II_EndShow)
				url = "jump=endshow";
			if(url != null){
				buf.append("?");
				buf.append(url);
			}
		}else if(type == ActionType.II_HyperlinkAction){
	    	if(linkType == LinkType.LT_OtherFile)
	    		buf.append("ppaction://hlinkfile");
	    	else if(linkType == LinkType.LT_OtherPresentation){
	    		buf.append("ppaction://hlinkpres?slideindex=1&slidetitle=");
	    	}else if(linkType == LinkType.LT_Url){
	    		// url is still null at this point, so plain URL links return null before the
	    		// buffer is read.
	    		return url;
	    	}
		}
		// url is reused here: in the jump case it held only the query, and it is replaced by the
		// whole buffer.
		url = buf.toString();
		return url;
	}
	public static enum LinkType {
		LT_NextSlide, 
		LT_PreviousSlide, 
		LT_FirstSlide, 
		LT_LastSlide, 
		LT_CustomShow,
		LT_SlideNumber, 
		LT_Url, 
		LT_OtherPresentation, 
		LT_OtherFile, 
		LT_Nil
	};
}
