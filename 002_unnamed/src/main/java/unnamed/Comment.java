package unnamed;

import java.util.Random;

public final class Comment
{
	public static int maxLabelLength = 9;
	
	public static Random random = new Random();
	
	DocumentView document;
	
	StyleLayer.StyleNode startMarker;
	
	ParagraphLayer.ParagraphNode endMarker;
	
	BookmarkLayer.BookmarkNode positionMarker;
	
	HyperlinkLayer.HyperlinkNode commentMarker;
	
	public Comment(DocumentCursor seltxt)
	{
		bindDocument(seltxt);
		
		endMarker = document.getRangeModel().findNodeAt(seltxt.getEnd());
		startMarker = endMarker.getStyle();
		commentMarker = endMarker.getHyperlink();
		positionMarker = commentMarker.getBookmark();
	}
	
	public Comment(String text, DocumentCursor seltxt)
	{
		bindDocument(seltxt);
		if (null == text) {
			text = "";
		}
		document.getDocumentLock().start();
		Span span = seltxt.getRange2();
		span.end = skipHiddenChars(span.end);
		
		DocumentView annotationDoc = this.document.getDocumentLock().getOrCreateStory(3);
		int commentRangeEnd = span.end;
		
		ParagraphLayer.ParagraphNode p0 = this.document.getRangeModel().findNodeFrom(commentRangeEnd);
		BookmarkLayer.BookmarkNode rp0 = (p0!=null) ? p0.getHyperlink().getBookmark() : null;
		int rp = annotationDoc.getLength();
		if (rp0 != null) 
		{
			rp = rp0.position();
		}

        insertCharAt(annotationDoc, rp, '\r', PropertySet2.EMPTY);

        if (rp == annotationDoc.getLength()-1)
        {
        	annotationDoc.getLineModel().insertParagraph(rp, PropertySet2.EMPTY);
        }
        else
        {
        	ParagraphCollection.ParagraphCursor pos = annotationDoc.getLineModel().paragraphAt(rp);
        	pos.isStart();
            annotationDoc.getLineModel().insertParagraph(rp+1, pos.getAttrs());
        }

        if (rp0!=null) 
        {
        	TagUtil.assertEquals(rp, rp0.position());
        	rp0.setOffset(rp+1);
        }

        positionMarker = annotationDoc.getImageModel().addBookmarkAt(rp);
        
        int rs = positionMarker.position();
        insertText(annotationDoc, text, annotationDoc.getRange(rs,rs));
        
        // hidden marker character at the end of the commented range
        insertCharAt(document, span.end, '\u0005', PropertySet2.of(28, true));

        commentMarker = document.getBookmarkModel().addHyperlinkAt(span.end);
        startMarker = document.getShapeModel().addStyleAt(span.start);
        endMarker = document.getRangeModel().addNodeAt(span.end);
        
        startMarker.setParagraph(endMarker);
        endMarker.setStyle(startMarker);
        positionMarker.setHyperlink(commentMarker);
        commentMarker.setBookmark(positionMarker);

        commentMarker.setParagraph(startMarker);
        startMarker.setHyperlink(commentMarker);
        
        commentMarker.setParagraph(endMarker);
        endMarker.setHyperlink(commentMarker);

		commentMarker.setUrl("");
		
		commentMarker.setTarget("");
       
		DateTimeValue date = new DateTimeValue();
		commentMarker.setInfo(date);
		commentMarker.setTag(random.nextInt());
		
		document.getDocumentLock().commitAction("add comment");
	}
	
	private DocumentCursor getRangeBetween(BookmarkLayer.BookmarkNode start, BookmarkLayer.BookmarkNode end)
	{
		DocumentCursor range;
		DocumentView doc = document.getDocumentLock().getStory(3); 
		try
		{
			if (start != null) 
			{
				Span span = doc.getImageModel().spanOf(start);
				range = new DocumentCursor(doc, span.start, span.end-1);
			}
			else 
				if (end != null) 
				{
					Span span = doc.getImageModel().spanOf(end);
					range = new DocumentCursor(doc, span.start, span.start);
				}
				else 
				{
					range = new DocumentCursor(doc,doc.getLength());
				}
		}
		catch (DocumentStream e)
		{
			e.printStackTrace();
			range = null;
		}
		return range;
	}
	
	private static void insertCharAt(DocumentView doc, int pos, char c, PropertySet2 small)
	{
		doc.getHeaderModel().insertChar(pos, c);

        if (doc.getLength() == 1) 
        {
        	doc.getColumnModel().insertRun(0, small);
        } else {

          RunCollection.RunCursor rc;
          PropertySet2 old;
          
          RunCollection tm = doc.getColumnModel();

          rc = tm.runAt(pos);
          if (rc.isStart()) 
          {
        	  old = PropertySet2.EMPTY;
          }
          else 
          {
        	  old = rc.getAttrs();
          }

          if (rc.position() != pos) 
          {
        	  tm.insertRun(pos, small);
          }
          else 
          {
        	  if (!rc.isStart()) 
        	  {
        		  rc.setAttrs(small);
        	  }
          }
          
          if (tm.runAt(pos+1).position() != pos+1) 
          {
        	  tm.insertRun(pos+1, old);
        	  
          }

        }
	}
	
	private static void insertText(DocumentView doc, String text, DocumentCursor range)
	{

		range.appendText(String.valueOf('\u0005'));
        
        PropertyBuilder set = new PropertyBuilder();        
        set.setBoolean(28, true); 

        
        doc.getDocumentLock().getStringPool();
        PropertySet2 property = PropertyFactory.create(set.build());
                
        AttributeEditor pageNode = doc.getPageModel();
        int start = range.getStart() - 1;
        int end = range.getEnd();
        pageNode.applyAttributes(start, end, property, 2);
        
        
        if (text != null && text.length()>0) {
			int length = text.length();

			for (int i=0; i<length; i++) {
				char c = text.charAt(i);
				if (CharUtils.isLineEndChar(c)) {
						range.insertParagraph();
				} else {
					range.appendText(String.valueOf(c));
				}
			}
		}
	}
	
	private void bindDocument(DocumentCursor range)
	{
		document = range.getRange();
		Assertions.assertEquals("document is not mainDocument", 0, document.getType());
	}
	
	private int skipHiddenChars(int position){
		RunCollection runModel = document.getColumnModel();

		while (document.charAt(position)=='\u0005'
					&& runModel.runAt(position).getAttrs().getBoolean(28, false)) {
			position++; 
		}

		return position;
	}
	
	public final String getAuthor()
	{
		return commentMarker.getUrl();
	}
	
	public final DocumentCursor getRange()
	{
		return getRangeBetween(positionMarker, null);
	}
	
	public final int getStartPos()
	{
		return commentMarker.getStyle().getOffset();
	}
	
	public final int getEndPos()
	{
		 return commentMarker.getParagraph().getOffset();
	}
	
	public final int getPos()
	{
		return commentMarker.getOffset();
	}
	
	public final void setAuthor(String author){
		commentMarker.setUrl(author);
	}
	
	public final String getText(){
		return getRange().getText();
	}
	
	public final void setInitials(String initials)
	{
		commentMarker.setTarget(initials.substring(0, Math.min(initials.length(), maxLabelLength)));
	}

}
