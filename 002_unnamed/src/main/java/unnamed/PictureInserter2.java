/*
 * Finds the note file whose data digest matches a given hash and inserts that picture at the
 * shared cursor.
 */
package unnamed;

import cn.norvavio.moffice.common.beans.evernote.NoteResourceUtil;
import java.util.List;

public final class PictureInserter2 {
  private CloudDocument note;
  private SelectionController context;
  private DocumentCursor writer;
  public PictureInserter2(CloudDocument note,SelectionController context,DocumentCursor writer){
      this.note = note;
      this.context =context;
      this.writer =writer;
  }
  /**
   * Scans the note's files in order, skipping entries whose file, data or bytes are null, and
   * names each byte array with PathUtil.digestToName. The first match is inserted unbounded
   * through the picture helper at the writer cursor and ends the search, so later duplicates are
   * ignored. With no file list or no match, nothing is inserted.
   */
  final public void insertPictureByHash(String hash){
        List<CloudFile> resources=this.note.getFiles();
        if(resources!=null){
            int i=0;
            int len=resources.size();
            while( i<len){   
                CloudFile res=resources.get(i);
                if(res==null){
                    i++;
                    continue;
                } 
                ByteSource bf=res.getData();
                if(bf==null){
                    i++;
                    continue;
                }
                byte[] bytes=bf.getBytes();
                if(bytes==null){
                    i++;
                    continue;
                }
                String fileHash=PathUtil.digestToName(bytes);
                if(hash.equals(fileHash)){
                  String path=NoteResourceUtil.getFilePath(res);
                  this.context.getPictureHelper().insertPictureUnbounded(path,false,false,this.writer);
                  return;
                }
                i++;
            }       
           String s="cannot find a matched picture resource with hash: "+hash; 
        }    
    }    
}
