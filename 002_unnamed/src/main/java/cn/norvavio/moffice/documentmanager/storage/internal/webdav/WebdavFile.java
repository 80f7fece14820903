/*
 * Wraps a WebDavSession resource as a file or folder on a WebDAV server. Size, path, name, type
 * and last-modified time are read from the resource, data is fetched through a new session for the
 * resource URL, and listChildren wraps each child resource. href holds the base URL of the client
 * a root was opened with and is passed unchanged to every child.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.webdav;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import unnamed.HttpClient2;
import unnamed.HttpStatusException;
import unnamed.HttpsClient;
import unnamed.WebDavSession;

public final class WebdavFile {
  private WebDavSession resource;
  public String href;
  private Date modifiedDate;
  
  public WebdavFile(HttpClient2 httpClient) throws HttpStatusException, IOException
  {
    this.resource = new WebDavSession(httpClient);
    // modifiedDate starts at creation time and is separate from getLastModified, which reads the
    // server value.
    this.modifiedDate = new Date();
    this.href = httpClient.getBaseUrl();
  }
  
  public WebdavFile(HttpsClient httpsClient) throws HttpStatusException, IOException
  {
    this.resource = new WebDavSession(httpsClient);
    this.modifiedDate = new Date();
    this.href = httpsClient.getBaseUrl();
  }

  public WebdavFile(WebDavSession resource, String href)
  {
    this.resource = resource;
    this.modifiedDate = new Date();
    this.href = href;
    // Properties are loaded while the object is built, so the getters read loaded values.
    resource.loadProperties();
  }
  
  public final Date getModifiedDate()
  {
    return this.modifiedDate;
  }
  
  public final void setModifiedDate(Date modifiedDate)
  {
    this.modifiedDate = modifiedDate;
  }

  public final InputStream getData()
          throws HttpStatusException, IOException {
    return new WebDavSession(this.resource.getUrl()).getInputStream();
  }

  public final long getSize()
  {
    return this.resource.getContentLength();
  }

  public final String getPath()
  {
    return this.resource.getPath();
  }
  
  public final String getName()
  {
    return this.resource.getName();
  }

  public final boolean isDirectory(){
      // A folder is one with an empty resource type or a content type containing
      // httpd/unix-directory.
      if("".equals(this.resource.getResourceType())||this.resource.getContentType().indexOf("httpd/unix-directory")!=-1) {
          return true;
      }
    return false;
  }

  public final Date getLastModified(){
    return new Date(this.resource.getLastModified());
   }

  public final WebdavFile[] listChildren() throws HttpStatusException, IOException
  {
    WebDavSession[] resources = this.resource.listResources();
    WebdavFile[] files = new WebdavFile[resources.length];
    // Children share this file's href; the loop returns once every entry is filled, and an empty
    // listing gives an empty array.
    for (int i = 0; ; i++)
    {
      if (i >= resources.length)
        return files;
      files[i] = new WebdavFile(resources[i], this.href);
    }
    
  }
  
  public final WebDavSession getResource()
  {
    return this.resource;
  }

}
