package unnamed;

import cn.norvavio.moffice.common.beans.evernote.NoteFiles;
import java.io.File;

public final class EnmlNoteImporter implements DocumentListener{
    private CloudDocument note;
    private SelectionController context;
    private DocumentCursor writer;
    private PictureInserter2 pictureInserter;
    private boolean hasContent;
    private boolean pendingBreak;
    private boolean atNoteStart;
    public EnmlNoteImporter(CloudDocument note,SelectionController context){
        this.note=note;
        this.context=context;
        this.writer=null;
        this.pictureInserter=null;
        this.hasContent=false;
        this.pendingBreak=false;
        this.atNoteStart=true;
    }
    @Override
    public final void notifyEvent(ImageElement ee){
        ImageTypeNode.ImageFormat type=ee.getType();
        if(null!=type&&(1==type.intValue()||type.intValue()==0||2==type.intValue())){
            String hash=ee.getHash();
            if(hash!=null&&hash.length()>0){
                this.pictureInserter.insertPictureByHash(hash);
            }
        }
    }
    public final boolean parseContent(){
        boolean flag=true;
        String contentPath=NoteFiles.getContentPath(this.note);
        File file=new File(contentPath);   
        if(!file.exists()){
            String s="enml content file should exist: "+contentPath;
            flag=false;            
        }else{
            EnmlParser oeeParser=new EnmlParser(file);
            oeeParser.setListener(this);
            oeeParser.parse();
            if(true==this.hasContent){
                this.context.getDocument().getDocumentLock().commitAction("insert note finished.");
            }
        }
        return flag;
    }
    @Override
    public final void reportError(String s){
        if(true==this.pendingBreak)
            this.reset();
        String s2=s.replace('\u00a0',' ');
        this.writer.typeText(s2);
        this.atNoteStart=false;    
    }
    @Override
    public final void beginWork(){
        this.context.getDocument().getDocumentLock().start();
        if(this.context.getStart()!=this.context.getEnd()){
            this.context.deleteBackward(false);
        }
        this.writer=this.context.getRangeCopy();
        DocumentCursor range=this.writer;
        this.pictureInserter=new PictureInserter2(this.note,this.context,this.writer);
        this.hasContent=true;
        this.pendingBreak=false;
    }
    @Override
    public final void endWork(){
        this.reset();
        this.pendingBreak=false;
    }
    @Override
    public final void openStream(){
        if(!this.atNoteStart)
            this.pendingBreak=true;
    }
    @Override
    public final void closeStream(){
        this.pendingBreak=true;
    }
    @Override
    public final void flushStream()throws XmlException{
        this.reportError("\u000b");
    }
    @Override
    public final void reset(){
        this.writer.insertParagraph();
        this.pendingBreak=false;
    }
}
