/*
 * Fills a WriterDocument's stories from a WordDocumentFile by copying the character ranges the Fib
 * gives into each story. read() handles up to four secondary stories, numbered 2, 3, 5 and 6, each
 * guarded by its own presence check on the source, and then always writes the main story. Each
 * secondary story follows the same order: clear its base layout items, write the range through a
 * DocTextWriter, make sure it ends in a carriage return, apply formats or copied table entries,
 * then refresh the layout. Every DocTextWriter receives this reader, whose getters expose the
 * position map, progress listener and result tracker.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public final class DocumentReader{    
    private WriterDocument document;   
    private ProgressListener context;     
    private Map<Integer, Integer> positionMap=null; 
    private WordDocumentFile source=null;
    /**
     * Replaced with a fresh tracker at the start of every read(), so getResult() returns null
     * before the first call.
     */
    private TocFieldTracker result=null;
    public DocumentReader(
            WriterDocument document,
            WordDocumentFile source,
            Map<Integer,Integer> positionMap, 
            ProgressListener context){
            this.document=document;  
            this.source=source; 
            this.positionMap=positionMap;    
            this.context=context;  
    }
    /**
     * Appends '\r' with default properties when the story is empty or its last character is
     * something else; for example "ab" gains a trailing '\r', while text already ending in '\r' is
     * left alone.
     */
    private static void ensureTrailingCr(DocumentView doc){
         int len=doc.getLength();
         if(len!=0){
            len=len-1;
            char c=doc.charAt(len);
            if(c=='\r'){
               return;
            }
         }
         DocumentImporter.appendCharacter(doc,'\r',PropertySet2.DEFAULT);   
     }   
     public final Map<Integer,Integer> getPositionMap(){
        return this.positionMap;
    }
    public final ProgressListener getContext(){
        return this.context;
    }     
    public final TocFieldTracker getResult(){
        return this.result;
    }
    /**
     * Returns true on every completed run; problems reach the caller as thrown exceptions.
     */
    public final boolean read()throws IOException,DocumentStream{
        this.result=new TocFieldTracker();       
        Fib fib=this.source.getFib(); 
        if(this.source.hasTextboxRange()){
            if(this.source.getBookmarksTable()!=null){
               // k is both subtracted from the header's character count and added to the range
               // start, and is also passed to the writer. With a count of 100 and k of 40, len is
               // 60 and the story is written; a len of 0 or 1 skips it.
               int k=KeyframeBuilder.build(this.source,this.document);  
               int len=this.source.getFileHeader().getCharCount()-k;
               if(len>1){
                   int fib_textboxStart=fib.getHeaderStart();
                   int fib_textboxEnd=fib.getHeaderEnd();
                   DocumentView textbox=this.document.getOrCreateStory(2);
                   textbox.getBaseLayout().clearItems();
                   int rangeStart=fib_textboxStart+k;
                   // writeRange receives the Fib end minus one here, as it does for stories 3, 5
                   // and 6.
                   int rangeEnd=fib_textboxEnd-1;
                   DocTextWriter writer=new DocTextWriter(this,textbox,this.source,this.source.getBookmarkNames(),this.source.getDocumentProperties2(),k);
                   writer.writeRange(rangeStart,rangeEnd);
                   ensureTrailingCr(textbox);
                   EntryApplier.applyFormats(this.source.getTextboxes(),textbox);   
                   EntryApplier.shiftOffsets(this.source,textbox);
                   textbox.getBaseLayout().refresh();
               }
           }
        }
         
        if(this.source.hasFieldsInBody()){
              if(this.source.getEndnotes()!=null){
                 int fib_endnoteStart1=fib.getCommentStart();
                 int fib_endnoteEnd1=fib.getCommentEnd();
                 DocumentView footnote1=this.document.getOrCreateStory(3);
                 footnote1.getBaseLayout().clearItems();
                 DocTextWriter writer1=new DocTextWriter(this,footnote1,this.source,this.source.getStringTable(),this.source.getDocumentProperties(),0);
                 writer1.writeRange(fib_endnoteStart1,fib_endnoteEnd1-1);
                 ensureTrailingCr(footnote1);   
                 FieldResultApplier.applyFieldResults(this.source,footnote1);
                 EntryApplier.applyFormats(this.source.getMainEndnotes(),footnote1); 
                 footnote1.getBaseLayout().refresh();
              }
        }
        
        if(this.source.hasHeaderStory()){
              HeaderStoryTable footnotes=this.source.getHeaderStory();
              CommentsTable commentStory=this.source.getCommentsTable();
              if(footnotes!=null){
                 int fib_endnoteStart2=fib.getTextboxStart();
                 int fib_endnoteEnd2=fib.getTextboxEnd();
                 WriterDocument doc=this.document;
                 DocumentView comment=doc.getOrCreateStory(5);
                 comment.getBaseLayout().clearItems();
                 DocTextWriter writer2=new DocTextWriter(this,comment,this.source,this.source.getStringTable(),this.source.getDocumentProperties(),0);
                 writer2.writeRange(fib_endnoteStart2,fib_endnoteEnd2-1);
                 // Entries are copied against the main story's base layout, which read() writes to
                 // only after all secondary stories are done.
                 TableEntryCopier.copyEntries(footnotes,commentStory,this.document.getMainStory().getBaseLayout(),comment.getHyperlinkModel());
                 EntryApplier.applyFormats(this.source.getCommentsAuthors(),comment);
                 ensureTrailingCr(comment);
                 comment.getBaseLayout().refresh();
                   
              }
          }    
                      
           if(this.source.hasHeaderTextboxes()){
               HeaderStoryTable shapeTable2=this.source.getHeaderTextboxes();
               CommentsTable structuredShapeRegistry=this.source.getHeaderTextboxesStories();
               if(shapeTable2!=null){
                  int fib_hdrTextboxStart=fib.getHeaderTextboxStart();
                  int fib_hdrTextboxEnd=fib.getHeaderTextboxEnd();
                  DocumentView footnote2=this.document.getOrCreateStory(6);
                  footnote2.getBaseLayout().clearItems();
                  DocTextWriter writer3=new DocTextWriter(this,footnote2,this.source,this.source.getBookmarkNames(),this.source.getDocumentProperties2(),0);
                  writer3.writeRange(fib_hdrTextboxStart,fib_hdrTextboxEnd-1);
                  // Uses story 2's layout, which the first block fills when the source has a
                  // textbox range and a bookmarks table.
                  TableEntryCopier.copyEntries(shapeTable2,structuredShapeRegistry,this.document.getStory(2).getBaseLayout(),footnote2.getHyperlinkModel());
                  EntryApplier.applyFormats(this.source.getHeaderTextboxBreaks(),footnote2);
                  ensureTrailingCr(footnote2);
                  footnote2.getBaseLayout().refresh();
                } 
            }   
      // The main story is written last and unconditionally, from offset 0 to getMainEnd(), without
      // its layout being cleared first.
      int fib_mainLength=fib.getMainEnd();
      DocumentView text=this.document.getMainStory();
      DocTextWriter writer4=new DocTextWriter(this,text,this.source,this.source.getStringTable(),this.source.getDocumentProperties(),0);
      writer4.writeRange(0,fib_mainLength);
      ensureTrailingCr(text);
      return true;
    }
}
