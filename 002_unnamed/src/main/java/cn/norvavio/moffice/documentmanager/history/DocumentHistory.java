/*
 * Keeps a per-path history of opened documents on top of HistoryDatabase. Lookups go through
 * findRecord, which returns null unless the history table exists, and writers either update the
 * matched record or save a new DocumentItem. Reading position is stored as a layout mode plus a
 * float, which getFileType and getFileProgress read back.
 */
package cn.norvavio.moffice.documentmanager.history;

import android.content.Context;

import cn.norvavio.moffice.documentmanager.DocumentItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class DocumentHistory
{
  private HistoryDatabase historyStore;

  public DocumentHistory(Context context)
  {
    this.historyStore = new HistoryDatabase(context);
  }

  /**
   * Returns null for a null file or when the table does not exist yet, so callers treat both cases
   * as no history.
   */
  private DocumentItem findRecord(File file)
  {
    if (file != null)
    {
      boolean isExist = historyStore.tableExists();
      if (isExist)
      {
    	  String str = file.getPath();
    	  DocumentItem item = historyStore.findRecord(str);
    	  return item;
      }
    }
    return null;
  }

  public final void recordProgress(String path, int mode, float progress)
  {
    DocumentItem item = findRecord(new File(path));
    if (item != null)
    {
      DocumentItem.SourceType sourceType = DocumentItem.SourceType.NONE;
      // Mode 0 maps to PAGE, 1 to WEB and any other value to NONE, and getFileType applies the
      // reverse mapping. Only paths that already have a record are updated.
      if (mode == 0)
        sourceType = DocumentItem.SourceType.PAGE;
      else if (mode == 1)
        sourceType = DocumentItem.SourceType.WEB;
      historyStore.updateLayout(path, sourceType, progress);
    }
  }

  public final void loadRecentFiles(List<cn.norvavio.moffice.documentmanager.DocumentItem> list, int limit)
  {
    if (historyStore.tableExists())
    {
      HistoryDatabase.RecordCursor recordCursor = historyStore.listRecords();
      ArrayList<cn.norvavio.moffice.documentmanager.DocumentItem> records = new ArrayList<>();
      // Null rows returned by the cursor are skipped.
      while (recordCursor.next())
      {
        cn.norvavio.moffice.documentmanager.DocumentItem item = recordCursor.readRecord();
        if (item != null)
          records.add(item);
      }
      // The cursor is closed before the caller's list is filled. At most limit records are then
      // copied in reverse order: with 5 records and limit 3, indices 4, 3 and 2 are added.
      recordCursor.cursor.close();
      // newest records are at the end
      for (int i=0; (i<limit) && (i<records.size()); i++)
    	  list.add(records.get(records.size() - 1 - i));
    }
  }

  public final int getFileType(String path)
  {
    // Returns -1 when there is no record or its type is NONE, otherwise 0 for PAGE and 1 for WEB.
    int i = -1;
    cn.norvavio.moffice.documentmanager.DocumentItem item = findRecord(new File(path));
    if (item != null)
    {
      if (item.sourceType == cn.norvavio.moffice.documentmanager.DocumentItem.SourceType.PAGE)
        i = 0;
      else if (item.sourceType == cn.norvavio.moffice.documentmanager.DocumentItem.SourceType.WEB)
        i = 1;
    }
    return i;
  }

  public final float getFileProgress(String path)
  {
    // The progress value is read from the record's fileSize field, and 0 is returned when there is
    // no record.
    float f = 0.0F;
    cn.norvavio.moffice.documentmanager.DocumentItem item = findRecord(new File(path));
    if (item != null)
      f = item.fileSize;
    return f;
  }

  public final void addOrUpdateFile(File file)
  {
	  if (file != null)
	  {
		  String str = file.getPath();
		  cn.norvavio.moffice.documentmanager.DocumentItem item 
		  	= historyStore.findRecord(str); 
		  // A known path only gets its view time refreshed. An unknown one becomes a new record
		  // whose createTime is the file's last-modified time and whose modifyTime is now.
		  if (item != null)
		  {
			  str = file.getPath();
			  historyStore.updateViewTime(str);
		  }
		  else
		  {
			item = new cn.norvavio.moffice.documentmanager.DocumentItem();
		    str = file.getPath();
		    item.filePath = str;
		    long lastModified = file.lastModified();
		    item.createTime = new Date(lastModified);
		    item.modifyTime = new Date();
		    // Directories are stored as FOLDER items and everything else as FILE.
		    if (file.isDirectory()) {
		        item.itemType = cn.norvavio.moffice.documentmanager.DocumentItem.ItemType.FOLDER;
		    } else {
		        item.itemType = cn.norvavio.moffice.documentmanager.DocumentItem.ItemType.FILE;
		    }
			historyStore.saveRecord(item);
		  }
	  }
  }

  public final void removeFile(File file)
  {
	if (file != null)
	{
		String str = file.getPath();
		cn.norvavio.moffice.documentmanager.DocumentItem item = historyStore.findRecord(str);
		if (item != null)
		{
			historyStore.hasRecord(item);
		}
	}
  }

  public final void clearHistory()
  {
	  historyStore.clear();
  }
}
