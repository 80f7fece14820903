/*
 * Adapts a WebdavFile to the file list's item type, passing size, name, type and server date
 * straight through. A folder item also carries its listed children, which getChildren wraps one
 * level deep.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.webdav;

import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItem;

import java.util.Date;

public final class WebdavListItem extends CustomFileListView.BaseFileItem
{
  public WebdavFile webdavFile;
  public WebdavFile[] children;
  
  public WebdavListItem(WebdavFile webdavFile)
  {
    this.webdavFile = webdavFile;
  }
  
  public WebdavListItem(WebdavFile[] children, WebdavFile webdavFile)
  {
    this.children = children;
    this.webdavFile = webdavFile;
  }

  @Override
  public final boolean exists()
  {
    // Always reports the item as existing; nothing is checked on the server.
    return true;
  }

  @Override
  public final long getSize()
  {
    return this.webdavFile.getSize();
  }

  @Override
  public final String getName()
  {
    return this.webdavFile.getName();
  }

  @Override
  public final boolean isDirectory()
  {
    return this.webdavFile.isDirectory();
  }

  @Override
  public final Date getModifiedDate()
  {
    // Uses the server time, not WebdavFile.getModifiedDate.
    return this.webdavFile.getLastModified();
  }

  @Override
  public final FileItem[] getChildren()
  {
    // No children or an empty array give null rather than an empty array.
    if ((this.children == null) || (this.children.length == 0))
      return null;
    WebdavListItem[] items = new WebdavListItem[this.children.length];
    for (int i = 0; ; i++)
    {
      if (i >= this.children.length)
        return items;
      // A null child leaves a null slot, so the result keeps the same length and order.
      if (this.children[i] != null)
      {
        WebdavFile theChild = this.children[i];
        // Wrapped children get no children of their own.
        items[i] = new WebdavListItem(theChild);
      }
    }
  }
}
