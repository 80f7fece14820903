/*
 * Adapts an FTPFileData to the file list's item type. Name, size, folder flag and modified date
 * come straight from the wrapped file, and exists always returns true. The optional files array,
 * given only by the two-argument constructor, supplies the children.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.ftp;

import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.util.Date;

public final class FtpFileEntry extends CustomFileListView.BaseFileItem
{
  public FTPFileData file;
  public FTPFileData[] files;
  
  public FtpFileEntry(FTPFileData file)
  {
    this.file = file;
  }
  
  public FtpFileEntry(FTPFileData[] files, FTPFileData file)
  {
    this.files = files;
    this.file = file;
  }
  
  @Override
  public final boolean exists()
  {
    return true;
  }
  
  @Override
  public final String getName()
  {
    return this.file.getName();
  }
  
  @Override
  public final long getSize()
  {
    return this.file.getSize();
  }
  
  @Override
  public final boolean isDirectory()
  {
    return this.file.isFolder();
  }
  
  @Override
  public final Date getModifiedDate()
  {
    return this.file.getModifiedDate();
  }
  
  @Override
  public final CustomFileListView.FileItem[] getChildren()
  {
    int i = 0;
    // A null or empty files array gives null, not an empty array.
    if ((this.files == null) || (this.files.length == 0)) {
      return null;
    }
    // Children use the one-argument constructor, so they have no files of their own and their
    // getChildren returns null. A null element leaves a null slot at the same index.
    FtpFileEntry[] children = new FtpFileEntry[this.files.length];
    while (i < this.files.length)
    {
      if (this.files[i] != null) {
        children[i] = new FtpFileEntry(this.files[i]);
      }
      i++;
    }
    return children;
  }
}
