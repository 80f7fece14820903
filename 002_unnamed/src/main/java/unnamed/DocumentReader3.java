package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DocumentReader3
{
  private static final String TAG = null;

  static{
      // Runs once when the class loads, before any read.
      XmlObjectFactory.init();
  }
  
  /**
   * Static methods only. No instances are created.
   */
  private DocumentReader3()
  {
  }

  public static XmlBinding readDocument( 
      InputStream inputStream, 
      String implName, 
      String rootElementFragment, 
      boolean disableValidation)
        throws IOException
  {
    XmlFileReader xmlRdr = new XmlFileReader();
    // Validation stays on unless the caller disables it.
    xmlRdr.setValidating(!disableValidation);
    xmlRdr.configure();
    // The buffer holds 32 * 1024 = 32768 bytes.
    InputStream bufferedIn = new BufferedInputStream(inputStream, 32 * 1024);
    try
    {
      // org.dom4j.DocumentException is rethrown unchecked as RuntimeException, wrapping the cause.
      return XmlObjectFactory.create(implName, rootElementFragment, xmlRdr.read(bufferedIn));
    }
    catch (org.dom4j.DocumentException e)
    {
      throw new RuntimeException(e);
    }
  }

  public static void parseDocument(
      PackagePart2 packagePart,
      ElementHandler2[] ctxts,
      boolean disableValidation,
      String[] blacklistURI)
        throws IOException
  {
    XmlFileReader xmlRdr = new XmlFileReader();
    xmlRdr.setValidating(!disableValidation);

    // Add blacklist to reader
    final int length = blacklistURI.length;
    // Each entry becomes an ignored path. An empty array adds none, and a null array throws
    // NullPointerException.
    for (int index = 0; index < length; ++index)
      xmlRdr.addIgnoredPath(blacklistURI[index]);

    // Set up element parser.
    for (int index = 0; index < ctxts.length; ++index)
    {
      ElementHandler2 ctxt = ctxts[index];
      // Each handler is added under the name returned by its own getTagName.
      xmlRdr.addHandler(ctxt.getTagName(), ctxt);
    }

    // Read in document object model from file.
    InputStream is = packagePart.getInputStream();
    InputStream bufferedIn = new BufferedInputStream(is, 32 * 1024);
    try
    {
      xmlRdr.read(bufferedIn);
    }
    catch (org.dom4j.DocumentException e)
    {
      throw new RuntimeException(e);
    }
    finally
    {
      // The reader is released and the stream closed whether or not the read succeeds.
      xmlRdr.release();
      bufferedIn.close();
    }
  }
}
